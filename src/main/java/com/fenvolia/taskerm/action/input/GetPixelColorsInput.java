package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.ArgSpec;

/**
 * The input of the Get Pixel Colors action: the image and the pixels' x and y, by arg index.
 */
public final class GetPixelColorsInput extends SimpleActionInput {
    @ArgSpec(index = 0)
    private String image;
    @ArgSpec(index = 1)
    private String[] x;
    @ArgSpec(index = 2)
    private String[] y;

    public String getImage() {
        return image;
    }

    public String[] getX() {
        return x;
    }

    public String[] getY() {
        return y;
    }
}
