/*
 * Declares the screen capture action type: a spec of seven args, an empty ScreenCaptureInput as
 * default input, ScreenCaptureExecute as runner and ScreenCaptureEdit as editor. The mode arg is a
 * spinner whose items map onto ScreenCaptureMode; the other args are the file, sound flag,
 * encoder, resolution and bit rate that ScreenCaptureInput reads by index. Its permissions depend
 * on the input, so one is asked for only when a run will record sound.
 */
package com.fenvolia.taskerm.action.display;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Screen Capture: starts recording the screen to an mp4 file, stops it, or tells whether it runs.
 */
public final class ScreenCaptureAction extends ActionBase<ScreenCaptureInput, ActionRunner<ScreenCaptureInput>, ActionEditResult> {
    public static final int CODE = 642;

    public ScreenCaptureAction() {
        // Arg 0 holds the output variables, which is why the mode sits at index 1 both here and in
        // ScreenCaptureInput; a new arg must keep both index lists in step. The capture sound flag
        // defaults to false.
        super(new ActionSpec(CODE, R.string.an_screen_capture, 30, 0, "screen_capture",
                ActionSpec.ARG_OUTPUTS, R.string.pl_output_variables, "", 1, 0,
                ActionSpec.ARG_INT, R.string.pl_mode, "", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_file, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_capture_sound, "false", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_video_encoder, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_resolution, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_bitrate, "t:1:?", 0, 1));
    }

    @Override
    public ScreenCaptureInput getDefaultInput() {
        return new ScreenCaptureInput();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        return new ScreenCaptureExecute(service, action, taskVars, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new ScreenCaptureEdit((ActionEdit) edit, this);
    }

    @Override
    public Integer getTypeSources(Resources resources, int argIndex, ConfigurableBase action) {
        // Index 1 rather than 0, because arg 0 is the output variables.
        return argIndex == 1 ? R.array.screen_capture_modes : null;
    }

    /** Sound is recorded from the microphone. */
    @Override
    public String[] getRequiredPermissions(Context context, ScreenCaptureInput input) {
        // Both conditions must hold: Boolean.TRUE.equals treats an unset sound flag as off, and a
        // Stop or Query run with sound on asks for nothing. Null, as in ActionBase's default,
        // stands for no permission needed.
        return Boolean.TRUE.equals(input.getCaptureSound()) && input.getMode() == ScreenCaptureMode.Start
                ? new String[]{Manifest.permission.RECORD_AUDIO} : null;
    }
}
