/*
 * Unwraps the String payload from the IntResult that the app dialog in AppListPicker emits; any
 * exception from getPayloadOrThrow becomes an error of that Single, since RxJava map forwards
 * throws as onError.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.util.ResultDetail;
import com.fenvolia.taskerm.util.IntResult;

final class AppListPayloadMapper<T, R> implements Function<IntResult<String, ResultDetail>, String> {
    public static final AppListPayloadMapper INSTANCE = new AppListPayloadMapper();

    AppListPayloadMapper() {
    }

    @Override
    public final String apply(IntResult<String, ResultDetail> intResult) {
        return intResult.getPayloadOrThrow();
    }
}
