/*
 * Wraps one ClipboardContent and exposes its text and type as the %gc_text and %gc_type outputs.
 * Both getters check for null content first.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.clipboard.ClipboardContent;
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

/** What Get Clipboard read: the text and its MIME type, null for an empty clipboard. */
@TaskerOutputObject(varPrefix = "gc")
public final class OutputGetClipboard {
    /**
     * May be null; both getters then answer null instead of throwing.
     */
    private final ClipboardContent content;

    public OutputGetClipboard(ClipboardContent content) {
        this.content = content;
    }

    @TaskerOutputVariable(name = "text", labelResId = R.string.pl_text)
    public String getText() {
        return content == null ? null : content.getText();
    }

    @TaskerOutputVariable(name = "type", labelResId = R.string.pl_type)
    public String getType() {
        return content == null ? null : content.getType();
    }
}
