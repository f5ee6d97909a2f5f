/*
 * Changes the display density for an action run. It reads an integer argument that selects a
 * DensityScale. The target density is the input's manual text if that parses as a whole number,
 * and otherwise the controller's current density times the scale factor. When direct change is
 * supported or secure settings can be written, it sets the density through the DensityController
 * and falls back to TaskerBackCompat if that throws. Otherwise it goes straight to
 * TaskerBackCompat and blocks until that result arrives.
 */
package com.fenvolia.taskerm.action.display;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.density.DensityController;
import com.fenvolia.taskerm.density.DensityControllerProvider;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ErrorResult;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import net.ixletro.android.tasker.InputDisplayDensity;
import net.ixletro.android.tasker.TaskerBackCompat;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class DisplayDensityExecute extends ActionRunner<DisplayDensityInput> {

    @Override
    @NotNull
    public ActionResult execute(@NotNull DisplayDensityInput input) {
        // A null argument means no size was chosen, which ends in the error result at the bottom.
        Integer arg = (Integer) ActionRunner.getArg(this, 0, Integer.class, false, 4, null);
        if (arg != null) {
            DensityScale densityScale = (DensityScale) BundleUtils.enumFromValue(arg.intValue(), DensityScale.class);
            DensityController densityController = DensityControllerProvider.instance.getController();
            String manual = input.getManual();
            // Manual text that is not a plain integer, such as "420dp", becomes null, so the
            // scaled value is used instead.
            Integer manualDensity = manual != null ? kotlin.text.StringsKt.toIntOrNull(manual) : null;
            // A parsed manual value wins even though a scale was chosen; otherwise, for example, a
            // current density of 400 with a factor of 1.1 gives 440 after rounding to the nearest
            // integer.
            int density = manualDensity != null ? manualDensity : kotlin.math.MathKt.roundToInt(densityController.getDensity() * densityScale.getFactor());
            if (AndroidVersion.Companion.supportsDirectDensityChange() || ContextUtils.canWriteSecureSettings(getService())) {
                ActionResult actionResult;
                try {
                    densityController.setDensity(density);
                    actionResult = new SimpleResultSuccess();
                } catch (Throwable th) {
                    // Setting the density directly failed, so use the compat route
                    actionResult = TaskerBackCompat.instance.displayDensity(getService(), new InputDisplayDensity(density)).blockingGet();
                }
                return actionResult;
            }
            // With neither capability, the compat route is the only one tried, and blockingGet
            // holds the calling thread until it finishes.
            return TaskerBackCompat.instance.displayDensity(getService(), new InputDisplayDensity(density)).blockingGet();
        }
        return new ErrorResult("No display size value to set");
    }

    public DisplayDensityExecute(@NotNull ExecuteService service, @NotNull Configurable action, @NotNull Bundle taskVars, @NotNull ActionBase<DisplayDensityInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }
}
