package com.fenvolia.taskerm.inputoutput.wrap;

import android.content.Context;

import com.fenvolia.taskerm.inputoutput.OutputItem;
import com.fenvolia.taskerm.inputoutput.OutputWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

    /** The outputs of the first object, each as a single value. */
    public void add(Context context, Object[] objects) {
        if (objects.length > 0)
            OutputWriter.writeOutput(this, context, objects[0].getClass(), objects[0]);
    }

    /** Each output of the objects' class as a list: its value in every object, in order. */
    public void addList(Context context, List<?> objects) {
        if (objects.isEmpty())
            return;
        Class<?> cls = objects.get(0).getClass();
        List<MultiOutput> each = new ArrayList<>();
        for (Object object : objects) {
            MultiOutput output = new MultiOutput();
            OutputWriter.writeOutput(output, context, cls, object);
            each.add(output);
        }
        for (int i = 0; i < each.get(0).size(); i++) {
            List<Object> values = new ArrayList<>();
            for (MultiOutput output : each)
                values.add(output.get(i).getValue());
            add(new OutputEntry(each.get(0).get(i).getName() + "()", values, false));
        }
    }

    /** Entries as they are; any other object adds its outputs. */
    public void addAll(Context context, Collection<?> items) {
        for (Object item : items) {
            if (item instanceof OutputEntry)
                add((OutputEntry) item);
            else
                OutputWriter.writeOutput(this, context, item.getClass(), item);
        }
    }

    public void addEntry(Context context, OutputEntry entry) {
        add(entry);
    }
}
