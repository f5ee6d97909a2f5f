package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;

/**
 * The enum filter that lets every constant through.
 */
public final class EnumAcceptAll implements Function1<Object, Boolean> {
    public static final EnumAcceptAll INSTANCE = new EnumAcceptAll();

    private EnumAcceptAll() {
    }

    @Override
    public Boolean invoke(Object value) {
        return true;
    }
}
