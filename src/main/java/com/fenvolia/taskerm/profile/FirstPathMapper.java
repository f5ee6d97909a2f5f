/*
 * Keeps the first path from the file dialog's array for FilePicker; an empty array makes Kotlin's
 * first throw, which errors the Single.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import kotlin.collections.ArraysKt;

final class FirstPathMapper<T, R> implements Function<String[], String> {
    public static final FirstPathMapper INSTANCE = new FirstPathMapper();

    FirstPathMapper() {
    }

    @Override
    public final String apply(String[] strArr) {
        return ArraysKt.first(strArr);
    }
}
