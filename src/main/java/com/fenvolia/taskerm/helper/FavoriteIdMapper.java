package com.fenvolia.taskerm.helper;

/**
 * First sort key for the favorites picker. Only favorites with a non-null id reach it.
 */
final class FavoriteIdMapper
        extends c.f.b.l
        implements c.f.a.b_2 {
    public static final FavoriteIdMapper INSTANCE = new FavoriteIdMapper();

    FavoriteIdMapper() {
        super(1);
    }

    public final Integer getFavoriteId(com.fenvolia.taskerm.settings.FavoriteAction it) {
        c.f.b.k.b(it, "it");
        return it.getId();
    }

    public Object invoke(Object obj) {
        return getFavoriteId((com.fenvolia.taskerm.settings.FavoriteAction) obj);
    }
}
