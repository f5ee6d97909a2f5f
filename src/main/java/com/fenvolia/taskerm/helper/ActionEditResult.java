package com.fenvolia.taskerm.helper;

import com.fenvolia.taskerm.dialog.DialogItem;
import com.fenvolia.taskerm.dialog.ButtonsDialogResult;
import com.fenvolia.taskerm.dialog.MultipleChoiceRequest;
import com.fenvolia.taskerm.dialog.SelectDialogKt;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.TipHelper;

/**
 * What an ActionBase gives ActionEdit to edit its args: the editor hooks (see ActionEditBase).
 */
public abstract class ActionEditResult {
    /** Shows the tip textRes in the editor, at most maxTimes times (bit 2 of mask: once). */
    public static void showTip(ActionEditBase<?> editor, int textRes, int maxTimes, int mask, Object marker) {
        TipHelper.showTip(editor.getActionEdit(), textRes, textRes, (mask & 2) != 0 ? 1 : maxTimes);
    }

    /** Waits for the dialog (shown already) and hands its answer to onResult when given. */
    public static void showDialog(ActionEditBase<?> editor, Single<ButtonsDialogResult> dialog, Consumer<ButtonsDialogResult> onResult, int mask, Object marker) {
        editor.subscribeDialog(dialog, onResult != null ? onResult : result -> { });
    }

    /**
     * Lets the user check items, those whose ids are in selected checked already; on OK the
     * checked ids, comma-separated, go into arg argIndex (arg 0 when null).
     */
    public static void selectMultipleChoices(ActionEditBase<?> editor, List<? extends ChoiceItem> items, int titleRes,
                                             Configurable configurable, ActionEditHelper<?, ?, ?, ?, ?> helper, List<String> selected,
                                             Integer argIndex, boolean html, Integer maxSelections, String message, int mask, Object marker) {
        ActionEdit activity = editor.getActionEdit();
        List<ChoiceItem> choices = new ArrayList<>(items);
        Function1<ChoiceItem, DialogItem> names = item -> new DialogItem(item.toString(), null, selected != null && selected.contains(item.getIconId()));
        MultipleChoiceRequest<ChoiceItem> request = new MultipleChoiceRequest<>(activity, activity.getString(titleRes), choices, names,
                message, maxSelections, true, html, null, null, null, null);
        editor.subscribeDialog(SelectDialogKt.showMultipleChoiceDialog(request), result -> {
            if (!result.getButton().isPositive())
                return;
            StringBuilder ids = new StringBuilder();
            for (ChoiceItem item : result.getSelected()) {
                if (ids.length() > 0)
                    ids.append(',');
                ids.append(item.getIconId());
            }
            editor.setArgText(argIndex != null ? argIndex : 0, ids.toString());
        });
    }

    /** The name some editors give a choice source. */
    public static class ActionChoiceSource extends com.fenvolia.taskerm.helper.choice.ActionChoiceSource {
        public ActionChoiceSource(int argIndex, Function1<Integer, ?> source) {
            super(argIndex, source);
        }
    }
}
