/*
 * Retrofit Callback whose subclasses receive results through onSuccess and onFailure.
 */
package me.dwnld.core.network;

import retrofit.Callback;

public abstract class BaseCallback<T> implements Callback<T> {
    public abstract void onSuccess(T t);
    public abstract void onFailure(Throwable error);
}
