package com.fenvolia.taskerm.helper;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.fenvolia.taskerm.dialog.ButtonsDialogResult;
import com.fenvolia.taskerm.util.ActionResult;

/**
 * Helper of a component (activity or service) that starts things for it.
 */
public class ActivityHelper {
    private final Context context;

    public ActivityHelper(Context context) {
        this.context = context;
    }

    /** Waits for the dialog (shown already) and hands its answer to onResult when given. */
    public static void showDialog(ActivityHelper helper, Single<ButtonsDialogResult> dialog, Consumer<ButtonsDialogResult> onResult, int mask, Object marker) {
        dialog.subscribe(onResult != null ? onResult : result -> { }, error -> { });
    }

    /** Waits for the dialog (shown already) and hands its answer to onResult. */
    public void handleDialog(Single<ButtonsDialogResult> dialog, Consumer<ButtonsDialogResult> onResult) {
        showDialog(this, dialog, onResult, 0, null);
    }

    /** Starts a generic action's Single in the background; its result is not awaited. */
    public void launchActivityForResult(Single<ActionResult> single) {
        single.subscribeOn(Schedulers.io()).subscribe(result -> { }, error -> { });
    }
}
