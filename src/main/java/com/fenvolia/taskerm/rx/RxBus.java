package com.fenvolia.taskerm.rx;

import io.reactivex.Completable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * An app-wide event bus: whatever is posted goes to everyone who listens on it.
 */
public final class RxBus {
    private static final Subject<Object> EVENTS = PublishSubject.create().toSerialized();
    private static final Map<Object, CompletableSubject> REGISTERED =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private RxBus() {
    }

    public static void post(Object event) {
        EVENTS.onNext(event);
    }

    /**
     * Hands each event posted while subscribed to target's @RxEventHandler methods whose parameter
     * type matches; completes when target is unregistered.
     */
    public static Completable register(Object target) {
        CompletableSubject unregistered = CompletableSubject.create();
        REGISTERED.put(target, unregistered);
        return EVENTS.takeUntil(unregistered.toObservable()).doOnNext(event -> {
            for (Method method : target.getClass().getMethods())
                if (method.isAnnotationPresent(RxEventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(target, event);
        }).ignoreElements();
    }

    /** Ends what register(target) started. */
    public static void unregister(Object target) {
        CompletableSubject unregistered = REGISTERED.remove(target);
        if (unregistered != null)
            unregistered.onComplete();
    }

    /** What is posted from now on. */
    public static io.reactivex.Observable<Object> getEvents() {
        return EVENTS;
    }
}
