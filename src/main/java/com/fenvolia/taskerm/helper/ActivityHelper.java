package com.fenvolia.taskerm.helper;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import com.fenvolia.taskerm.util.ActionResult;

/**
 * Helper of a component (activity or service) that starts things for it.
 */
public class ActivityHelper {
    private final Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /** Starts a generic action's Single in the background; its result is not awaited. */
    public void launchActivityForResult(Single<ActionResult> single) {
        single.subscribeOn(Schedulers.io()).subscribe(result -> { }, error -> { });
    }
}
