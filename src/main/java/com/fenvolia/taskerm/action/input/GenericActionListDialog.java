/*
 * Shows a list dialog in the generic-action host and turns the user's choice into an ActionResult.
 * showDialog hands off to one of two paths. showSingle drives a RadioDialogFragment through
 * Handler messages. showMultiple maps the answer of showMultipleChoiceDialog. When a close time is
 * set, showDialog races either path against a timer on the main executor. The buttons array is
 * shared by both paths and is read by index 0 to 2. All eight settings cross processes in a
 * Parcel, so writeToParcel and CREATOR keep one field order.
 */
package com.fenvolia.taskerm.action.input;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import com.fenvolia.taskerm.dialog.DialogItem;
import com.fenvolia.taskerm.dialog.DialogState;
import com.fenvolia.taskerm.dialog.MultipleChoiceRequest;
import com.fenvolia.taskerm.dialog.SelectDialogKt;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionDialog;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ButtonLabel;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.RadioDialogFragment;

/**
 * The List Dialog as shown in the host. Single mode: a tap (or, when allowed, a long tap) on an
 * item picks it; Multiple mode: items are checked and a button ends it. Buttons 1, 2 and 3 are the
 * positive, negative and neutral ones. Item indexes count from 1. Closing after the set time gives
 * empty outputs; cancelling is an error.
 */
