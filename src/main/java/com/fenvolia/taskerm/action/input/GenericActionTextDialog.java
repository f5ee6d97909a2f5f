/*
 * Builds and shows an AlertDialog in the generic-action host and turns the outcome into an
 * ActionResult. showDialog sets the title and text, which go through format when html is on, and
 * loads an optional image off the main thread. It adds the button listeners, the cancel listener
 * and the close timer, all of which emit into one Single. The first emit wins, and the cancellable
 * then dismisses the dialog and drops the image load and the timer. The eight settings cross
 * processes in a Parcel in a fixed order.
 */
package com.fenvolia.taskerm.action.input;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.widget.ImageView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.fenvolia.taskerm.bitmap.BitmapUtilsKt;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionDialog;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

/**
 * The Text Dialog as shown in the host: title, text, an optional image and up to three buttons.
 * The pressed button's label is the result (OutputDialogText); closing after the set time gives no
 * label; cancelling (when it may be cancelled) is an error.
 */
public final class GenericActionTextDialog extends GenericActionDialog {
    public static final Parcelable.Creator<GenericActionTextDialog> CREATOR = new Parcelable.Creator<GenericActionTextDialog>() {
        @Override
        public GenericActionTextDialog createFromParcel(Parcel in) {
            // Reads in the order that writeToParcel writes, with booleans stored as ints where
            // non-zero means true.
            return new GenericActionTextDialog(in.readString(), in.readString(), in.createStringArray(), in.readInt(), in.readInt() != 0, in.readInt() != 0, in.readString(), in.readInt());
        }

        @Override
        public GenericActionTextDialog[] newArray(int size) {
            return new GenericActionTextDialog[size];
        }
    };

    private final String title;
    private final String text;
    /**
     * Entries are placed by index, and null entries are skipped. Every entry past the second goes
     * to the neutral slot, so each one replaces the one set before it.
     */
    private final String[] buttons;
    private final int closeAfterSeconds;
    private final boolean html;
    private final boolean cancelable;
    private final String image;
    private final int imageWidth;

    public GenericActionTextDialog(String title, String text, String[] buttons, int closeAfterSeconds, boolean html, boolean cancelable, String image, int imageWidth) {
        super("GenericActionTextDialog");
        this.title = title;
        this.text = text;
        this.buttons = buttons;
        this.closeAfterSeconds = closeAfterSeconds;
        this.html = html;
        this.cancelable = cancelable;
        this.image = image;
        this.imageWidth = imageWidth;
    }

    /**
     * Only called with non-null values. The legacy HTML mode is used for the title, the text and
     * the button labels.
     */
    private CharSequence format(String value) {
        return html ? Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY) : value;
    }

    @Override
    public Single<ActionResult> showDialog(ActivityGenericAction activity, int width) {
        return Single.create(emitter -> {
            // Holds the image load, so that disposing the dialog also stops a load still under
            // way.
            CompositeDisposable loading = new CompositeDisposable();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (title != null)
                builder.setTitle(format(title));
            if (text != null)
                builder.setMessage(format(text));
            if (image != null) {
                ImageView view = new ImageView(activity);
                view.setAdjustViewBounds(true);
                builder.setView(view);
                // A picture that does not load leaves the text alone. The loader scales only
                // with both sizes; a square box of the width keeps that width.
                Integer size = imageWidth > 0 ? imageWidth : null;
                // The image is decoded on the io scheduler and set on the main executor, and any
                // load error is ignored. A width of 0 or less passes null sizes, so the image is
                // loaded unscaled.
                loading.add(BitmapUtilsKt.loadImage(image, activity, size, size)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.from(activity.getMainExecutor()))
                        .subscribe(view::setImageBitmap, error -> { }));
            }
            // Buttons 1, 2 and 3 are the positive, negative and neutral ones; without any, OK.
            boolean any = false;
            for (int i = 0; i < buttons.length; i++) {
                String label = buttons[i];
                if (label == null)
                    continue;
                any = true;
                // Each listener captures its own label, so the result holds the raw label text,
                // not the HTML-formatted one.
                DialogInterface.OnClickListener click = (dialog, which) -> emitter.onSuccess(ResultFactory.success(new OutputDialogText(label)));
                if (i == 0)
                    builder.setPositiveButton(format(label), click);
                else if (i == 1)
                    builder.setNegativeButton(format(label), click);
                else
                    builder.setNeutralButton(format(label), click);
            }
            if (!any) {
                // The fallback label is the platform's OK string, in the device language, and it
                // is also what the result reports.
                String ok = activity.getString(android.R.string.ok);
                builder.setPositiveButton(ok, (dialog, which) -> emitter.onSuccess(ResultFactory.success(new OutputDialogText(ok))));
            }
            // When cancelable is false, back and outside taps do nothing, so the cancel listener
            // can fire only when cancelable is true.
            builder.setCancelable(cancelable);
            builder.setOnCancelListener(dialog -> emitter.onSuccess(ResultFactory.error("Cancelled")));
            AlertDialog dialog = builder.create();
            dialog.show();
            // With closeAfterSeconds 7, the delay is 7000 ms, and then the result is success with
            // a null label; the multiply is done in long.
            Handler handler = new Handler(Looper.getMainLooper());
            if (closeAfterSeconds > 0)
                handler.postDelayed(() -> emitter.onSuccess(ResultFactory.success(new OutputDialogText(null))), closeAfterSeconds * 1000L);
            // Single.create runs this on disposal and also after any emit. It stops the image
            // load, drops the pending close timer and dismisses the dialog.
            emitter.setCancellable(() -> {
                loading.dispose();
                handler.removeCallbacksAndMessages(null);
                dialog.dismiss();
            });
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in CREATOR.
        parcel.writeString(title);
        parcel.writeString(text);
        parcel.writeStringArray(buttons);
        parcel.writeInt(closeAfterSeconds);
        parcel.writeInt(html ? 1 : 0);
        parcel.writeInt(cancelable ? 1 : 0);
        parcel.writeString(image);
        parcel.writeInt(imageWidth);
    }
}
