package com.fenvolia.taskerm.helper;

import com.fenvolia.taskerm.helper.actions.ActionEditBase;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.TipHelper;

/**
 * What an ActionBase gives ActionEdit to edit its args: the editor hooks (see ActionEditBase).
 */
public abstract class ActionEditResult {
    /**
     * Shows the tip textRes on the editor's screen, up to maxTimes times in all; bit 2 of mask
     * leaves maxTimes at its default, once.
     */
    public static void showTip(ActionEditBase<?> edit, int textRes, int maxTimes, int mask, Object marker) {
        TipHelper.showTip(edit.getActionEdit(), 1, textRes, (mask & 2) != 0 ? 1 : maxTimes);
    }

    /** The name some editors give a choice source. */
    public static class ActionChoiceSource extends com.fenvolia.taskerm.helper.choice.ActionChoiceSource {
        public ActionChoiceSource(int argIndex, Function1<Integer, ?> source) {
            super(argIndex, source);
        }
    }
}
