package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.ActionCodes;

import java.util.Objects;

/**
 * A favourite action: its code and the data the action selector gave with it (the names shown
 * for it). Two favourites are equal when both match.
 */
public class FavoriteAction {
    private final int code;
    private final String data;

    public FavoriteAction(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    /** The code, or null when this app no longer supports it (such favourites are not listed). */
    public Integer getId() {
        return ActionCodes.isSupportedCode(ActionCodes.Kind.Action, code) ? code : null;
    }

    public String getName() {
        return data == null ? "" : data;
    }

    /** What the picker shows: the names, or the code when there are none. */
    public String getLabel() {
        return data == null || data.isEmpty() ? Integer.toString(code) : data;
    }

    /** Favourites carry no icon of their own. */
    public Integer getLegacyIconId() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FavoriteAction && ((FavoriteAction) o).code == code && Objects.equals(((FavoriteAction) o).data, data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, data);
    }
}
