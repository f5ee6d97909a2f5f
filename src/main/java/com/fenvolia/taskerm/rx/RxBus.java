package com.fenvolia.taskerm.rx;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An app-wide event bus: whatever is posted goes to everyone who listens on it.
 */
public final class RxBus {
    private static final Subject<Object> EVENTS = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static void post(Object event) {
        EVENTS.onNext(event);
    }

    /** What is posted from now on. */
    public static io.reactivex.Observable<Object> getEvents() {
        return EVENTS;
    }
}
