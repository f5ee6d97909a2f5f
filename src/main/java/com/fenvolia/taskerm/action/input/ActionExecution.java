package com.fenvolia.taskerm.action.input;

import android.os.Bundle;

import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

/**
 * Runs the Authentication Dialog: the prompt of the chosen type in the generic-action host. With a
 * "read result to" variable, that variable gets true or false and the action succeeds; without
 * one, a failed authentication fails the action.
 */
public final class ActionExecution extends ActionRunner<ActionArgs> {
    public ActionExecution(ExecuteService service, Configurable action, Bundle taskVars, AuthenticationDialogAction actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public ActionResult execute(ActionArgs input) {
        Integer attempts = input.getNumberOfAttempts();
        Integer timeout = input.getTimeoutSeconds();
        ActionResult result = new GenericActionAuthenticate(
                input.getType() == PowerMenuAuthType.Biometric,
                input.getTitle(),
                input.getSubtitle(),
                input.getDescription(),
                input.getCancelButtonText(),
                attempts != null ? attempts : 3,
                timeout != null ? timeout : 10,
                Boolean.TRUE.equals(input.getConfirmationRequired()),
                Boolean.TRUE.equals(input.getDeviceCredentialAllowed())
        ).run(getService()).blockingGet();
        String variable = input.getReadResultTo();
        if (variable == null)
            return result;
        storeVariable(variable, String.valueOf(result.isSuccess()), false, false);
        return ResultFactory.success(null);
    }
}
