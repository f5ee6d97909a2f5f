package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Holds the shortcut URI returned by the shortcut dialog, which tasks read as shortcut.
 */
public final class OutputShortcutDialog {
    private final String shortcutUri;

    public OutputShortcutDialog(String shortcutUri) {
        this.shortcutUri = shortcutUri;
    }

    @TaskerOutputVariable(
            name = "shortcut",
            labelResId = 2131299050
    )
    public final String getShortcutUri() {
        return shortcutUri;
    }
}
