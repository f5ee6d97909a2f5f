package com.fenvolia.taskerm.profile;

import b.a.d.g;

import kotlin.collections.ArraysKt;

final class ImagesJoiner<T, R> implements g<String[], String> {
    public static final ImagesJoiner INSTANCE = new ImagesJoiner();

    ImagesJoiner() {
    }

    @Override
    public final String apply(String[] strArr) {
        // No prefix, postfix or limit: {"a.png","b.png"} gives "a.png,b.png", and an empty array
        // gives "".
        return ArraysKt.joinToString(strArr, ",", "", "", -1, "...", null);
    }
}
