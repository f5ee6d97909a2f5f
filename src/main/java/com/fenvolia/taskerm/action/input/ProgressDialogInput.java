/*
 * Holds the Progress Dialog args by index, in the same order as ProgressDialogAction's ActionSpec.
 * Each field stays null when its arg is unset, and the runner then uses a determinate bar with a
 * maximum of 100 and progress 0.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.ArgSpec;

/**
 * The input of the Progress Dialog action, by arg index.
 */
public final class ProgressDialogInput extends DialogActionInput {
    @ArgSpec(index = 0)
    private DialogVisibility visibility;
    @ArgSpec(index = 1)
    private String title;
    @ArgSpec(index = 2)
    private String text;
    @ArgSpec(index = 3)
    private Boolean indeterminate;
    @ArgSpec(index = 4)
    private Integer maximum;
    @ArgSpec(index = 5)
    private Integer progress;

    public DialogVisibility getVisibility() {
        return visibility;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Boolean getIndeterminate() {
        return indeterminate;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public Integer getProgress() {
        return progress;
    }
}
