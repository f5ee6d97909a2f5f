/*
 * An RxJava error handler that turns any failure into a Single of an empty string, so a failing
 * picker yields "" instead of an error.
 */
package com.fenvolia.taskerm.action.input;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class EmptyStringOnError<T, R> implements Function {
    public static final EmptyStringOnError INSTANCE = new EmptyStringOnError();

    EmptyStringOnError() {
    }

    public final Single<String> emptyStringOnError(Throwable it) {
        return Single.just("");
    }

    @Override
    public Object apply(Object obj) {
        return emptyStringOnError((Throwable) obj);
    }
}
