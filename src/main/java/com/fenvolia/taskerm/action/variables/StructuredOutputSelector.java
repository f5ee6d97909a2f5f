/*
 * Tells the structured-output rule of the set variables action whether an input asks for
 * structured output. It does this by returning that input's own flag, and the one shared INSTANCE
 * serves every call.
 */
package com.fenvolia.taskerm.action.variables;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StructuredOutputSelector extends Lambda<Boolean> implements Function1<SetVariablesInput, Boolean> {
    /**
     * The selector keeps no state, so one instance is reused by every rule.
     */
    public static final StructuredOutputSelector INSTANCE = new StructuredOutputSelector();

    StructuredOutputSelector() {
        super(1);
    }

    @Override
    public Boolean invoke(SetVariablesInput input) {
        return select(input);
    }

    public final Boolean select(SetVariablesInput it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Returns the input's structured-output flag as it is, and throws if the input is null.
        return it.getStructuredOutput();
    }
}
