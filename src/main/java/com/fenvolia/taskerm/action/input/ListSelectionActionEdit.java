/*
 * Edits a list selection dialog action. The selection mode decides which args are visible: arg 4
 * only in Multiple mode, args 5 and 11 only in Single mode. The mode also decides which output
 * class is added. A change to arg 1 refreshes arg 0 and every mode-dependent arg.
 */
package com.fenvolia.taskerm.action.input;

import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.OutputWriter;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import net.ixletro.android.taskerm.ActionEdit;

public final class ListSelectionActionEdit extends ActionEditBase<ListActionInput> {

    public ListSelectionActionEdit(ActionEdit actionEdit, ActionBase<ListActionInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    private Integer[] getMultipleModeIds() {
        return new Integer[]{4};
    }

    private Integer[] getSingleModeIds() {
        return new Integer[]{5, 11};
    }

    @Override
    public boolean shouldHideArg(int argId) {
        ListActionInput input = getInput();
        // With a null mode, both groups are hidden, because null equals neither Multiple nor
        // Single.
        if (ArraysKt.contains(getMultipleModeIds(), argId))
            return input.getMode() != ListSelectionMode.Multiple;
        else if (ArraysKt.contains(getSingleModeIds(), argId))
            return input.getMode() != ListSelectionMode.Single;
        else
            return false;
    }

    @Override
    public void addOutputs(Context context, ListActionInput input, ActionOutput outputs) {
        super.addOutputs(context, input, outputs);
        ListSelectionMode mode = input.getMode();
        // Without a mode, only the outputs from the base class are added.
        if (mode == null) return;
        Class<?> outputClass;
        switch (mode) {
            case Single:
                outputClass = OutputDialogListSingle.class;
                break;
            case Multiple:
                outputClass = OutputDialogListMultiple.class;
                break;
            default:
                // Both constants are handled above, so this branch is reached only if the enum
                // gains a constant.
                throw new NoWhenBranchMatchedException();
        }
        OutputWriter.addOutputsFromClass(outputs, context, outputClass, null, null, false, null, 60, null);
    }

    @Override
    public void onArgChanged(int argId, int value) {
        ArrayList<Integer> refreshIds = new ArrayList<Integer>();
        // For any other arg, the list stays empty and refreshArgs receives an empty array.
        if (argId == 1) {
            refreshIds.add(0);
            CollectionsKt.addAll(refreshIds, getMultipleModeIds());
            CollectionsKt.addAll(refreshIds, getSingleModeIds());
        }
        getActionEdit().refreshArgs(CollectionsKt.toIntArray(refreshIds));
    }
}
