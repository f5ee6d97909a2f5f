/*
 * Holds what the screen capture action reports as an immutable pair of the capture file and a
 * capturing flag. The output object annotation gives its variables the sc prefix, and each
 * annotated getter names one variable and the label it shows.
 */
package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

/** What the screen capture action tells: the file and whether a capture is running. */
@TaskerOutputObject(varPrefix = "sc")
public final class OutputScreenCapture {
    private final String file;
    private final boolean capturing;

    public OutputScreenCapture(String file, boolean capturing) {
        this.file = file;
        this.capturing = capturing;
    }

    @TaskerOutputVariable(name = "file", labelResId = R.string.pl_file)
    public String getFile() {
        return file;
    }

    @TaskerOutputVariable(name = "capturing", labelResId = R.string.pl_capturing)
    public boolean getCapturing() {
        return capturing;
    }
}
