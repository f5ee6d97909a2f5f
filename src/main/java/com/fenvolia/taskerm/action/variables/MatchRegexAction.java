/*
 * Declares the regex match action: its argument layout, its action code, and the objects it
 * builds. The base class calls getRunner, getEditHelper, getArrayResId and getDefaultInput, and
 * each one hands off to a create method here. Running the action goes through RegexMatchExecute,
 * editing goes through RegexOutputEdit, and each default input is a new RegexInput.
 */
package com.fenvolia.taskerm.action.variables;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionDefinition;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class MatchRegexAction extends ActionBase<RegexInput, ActionRunner<RegexInput>, ActionEditResult> {
    public MatchRegexAction() {
        // The argument definitions are passed on to ActionDefinition as they are. The resource ids
        // name the arguments in order: output variables, type, text, matches regex, match pattern.
        super(new ActionDefinition(396, R.string.an_match_regex, 120, 4,
                "match_regex", 5, R.string.pl_output_variables, "", 1, 0, 0,
                R.string.pl_type, "", 0, 0, 1,
                R.string.pl_text, "t:3", 0, 1, 1,
                R.string.ml_matches_regex, "t:3", 0, 1, 1,
                R.string.pl_match_pattern, "t:3", 0, 1));
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable configurable, Bundle bundle) {
        // The Bundle is passed on as taskVars, and createExecutor rejects a null Bundle.
        return createExecutor(service, configurable, bundle);
    }

    @Override
    public ActionEditResult getEditHelper(HasArgsEdit edit) {
        // The cast assumes every edit host passed in here is an ActionEdit.
        return createEdit((ActionEdit) edit);
    }

    @Override
    public Integer getArrayResId(Resources resources, int i, ConfigurableBase configurable) {
        // Every argument index gets the same array, because getMatchTypes ignores both the code
        // and the configurable.
        return getMatchTypes(resources, i, (Configurable) configurable);
    }

    public RegexOutputEdit createEdit(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new RegexOutputEdit(actionEdit, this);
    }

    public final RegexInput createInput() {
        // Every call builds a new RegexInput, so no two callers share a default instance.
        return new RegexInput(null, null, null, null, null, 31, null);
    }

    public final Integer getMatchTypes(Resources res, int code, Configurable configurable) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        return Integer.valueOf(R.array.match_types);
    }

    @Override
    public RegexInput getDefaultInput() {
        return createInput();
    }

    /**
     * Each call builds a new runner that is tied to this action and to the given task variables.
     */
    public final RegexMatchExecute createExecutor(ExecuteService service, Configurable action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        return new RegexMatchExecute(service, action, taskVars, this);
    }

    @Override
    public Integer getActionCode() {
        return 5260;
    }
}
