/*
 * Hides status bar icons by handing the input's icon names to the inherited processIcons, together
 * with a converter that turns each name into an icon id through resolveId.
 */
package com.fenvolia.taskerm.action.display;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.action.setting.SettingActionBase;
import com.fenvolia.taskerm.helper.actions.execute.ActionExecutor;
import com.fenvolia.taskerm.util.ActionResult;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class HideIconsExecute extends ActionExecutor<StatusBarIconsInput> {

    @Override
    @NotNull
    public ActionResult execute(@NotNull StatusBarIconsInput input) {
        // The anonymous Function1 is the per-name mapping processIcons applies; invoke only casts
        // the name to String and boxes the int id.
        return processIcons(input.getIconsToHideForExecute(), new kotlin.jvm.functions.Function1() {
            public int toIconId(@NotNull String it) {
                // The lookup uses this executor as its receiver, so it can draw on the executor's
                // service and state when resolving the name.
                return resolveId(HideIconsExecute.this, it, false, false, 6, null);
            }

            @Override
            public Object invoke(Object obj) {
                return toIconId((String) obj);
            }
        });
    }

    public HideIconsExecute(@NotNull ExecuteService service, @NotNull Configurable action, @NotNull SettingActionBase<StatusBarIconsInput> actionBase, @NotNull Bundle taskVars) {
        super(service, action, actionBase, taskVars);
    }
}
