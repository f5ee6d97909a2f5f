package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * A dialog fragment as dialog host: its activity, and the theme in its "theme" argument (0 none).
 */
public class FragmentDialogHost implements DialogHost {
    private final Fragment fragment;

    public FragmentDialogHost(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public Integer getTheme() {
        Bundle args = fragment.getArguments();
        int theme = args == null ? 0 : args.getInt("theme");
        return theme == 0 ? null : theme;
    }

    /** The fragment's arguments, or null. */
    public Bundle getArguments() {
        return fragment.getArguments();
    }
}
