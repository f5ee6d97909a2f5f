/*
 * Declares Get Material You Colors and creates a GetMaterialYouColorsAction for each run. Its
 * input reads only arg 1, the hashtag switch.
 */
package com.fenvolia.taskerm.action.system;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;

/** Get Material You Colors: the system palette's 65 colours into %my_ variables (Android 12+). */
public final class GetMaterialYouColorsActionBase extends ActionBase<GetMaterialYouColorsInput, ActionRunner<GetMaterialYouColorsInput>, ActionEditResult> {
    public static final int CODE = 646;

    public GetMaterialYouColorsActionBase() {
        // Arg 0 is the outputs list. Arg 1, output hashtags, defaults to "true", so the colours
        // come with a leading # unless the user turns it off. GetMaterialYouColorsInput reads this
        // value at index 1.
        super(new ActionSpec(CODE, R.string.an_get_material_you_colors, 35, 0, "get_material_you_colors",
                ActionSpec.ARG_OUTPUTS, R.string.pl_output_variables, "", 1, 0,
                ActionSpec.ARG_BOOL, R.string.pl_output_hashtags, "true", 0, 1));
    }

    @Override
    public GetMaterialYouColorsInput getDefaultInput() {
        return new GetMaterialYouColorsInput();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        // Each run builds a new runner from the service, the configured action, the task variables
        // and this base.
        return new GetMaterialYouColorsAction(service, action, taskVars, this);
    }
}
