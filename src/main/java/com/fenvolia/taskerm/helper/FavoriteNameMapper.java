/*
 * Key function returning a favorite's name; the favorites picker uses it as the second sort key,
 * ordering entries that share an id. The shared INSTANCE is passed to compareBy.
 */
package com.fenvolia.taskerm.helper;

final class FavoriteNameMapper
        extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function1 {
    public static final FavoriteNameMapper INSTANCE = new FavoriteNameMapper();

    FavoriteNameMapper() {
        super(1);
    }

    public final String getFavoriteName(com.fenvolia.taskerm.settings.FavoriteAction it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getName();
    }

    public Object invoke(Object obj) {
        return getFavoriteName((com.fenvolia.taskerm.settings.FavoriteAction) obj);
    }
}
