/*
 * A stateless RxJava mapper that wraps a picked string in a successful IntResult with no detail;
 * GenericActionPickInput shares its single INSTANCE.
 */
package com.fenvolia.taskerm.action.input;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.util.IntResult;
import com.fenvolia.taskerm.util.ResultDetail;

final class PickerResultMapper<T, R> implements Function<T, R> {
    public static final PickerResultMapper INSTANCE = new PickerResultMapper();

    public final IntResult<String, ResultDetail> wrapResult(String it) {
        return new IntResult<>(true, it, null);
    }

    @Override
    public Object apply(Object obj) {
        // The input is cast to String, so any other type throws ClassCastException.
        return wrapResult((String) obj);
    }
}
