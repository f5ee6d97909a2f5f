package com.fenvolia.taskerm.util;

import android.content.Context;

/**
 * A text given by its string resource, as dialog buttons and tips take it.
 */
public class ResourceLabel extends ButtonLabel {
    public ResourceLabel(Context context, int resId) {
        super(context.getString(resId));
    }
}
