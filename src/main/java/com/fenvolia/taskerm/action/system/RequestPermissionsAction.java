/*
 * Runs the request-permissions action. Execute first checks whether the listed permissions are
 * already held and succeeds at once if they are. Otherwise it starts the missing-permissions
 * request flow and waits for its result, which becomes the action result.
 */
package com.fenvolia.taskerm.action.system;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestMissingPermissions;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.PermissionChecker;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import java.util.Arrays;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class RequestPermissionsAction extends ActionRunner<RequestPermissionsInput> {

    public RequestPermissionsAction(
            ExecuteService service,
            Configurable action,
            Bundle taskVars,
            ActionBase<RequestPermissionsInput, ?, ?> actionBase
    ) {
        super(
                service,
                action,
                taskVars,
                actionBase
        );
    }

    @Override
    public ActionResult execute(RequestPermissionsInput input) {
        // A null array throws NullPointerException at the length read below. The checker gets its
        // own copy, while the original array goes to the request flow.
        String[] permissions = input.getPermissions();
        // Second constructor argument left at its default value
        if (
                new PermissionChecker(
                        getService(),
                        0,
                        Arrays.copyOf(permissions, permissions.length),
                        2,
                        null
                ).hasPermissions()
        ) {
            // When the check passes, no request screen is started.
            return new SimpleResultSuccess();
        }

        // blockingGet waits on the current thread until the request flow produces its result,
        // which is returned as is; the input's prompt setting is passed through unchanged.
        return
                new GenericActionActivityRequestMissingPermissions(
                        permissions,
                        input.getPromptIfNotSet()
                )
                        .run(getService())
                        .blockingGet();
    }
}
