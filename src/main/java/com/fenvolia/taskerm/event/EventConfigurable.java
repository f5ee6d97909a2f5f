package com.fenvolia.taskerm.event;

import com.fenvolia.taskerm.configurable.Configurable;
import com.fenvolia.taskerm.helper.HasArgsEditResult;

import net.ixletro.android.taskerm.EventEdit;

/**
 * An event type: its code, its arg labels and the editor its args get in EventEdit. The type
 * parameters are those the event editor names; the editor uses none of them.
 */
public abstract class EventConfigurable<TInput, TOutput, TRunner, TEdit> extends Configurable {
    protected EventConfigurable(int code, int... argLabels) {
        super(code, argLabels);
    }

    public abstract HasArgsEditResult createEditor(EventEdit edit);
}