public final class GenericActionListDialog extends GenericActionDialog {
    public static final Parcelable.Creator<GenericActionListDialog> CREATOR = new Parcelable.Creator<GenericActionListDialog>() {
        @Override
        public GenericActionListDialog createFromParcel(Parcel in) {
            // Reads in the order of writeToParcel: multiple, title, items, selected, buttons,
            // close seconds, filter, longClick.
            return new GenericActionListDialog(in.readInt() != 0, in.readString(), in.createStringArray(), in.createStringArray(),
                    in.createStringArray(), in.readInt(), in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public GenericActionListDialog[] newArray(int size) {
            return new GenericActionListDialog[size];
        }
    };

    private final boolean multiple;
    private final String title;
    private final String[] items;
    /**
     * In single mode only the first entry is used, to preselect an item. In multiple mode, every
     * item equal to any entry starts checked.
     */
    private final String[] selected;
    /**
     * Indexes 0, 1 and 2 are read directly, so the array must hold at least three entries, with
     * null for a missing button.
     */
    private final String[] buttons;
    private final int closeAfterSeconds;
    private final boolean filter;
    private final boolean longClick;

    public GenericActionListDialog(boolean multiple, String title, String[] items, String[] selected, String[] buttons,
                                   int closeAfterSeconds, boolean filter, boolean longClick) {
        super("GenericActionListDialog");
        this.multiple = multiple;
        this.title = title;
        this.items = items;
        this.selected = selected;
        this.buttons = buttons;
        this.closeAfterSeconds = closeAfterSeconds;
        this.filter = filter;
        this.longClick = longClick;
    }

    /**
     * A null label means that button is left out of the multiple-choice dialog.
     */
    private static ButtonLabel label(String text) {
        return text == null ? null : new ButtonLabel(text);
    }

    @Override
    public Single<ActionResult> showDialog(ActivityGenericAction activity, int width) {
        Single<ActionResult> answer = multiple ? showMultiple(activity) : showSingle(activity);
        // Zero or a negative value means the dialog never closes by itself.
        if (closeAfterSeconds <= 0)
            return answer;
        // The timeout output has every value null, and in single mode its long-tap flag is false.
        Object empty = multiple ? new OutputDialogListMultiple(null, null, null) : new OutputDialogListSingle(null, null, null, false);
        // Whichever comes first, the answer or the timer, wins, and the other is disposed. For
        // example, with 5 seconds and no tap, the result after 5 s is success with the empty
        // output.
        return answer.ambWith(Single.timer(closeAfterSeconds, TimeUnit.SECONDS, Schedulers.from(activity.getMainExecutor()))
                .map(done -> ResultFactory.success(empty)));
    }

    private Single<ActionResult> showSingle(ActivityGenericAction activity) {
        return Single.create(emitter -> {
            Handler handler = new Handler(Looper.getMainLooper(), message -> {
                DialogState state = new DialogState(message);
                // The checks run in order. An item tap or long tap gives the item's text and its
                // position plus 1, so the third item gives 3. Otherwise a cancel is an error.
                // Otherwise message codes 3, 4 and 5 pick buttons[0], [1] and [2]; for example, 4
                // gives buttons[1].
                if (state.getItemClicked() || state.isItemLongClicked())
                    emitter.onSuccess(ResultFactory.success(new OutputDialogListSingle(state.getText(), state.getSelectedIndex() + 1, null, state.isItemLongClicked())));
                else if (state.isCanceled())
                    emitter.onSuccess(ResultFactory.error("Cancelled"));
                else if (state.getWhat() >= 3 && state.getWhat() <= 5)
                    emitter.onSuccess(ResultFactory.success(new OutputDialogListSingle(null, null, buttons[state.getWhat() - 3], false)));
                // Every message is reported as handled. A message that fits no case leaves the
                // Single waiting.
                return true;
            });
            RadioDialogFragment dialog = RadioDialogFragment.create(handler, title).setItems(Arrays.asList(items)).setFilterEnabled(filter);
            if (longClick)
                dialog.setLongClickOptions(-1, true);
            if (buttons[0] != null)
                dialog.setPositiveButton(buttons[0]);
            if (buttons[1] != null)
                dialog.setNegativeButton(buttons[1]);
            if (buttons[2] != null)
                dialog.setNeutralButton(buttons[2]);
            // With items [a, b, c] and selected [b], index 1 is preselected. An empty selected
            // array, or a value that is not among the items, gives -1, and nothing is preselected.
            int index = selected.length == 0 ? -1 : Arrays.asList(items).indexOf(selected[0]);
            if (index >= 0)
                dialog.setSelected(index, true);
            dialog.showWithTag(activity, "list");
            // Runs on disposal and also after any emit, because Single.create disposes its
            // resource then. It drops pending messages and dismisses the dialog, so no late tap
            // reaches the emitter.
            emitter.setCancellable(() -> {
                handler.removeCallbacksAndMessages(null);
                dialog.dismissAllowingStateLoss();
            });
        });
    }

    private Single<ActionResult> showMultiple(ActivityGenericAction activity) {
        List<String> checked = Arrays.asList(selected);
        // A null title becomes an empty string, and each item starts checked when it appears in
        // selected.
        MultipleChoiceRequest<String> request = new MultipleChoiceRequest<>(activity, title == null ? "" : title, Arrays.asList(items),
                item -> new DialogItem(item, null, checked.contains(item)), null, null, filter, null, null,
                label(buttons[0]), label(buttons[1]), label(buttons[2]));
        return SelectDialogKt.showMultipleChoiceDialog(request).map(result -> {
            // The button number is an index into buttons; a cancel is checked before that index is
            // used.
            int button = result.getButton().getButton();
            if (result.getButton().isCanceled())
                return ResultFactory.error("Cancelled");
            // Without a button 1 the positive button is the dialog's own OK.
            String pressed = button == 0 && buttons[0] == null ? "OK" : buttons[button];
            // The pressed label is taken from buttons by index; for example, button 1 gives
            // buttons[1], and button 0 with no label of its own gives "OK".
            return ResultFactory.success(new OutputDialogListMultiple(result.getSelected().toArray(new String[0]),
                    result.getIndices().toArray(new Integer[0]), pressed));
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in CREATOR.
        parcel.writeInt(multiple ? 1 : 0);
        parcel.writeString(title);
        parcel.writeStringArray(items);
        parcel.writeStringArray(selected);
        parcel.writeStringArray(buttons);
        parcel.writeInt(closeAfterSeconds);
        parcel.writeInt(filter ? 1 : 0);
        parcel.writeInt(longClick ? 1 : 0);
    }
}
