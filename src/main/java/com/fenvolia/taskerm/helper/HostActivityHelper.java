/*
 * Wraps an Activity for the ActivityHelper base, handing it up as a Context and keeping the typed
 * reference for getActivity.
 */
package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.content.Context;

public class HostActivityHelper extends ActivityHelper {
    private final Activity activity;

    public final Activity getActivity() {
        return this.activity;
    }

    public HostActivityHelper(Activity activity) {
        super((Context) activity);
        this.activity = activity;
    }
}
