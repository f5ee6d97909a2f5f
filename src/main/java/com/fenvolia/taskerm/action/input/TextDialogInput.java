/*
 * Holds the ten Text Dialog args, each field filled from the arg at its ArgSpec index and handed
 * out through getters. The boxed types stay null when an arg is unset, so callers must treat null
 * as "not given".
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.ArgSpec;

/**
 * The input of the Text Dialog action, by arg index.
 */
public final class TextDialogInput extends ImageActionInput {
    @ArgSpec(index = 0)
    private String title;
    @ArgSpec(index = 1)
    private String text;
    @ArgSpec(index = 2)
    private String button1;
    @ArgSpec(index = 3)
    private String button2;
    @ArgSpec(index = 4)
    private String button3;
    @ArgSpec(index = 5)
    private Integer closeAfterSeconds;
    @ArgSpec(index = 6)
    private Boolean useHtml;
    @ArgSpec(index = 7)
    private Boolean cancelable;
    @ArgSpec(index = 8)
    private String image;
    @ArgSpec(index = 9)
    private Integer imageWidth;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    /**
     * Always three entries in arg order (args 2, 3 and 4), so entry i is button i + 1 even when an
     * earlier one is null.
     */
    public String[] getButtons() {
        return new String[]{button1, button2, button3};
    }

    public Integer getCloseAfterSeconds() {
        return closeAfterSeconds;
    }

    public Boolean getUseHtml() {
        return useHtml;
    }

    public Boolean getCancelable() {
        return cancelable;
    }

    /**
     * Answers the image that ImageActionInput asks for with arg 8.
     */
    @Override
    public String getImage() {
        return image;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }
}
