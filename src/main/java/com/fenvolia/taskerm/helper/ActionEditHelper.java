package com.fenvolia.taskerm.helper;

import android.app.Activity;

/**
 * The helper of the action editor (ActionEdit.helper).
 */
public class ActionEditHelper<TActivity extends Activity, TItem, TArgs, TEditor, TSpec> extends HelperActivityActionEdit<TActivity, TItem, TArgs, TEditor, TSpec> {
    public ActionEditHelper(TActivity activity) {
        super(activity);
    }
}
