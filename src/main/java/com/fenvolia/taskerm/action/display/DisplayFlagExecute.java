/*
 * Runs a flag setting by passing the first integer argument straight to the inherited setValue and
 * returning its result.
 */
package com.fenvolia.taskerm.action.display;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.helper.actions.execute.ActionExecutor;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.action.setting.SettingActionBase;
import com.fenvolia.taskerm.util.ActionResult;

public final class DisplayFlagExecute extends ActionExecutor<ExecuteAction> {
    @Override
    @NotNull
    public ActionResult execute(@NotNull ExecuteAction input) {
        // The cast matches the Integer.class requested from getArg; a null argument is passed to
        // setValue unchanged.
        return setValue((Integer) ActionRunner.getArg(this, 0, Integer.class, false, 4, null));
    }

    private boolean running;

    @Override
    public boolean isRunning() {
        // Reports the running field as it stands; nothing in this class assigns it.
        return running;
    }

    public DisplayFlagExecute(@NotNull ExecuteService service, @NotNull Configurable action, @NotNull SettingActionBase<ExecuteAction> actionBase) {
        super(service, action, actionBase, null, 8, null);
    }
}
