package com.fenvolia.taskerm.function;

/**
 * ShortcutDialog takes no parameters.
 */
public final class InputShortcutDialog {
    public InputShortcutDialog() {
    }
}
