package com.fenvolia.taskerm.action.input;

/**
 * What a power menu (device controls) entry does when used: run its command, toggle, set a value
 * in a range, both, or nothing.
 */
public enum PowerMenuActionType {
    Button,
    Toggle,
    Range,
    ToggleRange,
    NoAction
}
