package com.fenvolia.taskerm.helper;

import android.app.Activity;

/**
 * The helper of the action editor, under the name some hooks give it.
 */
public class HelperActivityActionEdit<TActivity extends Activity, TItem, TArgs, TEditor, TSpec> extends HelperActivity<TActivity, TItem, TArgs, TEditor, TSpec> {
    public HelperActivityActionEdit(TActivity activity) {
        super(activity);
    }
}
