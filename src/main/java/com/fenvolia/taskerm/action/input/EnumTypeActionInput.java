package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.ArgSpec;
import com.fenvolia.taskerm.profile.PickerType;

/**
 * The input of the Pick Input action, by arg index: the variable that gets the picked value, the
 * type of value (a PickerType constant name), the picker's title and text, and the default value.
 */
public final class EnumTypeActionInput {
    // A name, not a value: read as written
    @ArgSpec(index = 0, isRaw = true)
    private String variable;
    @ArgSpec(index = 1)
    private PickerType enumType;
    @ArgSpec(index = 2)
    private String title;
    @ArgSpec(index = 3)
    private String text;
    @ArgSpec(index = 4)
    private String defaultValue;

    public String getVariable() {
        return variable;
    }

    /** The type named in arg 1; null when it names none. */
    public PickerType getEnumType() {
        return enumType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
