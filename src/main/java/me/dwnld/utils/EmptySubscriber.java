/*
 * Subscriber that ignores every item, error and completion.
 */
package me.dwnld.utils;

public class EmptySubscriber<T> extends SimpleSubscriber<T> {
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(T obj) {

    }
}
