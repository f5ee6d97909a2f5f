package com.fenvolia.taskerm.rx;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;

/**
 * Bridges plain code and RxJava.
 */
public class RxRunner {
    /** A Single that runs block on subscription and gives its value or its error. */
    public static <T> Single<T> toSingle(Function0<? extends T> block) {
        return Single.fromCallable(block::invoke);
    }
}
