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

    private static final java.util.Map<Object, io.reactivex.subjects.CompletableSubject> REGISTERED =
            java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<>());

    /**
     * Hands each event posted while subscribed to target's @RxEventHandler methods whose parameter
     * type matches; completes when target is unregistered.
     */
    public static io.reactivex.Completable register(Object target) {
        io.reactivex.subjects.CompletableSubject unregistered = io.reactivex.subjects.CompletableSubject.create();
        REGISTERED.put(target, unregistered);
        return EVENTS.takeUntil(unregistered.toObservable()).doOnNext(event -> {
            for (java.lang.reflect.Method method : target.getClass().getMethods())
                if (method.isAnnotationPresent(RxEventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(target, event);
        }).ignoreElements();
    }

    /** Ends what register(target) started. */
    public static void unregister(Object target) {
        io.reactivex.subjects.CompletableSubject unregistered = REGISTERED.remove(target);
        if (unregistered != null)
            unregistered.onComplete();
    }

    /** What is posted from now on. */
    public static io.reactivex.Observable<Object> getEvents() {
        return EVENTS;
    }
}
