/*
 * Declares the display size action type: a spec with an int scale arg and an optional text manual
 * density, an empty DisplayDensityInput as default input, DisplayDensityExecute as runner and a
 * string array for the scale spinner. ActionBase's chain of hooks reaches these overrides, and the
 * runner is handed this object as its action base.
 */
package com.fenvolia.taskerm.action.display;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;

/**
 * Display Size: sets the screen density to a scale of the current one, or to a manual value.
 */
public final class DisplayDensityAction extends ActionBase<DisplayDensityInput, ActionRunner<DisplayDensityInput>, ActionEditResult> {
    public static final int CODE = 643;

    public DisplayDensityAction() {
        // Arg 0 is the scale the spinner picks; arg 1 is free text that the runner parses as an
        // int and that then takes the place of the scaled density.
        super(new ActionSpec(CODE, R.string.an_display_size, 30, 0, "display_size",
                ActionSpec.ARG_INT, R.string.pl_size, "", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_manual_density, "t:1:?", 0, 1));
    }

    @Override
    public DisplayDensityInput getDefaultInput() {
        return new DisplayDensityInput();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        return new DisplayDensityExecute(service, action, taskVars, this);
    }

    @Override
    public Integer getTypeSources(Resources resources, int argIndex, ConfigurableBase action) {
        // Only arg 0 is a spinner; the runner turns the chosen int into a DensityScale through
        // BundleUtils.enumFromValue, so the array's items must line up with that enum.
        return argIndex == 0 ? R.array.display_size_scales : null;
    }
}
