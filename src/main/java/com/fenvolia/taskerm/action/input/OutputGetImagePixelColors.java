package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * One colour plus an array of colours under the "pc" prefix. The array is stored and returned
 * without copying.
 */
@TaskerOutputObject(varPrefix = "pc")
public final class OutputGetImagePixelColors{
    @TaskerOutputVariable(name = "color", htmlLabelResId = 2131300417, labelResId = 2131300416)
    public final String getColor() {
        return this.color;
    }
    private final String color;
    @TaskerOutputVariable(name = "colors", htmlLabelResId = 2131300355, labelResId = 2131300354)
    public final String[] getColors() {
        return this.colors;
    }
    private final String[] colors;
    public OutputGetImagePixelColors(String color, String[] colors){
        this.color = color;
        this.colors = colors;
    }
}
