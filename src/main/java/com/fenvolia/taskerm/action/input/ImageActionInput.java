package com.fenvolia.taskerm.action.input;

/**
 * Base of the inputs of actions that show an image (ImageActionEdit): arg 8 is the image.
 */
public abstract class ImageActionInput {
    public abstract String getImage();
}
