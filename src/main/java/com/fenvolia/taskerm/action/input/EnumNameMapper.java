package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.profile.PickerType;

import io.reactivex.functions.Function;

/**
 * Turns the picked PickerType into its constant name, the form arg 1 stores.
 */
final class EnumNameMapper<T, R> implements Function {
    public static final EnumNameMapper INSTANCE = new EnumNameMapper();

    EnumNameMapper() {
    }

    public final String toName(PickerType it) {
        return it.name();
    }

    @Override
    public Object apply(Object obj) {
        return toName((PickerType) obj);
    }
}
