package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenvolia.taskerm.rx.RxRunner;

import java.util.concurrent.CancellationException;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

/**
 * Yes/no prompts that answer through a Single.
 */
public class DialogHelper {
    /** Asks the question; the Single succeeds on Yes and fails when the prompt is declined. */
    public static Single<ButtonsDialogResult> createPrompt(Activity activity, int titleRes, int textRes) {
        SingleSubject<ButtonsDialogResult> result = SingleSubject.create();
        RxRunner.runOnMain(() -> new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(textRes)
                .setPositiveButton(android.R.string.yes, (d, which) -> result.onSuccess(new ButtonsDialogResult(new DialogState(3, null, null))))
                .setNegativeButton(android.R.string.no, (d, which) -> d.cancel())
                .setOnCancelListener(d -> result.onError(new CancellationException("declined")))
                .show());
        return result;
    }
}
