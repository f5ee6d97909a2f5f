/*
 * Immutable result holding the shortcut URI string picked in ShortcutDialog, published through the
 * annotated getter as shortcut with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputShortcutDialog {
    private final String shortcutUri;

    public OutputShortcutDialog(String shortcutUri) {
        this.shortcutUri = shortcutUri;
    }

    @TaskerOutputVariable(
            name = "shortcut",
            labelResId = R.string.shortcut_uri
    )
    public final String getShortcutUri() {
        return shortcutUri;
    }
}
