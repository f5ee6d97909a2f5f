package com.fenvolia.taskerm.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen units.
 */
public class DimensionUtils {
    /** dp in pixels on this screen. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
