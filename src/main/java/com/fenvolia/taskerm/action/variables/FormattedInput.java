package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.inputoutput.ArgSpec;

/**
 * Input of a VariableAction: how its values merge. The type is arg 1, where the sibling actions
 * keep their type spinner.
 */
public final class FormattedInput {
    @ArgSpec(index = 1)
    private MergeType mergeType;

    public MergeType getMergeType() {
        return mergeType == null ? MergeType.Simple : mergeType;
    }
}
