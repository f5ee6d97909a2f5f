/*
 * Unwraps the String payload from the launcher dialog's IntResult for LauncherPicker; any
 * exception from getPayloadOrThrow becomes the error of that Single.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.util.ResultDetail;
import com.fenvolia.taskerm.util.IntResult;

final class LauncherPayloadMapper<T, R> implements Function<IntResult<String, ResultDetail>, String> {
    public static final LauncherPayloadMapper INSTANCE = new LauncherPayloadMapper();

    LauncherPayloadMapper() {
    }

    @Override
    public final String apply(IntResult<String, ResultDetail> intResult) {
        return intResult.getPayloadOrThrow();
    }
}
