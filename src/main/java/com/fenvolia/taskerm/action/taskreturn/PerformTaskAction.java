package com.fenvolia.taskerm.action.taskreturn;

import com.fenvolia.taskerm.action.ActionBase;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.R;

/**
 * Perform Task: runs another task by name as a child of the running one (ExecuteService runs it),
 * with %par1 and %par2, the variable that the child's Return answers into, whether that Return may
 * replace the caller's variables, and whether the answer is a structure. Args 5 to 8 are not
 * shown (a widget's task sets arg 5).
 */
public final class PerformTaskAction extends ActionBase {
    public PerformTaskAction() {
        super(new ActionSpec(
                130, R.string.an_perform_task, 105, 0,
                "perform_task",
                ActionSpec.ARG_TEXT, R.string.pl_name, "t:1", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_description, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_parameter_1, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_parameter_2, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_return_value_variable, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, 0, "false", 0, 1,
                ActionSpec.ARG_TEXT, 0, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, 0, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, 0, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_allow_overwrite_variables, "false", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_make_output_structure, "false", 0, 1
        ));
    }
}
