/*
 * Declares the function action type: an output variables arg and a text arg holding the calls,
 * with FunctionAction as default input and FunctionExecute as runner. Its permissions come from
 * the input itself, so they depend on which functions the text calls.
 */
package com.fenvolia.taskerm.action.function

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.ActionEditResult
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R

/**
 * The function action: arg 1 holds one or more function calls, such as "generateUUID()"; each
 * function runs and its outputs are set as variables.
 */
class FunctionActionBase : ActionBase<FunctionAction, ActionRunner<FunctionAction>, ActionEditResult>(
    ActionSpec(
        CODE, R.string.an_function, 120, 4, "function",
        ActionSpec.ARG_OUTPUTS, R.string.pl_output_variables, "", 1, 0,
        ActionSpec.ARG_TEXT, R.string.pl_function, "t:3", 0, 1
    )
) {
    override fun getDefaultInput() = FunctionAction()

    override fun execute(service: ExecuteService, action: Configurable, taskVars: Bundle): ActionRunner<*> =
        FunctionExecute(service, action, taskVars, this)

    /**
     * Delegates to FunctionAction, so the permissions asked for change with the functions named in
     * arg 1 instead of being fixed for the action.
     */
    override fun getRequiredPermissions(context: Context, input: FunctionAction): Array<String>? =
        input.getPermissions(context)

    companion object {
        // The key under which ActionRegistry files this type, read back through the spec.
        const val CODE = 1045
    }
}
