/*
 * Keeps two preferences in the app's shared preferences: a flag for which click of the add button
 * opens the favourites, and the favourite actions stored as one JSON string. Each setter commits
 * at once, and the getter parses that string back.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import com.fenvolia.taskerm.json.Json;
import com.fenvolia.taskerm.settings.FavoriteActionList;

import net.ixletro.android.taskerm.TextUtil;

/**
 * Preferences with a meaning of their own: the favourite actions, and which click of the add
 * button opens them.
 */
public class PreferenceUtil {
    private static final String FAVORITES = "favoriteActions";
    private static final String FAVORITES_ON_SHORT_CLICK = "favoritesOnShortClick";

    public static boolean isFavoritesOnShortClick(Context context) {
        return TextUtil.getPrefs(context).getBoolean(FAVORITES_ON_SHORT_CLICK, false);
    }

    public static void setFavoritesOnShortClick(Context context, boolean value) {
        // commit writes synchronously, so the value is saved when the call returns.
        TextUtil.getPrefs(context).edit().putBoolean(FAVORITES_ON_SHORT_CLICK, value).commit();
    }

    public static FavoriteActionList getFavoriteActions(Context context) {
        String json = TextUtil.getPrefs(context).getString(FAVORITES, null);
        FavoriteActionList list = json == null ? null : Json.getInstance().fromJson(json, FavoriteActionList.class);
        // With nothing stored, or JSON that parses to null, callers still get an empty list and
        // never null.
        return list == null ? new FavoriteActionList() : list;
    }

    public static void setFavoriteActions(Context context, FavoriteActionList favorites) {
        TextUtil.getPrefs(context).edit().putString(FAVORITES, Json.getInstance().toJson(favorites)).commit();
    }
}
