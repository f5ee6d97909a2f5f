/*
 * Keeps the first path from the image dialog's array for ImagePicker; Kotlin's first throws
 * NoSuchElementException on an empty array, which fails the Single.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import kotlin.collections.ArraysKt;

final class FirstImageMapper<T, R> implements Function<String[], String> {
    public static final FirstImageMapper INSTANCE = new FirstImageMapper();

    FirstImageMapper() {
    }

    @Override
    public final String apply(String[] strArr) {
        return ArraysKt.first(strArr);
    }
}
