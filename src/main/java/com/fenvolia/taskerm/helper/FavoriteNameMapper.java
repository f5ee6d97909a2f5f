package com.fenvolia.taskerm.helper;

/**
 * Second sort key for the favorites picker, ordering favorites that share the same id.
 */
final class FavoriteNameMapper
        extends c.f.b.l
        implements c.f.a.b_2 {
    public static final FavoriteNameMapper INSTANCE = new FavoriteNameMapper();

    FavoriteNameMapper() {
        super(1);
    }

    public final String getFavoriteName(com.fenvolia.taskerm.settings.FavoriteAction it) {
        c.f.b.k.b(it, "it");
        return it.getName();
    }

    public Object invoke(Object obj) {
        return getFavoriteName((com.fenvolia.taskerm.settings.FavoriteAction) obj);
    }
}
