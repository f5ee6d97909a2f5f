package com.fenvolia.taskerm.inputoutput.wrap;

import android.content.Context;

import com.fenvolia.taskerm.inputoutput.OutputItem;
import com.fenvolia.taskerm.inputoutput.OutputWriter;

import java.util.ArrayList;

/**
 * The outputs that an action gives, with their values.
 */
public class MultiOutput extends ArrayList<OutputEntry> {
    public void add(OutputItem item) {
        add((OutputEntry) item);
    }

    /** Adds the outputs of output, an object of a TaskerOutputObject class, with their values. */
    public void addFrom(Context context, Object output) {
        if (output != null)
            OutputWriter.writeOutput(this, context, output.getClass(), output);
    }
}
