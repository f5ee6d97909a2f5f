package com.fenvolia.taskerm.inputoutput.wrap;

import com.fenvolia.taskerm.inputoutput.OutputItem;

import java.util.ArrayList;

/**
 * The outputs that an action gives, with their values.
 */
public class MultiOutput extends ArrayList<OutputEntry> {
    public void add(OutputItem item) {
        add((OutputEntry) item);
    }
}
