package com.fenvolia.taskerm.helper;

import android.app.Activity;

/**
 * What DialogHelper styles a dialog for: the activity that shows it and the theme it asks for.
 */
public interface DialogHost {
    Activity getActivity();

    /** The theme resource, or null for the activity's own. */
    Integer getTheme();
}
