package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.inputoutput.ArgSpec;

/**
 * The screen capture action's args: mode, file or folder, sound, video encoder, "width,height"
 * and bit rate (arg 0 is the output variables).
 */
public final class ScreenCaptureInput extends ExecuteAction {
    @ArgSpec(index = 1)
    private ScreenCaptureMode mode;
    @ArgSpec(index = 2)
    private String file;
    @ArgSpec(index = 3)
    private Boolean captureSound;
    @ArgSpec(index = 4)
    private String videoEncoder;
    @ArgSpec(index = 5)
    private String resolution;
    @ArgSpec(index = 6)
    private String bitrate;

    public ScreenCaptureMode getMode() {
        return mode;
    }

    public String getFile() {
        return file;
    }

    public Boolean getCaptureSound() {
        return captureSound;
    }

    public String getVideoEncoder() {
        return videoEncoder;
    }

    public String getResolution() {
        return resolution;
    }

    public String getBitrate() {
        return bitrate;
    }
}
