/*
 * Carries one pixel color string and an array of color strings, exposed as the "color" and
 * "colors" output variables under the "pc" prefix.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "pc")
public final class OutputGetImagePixelColors{
    @TaskerOutputVariable(name = "color", htmlLabelResId = R.string.pixel_color_description, labelResId = R.string.pixel_color)
    public final String getColor() {
        return this.color;
    }
    private final String color;
    @TaskerOutputVariable(name = "colors", htmlLabelResId = R.string.pixel_colors_description, labelResId = R.string.pixel_colors)
    public final String[] getColors() {
        return this.colors;
    }
    private final String[] colors;
    /**
     * The colors array is kept as passed, without copying.
     */
    public OutputGetImagePixelColors(String color, String[] colors){
        this.color = color;
        this.colors = colors;
    }
}
