package com.fenvolia.taskerm.action.input;

import android.content.Context;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.IntResult;

/**
 * Runs the picker of a Pick Input action's type in the generic-action host and waits for it.
 */
final class InputDefaults {
    private InputDefaults() {
    }

    /**
     * The value the user picks for input's type (with selectingDefaultValue, through the type's
     * default-value picker), as text. Blocks until the picker answers, so never on the main thread;
     * throws when nothing was picked.
     */
    static String getValue(Context context, EnumTypeActionInput input, boolean selectingDefaultValue) {
        ActionResult result = new GenericActionPickInput(input.getEnumType(), input.getTitle(), input.getText(),
                input.getDefaultValue(), selectingDefaultValue).run(context).blockingGet();
        if (!result.isSuccess())
            throw new RuntimeException(result.getErrorMessage());
        return (String) ((IntResult<?, ?>) result).getPayload();
    }
}
