/*
 * Declares Request Permissions with two args, the permission list and the prompt switch, and
 * creates a RequestPermissionsAction for each run.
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

/** Request Permissions: asks the user for the runtime permissions the app lacks. */
public final class RequestPermissionsActionBase extends ActionBase<RequestPermissionsInput, ActionRunner<RequestPermissionsInput>, ActionEditResult> {
    public static final int CODE = 647;

    public RequestPermissionsActionBase() {
        // Arg 0 holds the permissions and arg 1 defaults to "true", matching the two ArgSpec
        // indexes in RequestPermissionsInput.
        super(new ActionSpec(CODE, R.string.an_request_permissions, 35, 0, "request_permissions",
                ActionSpec.ARG_TEXT, R.string.pl_permissions, "t:3", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_prompt_if_not_set, "true", 0, 1));
    }

    @Override
    public RequestPermissionsInput getDefaultInput() {
        return new RequestPermissionsInput();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        // Each run builds a new runner from the service, the configured action, the task variables
        // and this base.
        return new RequestPermissionsAction(service, action, taskVars, this);
    }
}
