/*
 * Static helpers for the quick settings tiles, one tile per TileAction constant. A tile index i
 * selects the entry in each lookup table (toggle name, icon attribute) and forms the tag
 * "QSTileService" + i, so every table needs one entry per TileAction. updateTile does not redraw
 * anything itself; it posts a TileUpdateEvent on the RxBus, and only when quick settings tiles are
 * supported.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;

import com.fenvolia.taskerm.rx.RxBus;

public class QsTileHelper {
    public static int getActionCount() {
        // Three, one per TileAction constant; updateAllTiles loops over this count and the id
        // tables below hold that many entries.
        return TileAction.values().length;
    }

    public static boolean isQsAvailable() {
        return TextUtil.isQsTileSupported();
    }

    public static String getTileTag(int act) {
        return "QSTileService" + act;
    }

    private static final int[] toggleNameIds = new int[] {
            R.string.scene_element_name_toggle,
            R.string.word_unset,
            R.string.word_unset
    };

    public static String getToggleName(Resources resources, int idx) {
        // All names are resolved and then indexed, so idx must fall within the table's three
        // entries.
        return ServiceReinit.getStrings(resources, toggleNameIds)[idx];
    }

    /**
     * Ordered like TileState: Active, Inactive, Unavailable.
     */
    private static final int[] stateLabelIds = new int[] {
            R.string.word_active,
            R.string.word_inactive,
            R.string.word_disabled
    };

    public static String[] getStateLabels(Resources resources) {
        return ServiceReinit.getStrings(resources, stateLabelIds);
    }

    private static final int[] ordinalLabelIds = new int[] {
            R.string.ordinal_1,
            R.string.ordinal_2,
            R.string.ordinal_3
    };

    public static String[] getOrdinalLabels(Resources resources) {
        return ServiceReinit.getStrings(resources, ordinalLabelIds);
    }

    private static final int[] iconAttrIds = new int[] {
            R.attr.iconAction,
            R.attr.iconTaskerAB,
            R.attr.iconTaskerAB
    };

    public static int getIconResource(Context context, int i) {
        // The attribute is resolved against the context's theme, so one index can give a different
        // drawable under a different theme.
        return DensityUtil.resolveAttrResource(context, iconAttrIds[i]);
    }

    public static void updateAllTiles() {
        for (int ti = 0; ti < getActionCount(); ti++) {
            updateTile(ti);
        }
    }

    public static void updateTile(int i) {
        // Posting is skipped when tiles are unsupported, so callers need not check first.
        if (!isQsAvailable()) {
            return;
        }

        Log2.log("QSTI", "update: " + i);

        RxBus.post(new QSTileService.TileUpdateEvent(i));
    }

    /**
     * Returned by getState; starts as Active.
     */
    private static TileState state = TileState.Active;

    public static TileState getState() {
        return state;
    }

    public static String getPreferencesAction() {
        // The platform intent action that opens a tile's preferences screen.
        return "android.service.quicksettings.action.QS_TILE_PREFERENCES";
    }

    public enum TileAction {
        TOGGLE, UNUSED_ONE, UNUSED_TWO
    }

    public enum TileState {
        Active, Inactive, Unavailable
    }
}
