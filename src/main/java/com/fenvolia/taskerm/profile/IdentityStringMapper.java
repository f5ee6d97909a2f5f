/*
 * Returns its input string unchanged, so DirectoryPicker can use map without altering the dialog's
 * path.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

final class IdentityStringMapper<T, R> implements Function<String, String> {
    public static final IdentityStringMapper INSTANCE = new IdentityStringMapper();

    IdentityStringMapper() {
    }

    @Override
    public final String apply(String str) {
        return str;
    }
}
