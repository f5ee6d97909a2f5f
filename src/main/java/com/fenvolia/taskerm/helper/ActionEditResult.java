package com.fenvolia.taskerm.helper;

import kotlin.jvm.functions.Function1;

/**
 * What an ActionBase gives ActionEdit to edit its args: the editor hooks (see ActionEditBase).
 */
public abstract class ActionEditResult {
    /** The name some editors give a choice source. */
    public static class ActionChoiceSource extends com.fenvolia.taskerm.helper.choice.ActionChoiceSource {
        public ActionChoiceSource(int argIndex, Function1<Integer, ?> source) {
            super(argIndex, source);
        }
    }
}
