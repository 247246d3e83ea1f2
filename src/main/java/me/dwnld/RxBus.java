/*
 * Shared event bus. post pushes any object into a serialized PublishSubject. Subscribers receive
 * all events, or only those of one class, on the Android main thread. Events posted before a
 * subscription are not replayed.
 */
package me.dwnld;

import android.support.annotation.NonNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * The serialized wrapper allows onNext from several threads.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    private RxBus() {
        // do nothing
    }

    public void post(@NonNull Object event) {
        mBus.onNext(event);
    }

    public Observable<Object> forAllEvents() {
        return mBus.observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> forEventType(@NonNull Class<T> eventType) {
        return mBus
                .ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
