package com.fenvolia.taskerm.helper.selector;

import com.fenvolia.taskerm.helper.choice.ActionChoiceSource;

import kotlin.jvm.functions.Function1;

/**
 * The name some editors give an ActionChoiceSource.
 */
public class SelectorHelper extends ActionChoiceSource {
    public SelectorHelper(int argIndex, Function1<Integer, ?> source) {
        super(argIndex, source);
    }
}
