package com.fenvolia.taskerm.helper;

import android.content.Context;

/**
 * Helper of one screen (an Activity, seen by the helper as A: the screen's own class or an
 * interface it implements).
 */
public class ContextHelperBase<A> extends ActivityHelper {
    private final A activity;

    @SuppressWarnings("unchecked")
    public ContextHelperBase(Object activity) {
        super((Context) activity);
        this.activity = (A) activity;
    }

    public A getActivity() {
        return activity;
    }

    public Context getContext() {
        return (Context) activity;
    }
}
