/*
 * Rx subscriber base whose completion does nothing; subclasses supply onNext and onError.
 */
package me.dwnld.utils;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }
}
