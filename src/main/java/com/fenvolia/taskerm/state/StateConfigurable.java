package com.fenvolia.taskerm.state;

import com.fenvolia.taskerm.configurable.Configurable;

import net.ixletro.android.taskerm.StateEdit;

/**
 * A state type: its code, its arg labels and the editor its args get in StateEdit. The type
 * parameters are those the state editor names; the editor uses none of them.
 */
public abstract class StateConfigurable<TInput, TOutput, TRunner, TEdit, TUpdate> extends Configurable {
    protected StateConfigurable(int code, int... argLabels) {
        super(code, argLabels);
    }

    public abstract StateEditResult<TInput> createEditor(StateEdit edit);
}
