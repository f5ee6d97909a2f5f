/*
 * Joins the image dialog's paths with "," and no prefix, suffix or limit for ImagesPicker, so
 * ["a","b"] gives "a,b" and an empty array gives "".
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import kotlin.collections.ArraysKt;

final class ImagesJoiner<T, R> implements Function<String[], String> {
    public static final ImagesJoiner INSTANCE = new ImagesJoiner();

    ImagesJoiner() {
    }

    @Override
    public final String apply(String[] strArr) {
        // With a limit of -1 the "..." truncation marker never appears.
        return ArraysKt.joinToString(strArr, ",", "", "", -1, "...", null);
    }
}
