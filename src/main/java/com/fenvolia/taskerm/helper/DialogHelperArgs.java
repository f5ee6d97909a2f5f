package com.fenvolia.taskerm.helper;

import android.app.Activity;

/**
 * A dialog host given directly: a theme (null or 0 for none) and the activity.
 */
public class DialogHelperArgs implements DialogHost {
    private final Integer theme;
    private final Activity activity;

    public DialogHelperArgs(Integer theme, Activity activity) {
        this.theme = theme;
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Integer getTheme() {
        return theme == null || theme == 0 ? null : theme;
    }
}
