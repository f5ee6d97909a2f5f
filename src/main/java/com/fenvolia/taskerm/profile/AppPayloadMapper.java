/*
 * Unwraps the String payload from the IntResult that the app dialog in AppPicker emits; an
 * exception from getPayloadOrThrow becomes the error of that Single, because RxJava map forwards
 * throws as onError.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.util.ResultDetail;
import com.fenvolia.taskerm.util.IntResult;

final class AppPayloadMapper<T, R> implements Function<IntResult<String, ResultDetail>, String> {
    public static final AppPayloadMapper INSTANCE = new AppPayloadMapper();

    AppPayloadMapper() {
    }

    @Override
    public final String apply(IntResult<String, ResultDetail> intResult) {
        return intResult.getPayloadOrThrow();
    }
}
