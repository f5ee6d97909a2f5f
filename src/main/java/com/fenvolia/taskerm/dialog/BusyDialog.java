/*
 * Wraps a ProgressDialog that show builds and shows on the calling thread. It spins without end
 * and can't be cancelled, so only dismiss closes it.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenvolia.taskerm.rx.RxRunner;

/**
 * A "please wait" dialog while work runs; dismiss may be called from any thread.
 */
public class BusyDialog {
    private final ProgressDialog dialog;

    private BusyDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public static BusyDialog show(Activity activity, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageRes));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return new BusyDialog(dialog);
    }

    public void dismiss() {
        // Posts to the main thread through RxRunner. The isShowing check makes a second call, or a
        // call after the window closed, do nothing.
        RxRunner.postOnMain(() -> {
            if (dialog.isShowing())
                dialog.dismiss();
        });
    }
}
