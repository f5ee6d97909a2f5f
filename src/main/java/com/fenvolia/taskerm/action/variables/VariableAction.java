package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.HasArgsEdit;

/**
 * An action type that merges values Simply or Formatted (MergeType) and is edited by
 * FormattedEdit. A subclass gives the spec and the runner.
 */
public abstract class VariableAction extends ActionBase<FormattedInput, ActionRunner<FormattedInput>, ActionEditResult> {
    public VariableAction(ActionSpec spec) {
        super(spec);
    }

    @Override
    public ActionEditResult getEditHelper(HasArgsEdit edit) {
        return new FormattedEdit((ActionEdit) edit, this);
    }

    @Override
    public FormattedInput getDefaultInput() {
        return new FormattedInput();
    }
}
