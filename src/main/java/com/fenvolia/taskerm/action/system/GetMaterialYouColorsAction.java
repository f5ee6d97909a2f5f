/*
 * Runs the Material You colors action. Execute reads the hashtag option from the input and returns
 * a successful result whose output object resolves the system palette against the service context.
 */
package com.fenvolia.taskerm.action.system;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.IntResult;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class GetMaterialYouColorsAction extends ActionRunner<GetMaterialYouColorsInput> {
    public GetMaterialYouColorsAction(
            ExecuteService service,
            Configurable action,
            Bundle taskVars,
            ActionBase<GetMaterialYouColorsInput, ?, ?> actionBase
    ) {
        super(
                service,
                action,
                taskVars,
                actionBase
        );
    }

    @Override
    public ActionResult execute(GetMaterialYouColorsInput input) {
        // Input must be non-null. An unset option arrives here as null and becomes true below, so
        // hashtags are included by default.
        Boolean withHashTags = input.getOutputHashtags();
        return new IntResult<>(true, new com.fenvolia.taskerm.action.system.OutputGetMaterialYouColors(getService(), withHashTags != null ? withHashTags : true), null);
    }
}
