package com.fenvolia.taskerm.action.input;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;
import io.reactivex.subjects.CompletableSubject;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionDialog;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.concurrent.TimeUnit;

/**
 * The progress dialog of the Progress Dialog action. It stays in the host while the task goes on:
 * Show starts it (or updates the one showing), Close dismisses it, which ends the host.
 */
public final class GenericActionProgressDialog extends GenericActionDialog {
    public static final Parcelable.Creator<GenericActionProgressDialog> CREATOR = new Parcelable.Creator<GenericActionProgressDialog>() {
        @Override
        public GenericActionProgressDialog createFromParcel(Parcel in) {
            return new GenericActionProgressDialog(in.readString(), in.readString(), in.readInt() != 0, in.readInt(), in.readInt());
        }

        @Override
        public GenericActionProgressDialog[] newArray(int size) {
            return new GenericActionProgressDialog[size];
        }
    };

    // The dialog showing now; only touched on the main thread.
    private static ProgressDialog current;
    // Completed once the dialog that Show started is up.
    private static volatile CompletableSubject shown;

    private final String title;
    private final String text;
    private final boolean indeterminate;
    private final int maximum;
    private final int progress;

    public GenericActionProgressDialog(String title, String text, boolean indeterminate, int maximum, int progress) {
        super("GenericActionProgressDialog");
        this.title = title;
        this.text = text;
        this.indeterminate = indeterminate;
        this.maximum = maximum;
        this.progress = progress;
    }

    private void apply(ProgressDialog dialog) {
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.setIndeterminate(indeterminate);
        dialog.setMax(maximum);
        dialog.setProgress(progress);
    }

    /** Shows the dialog, or updates the one showing; false when it did not come up in time. */
    public boolean show(Context context) {
        boolean[] updated = new boolean[1];
        RxRunner.runOnMain(() -> {
            if (current != null) {
                apply(current);
                updated[0] = true;
            }
        }).blockingAwait();
        if (updated[0])
            return true;
        CompletableSubject up = CompletableSubject.create();
        shown = up;
        run(context).subscribe(result -> { }, error -> {
            if (!up.hasComplete())
                up.onError(error);
        });
        try {
            return up.blockingAwait(30, TimeUnit.SECONDS);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Dismisses the dialog showing, if any. */
    public static void close() {
        RxRunner.runOnMain(() -> {
            if (current != null)
                current.dismiss();
        }).blockingAwait();
    }

    @Override
    public Single<ActionResult> showDialog(ActivityGenericAction activity, int width) {
        return Single.create(emitter -> {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            apply(dialog);
            dialog.setOnDismissListener(d -> {
                if (current == dialog)
                    current = null;
                emitter.onSuccess(ResultFactory.success(null));
            });
            dialog.show();
            // Progress set before show() is dropped by the framework.
            dialog.setProgress(progress);
            current = dialog;
            emitter.setCancellable(dialog::dismiss);
            CompletableSubject up = shown;
            if (up != null)
                up.onComplete();
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(text);
        parcel.writeInt(indeterminate ? 1 : 0);
        parcel.writeInt(maximum);
        parcel.writeInt(progress);
    }
}
