/*
 * Key function returning a favorite's id; the favorites picker sorts by this key first and breaks
 * ties with FavoriteNameMapper. The single shared INSTANCE is passed to compareBy.
 */
package com.fenvolia.taskerm.helper;

final class FavoriteIdMapper
        extends kotlin.jvm.internal.Lambda
        implements kotlin.jvm.functions.Function1 {
    public static final FavoriteIdMapper INSTANCE = new FavoriteIdMapper();

    FavoriteIdMapper() {
        super(1);
    }

    public final Integer getFavoriteId(com.fenvolia.taskerm.settings.FavoriteAction it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getId();
    }

    public Object invoke(Object obj) {
        return getFavoriteId((com.fenvolia.taskerm.settings.FavoriteAction) obj);
    }
}
