package com.fenvolia.taskerm.helper;

import android.app.Activity;

/**
 * The helper of an activity that edits a configurable item: the activity, the item, its args,
 * its editor and its spec are the type parameters. Arg-button hooks get it.
 */
public class HelperActivity<TActivity extends Activity, TItem, TArgs, TEditor, TSpec> extends ActivityHelper {
    private final TActivity activity;

    public HelperActivity(TActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public TActivity getActivity() {
        return activity;
    }
}
