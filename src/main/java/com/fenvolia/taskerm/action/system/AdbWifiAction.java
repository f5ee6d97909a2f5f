/*
 * Declares the ADB-over-Wi-Fi action. The constructor registers its argument layout through an
 * ActionSpec. The class then acts as the factory the framework calls for a default input, an
 * executor and an editor, each built around this same instance. Permission lookup reads the
 * toggle-debugging flag from the input and joins the matching permission set with a base set, and
 * getActionCode reports the fixed code held in actionCode.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.EditHelper;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.PermissionChecker;

import kotlin.collections.ArraysKt;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class AdbWifiAction extends ActionBase {

    /**
     * Fixed code that getActionCode returns, boxed to Integer, on every call.
     */
    private final int actionCode = 5248;

    public AdbWifiAction() {
        // After five leading values, the spec lists seven argument groups in order: output
        // variables, command, host, port, timeout seconds, toggle debugging and result encoding.
        // Each group is a type constant, a label resource, a spec string and two integers.
        super(new ActionSpec(
                375,
                R.string.an_adb_wifi,
                35,
                4,
                "adb_wifi",
                ActionSpec.ARG_OUTPUTS,
                R.string.pl_output_variables,
                "",
                1,
                0,
                ActionSpec.ARG_TEXT,
                R.string.pl_command,
                "adbsc:3",
                0,
                1,
                ActionSpec.ARG_TEXT,
                R.string.pl_host,
                "t:1:?",
                0,
                1,
                ActionSpec.ARG_TEXT,
                R.string.pl_port,
                "t:1:?",
                0,
                1,
                ActionSpec.ARG_INT,
                R.string.pl_timeout_seconds,
                "1:10:1",
                0,
                0,
                ActionSpec.ARG_BOOL,
                R.string.pl_toggle_debugging,
                "",
                0,
                0,
                ActionSpec.ARG_TEXT,
                R.string.pl_result_encoding,
                "t:1:?",
                0,
                1
        ));
    }

    /**
     * Builds an input that is null in every slot except the eighth, which is 127; each call
     * returns a new object.
     */
    public AdbWifiInput createDefaultInput() {
        // Every argument left at its default value
        return new AdbWifiInput(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                127,
                null
        );
    }

    public AdbWifiExecution createExecutor(
            ExecuteService service,
            Configurable action,
            Bundle taskVars
    ) {
        // Each call creates a new executor, passing this action instance as its last argument.
        return new AdbWifiExecution(
                service,
                action,
                taskVars,
                this
        );
    }

    @Override
    public ActionRunner createExecuteAction(
            ExecuteService service,
            Configurable action,
            Bundle taskVars
    ) {
        // Returns the typed executor from createExecutor, widened to ActionRunner for the
        // framework.
        return createExecutor(
                service,
                action,
                taskVars
        );
    }


    public AdbWifiEdit createEditor(ActionEdit actionEdit) {
        // Each call creates a new editor bound to this action instance.
        return new AdbWifiEdit(
                actionEdit,
                this
        );
    }

    @Override
    public EditHelper createEdit(HasArgsEdit edit) {
        // The cast throws ClassCastException for any HasArgsEdit that is not an ActionEdit.
        return createEditor((ActionEdit) edit);
    }

    public String[] getPermissions(Context context, AdbWifiInput input) {
        // A null input is treated as having no toggle value, so the check below receives null
        // instead of throwing.
        Boolean toggle = input != null ? input.getToggleDebugging() : null;
        // ArraysKt.plus returns a new array with the toggle-dependent set first and the base
        // permissions after it. With toggle true, for example, the result is the toggle-debugging
        // permissions followed by the base set.
        return ArraysKt.plus(
        		BundleUtils.isTrue(toggle) ?
                        PermissionChecker.Companion.getToggleDebuggingPermissions()
                        :
                        PermissionChecker.Companion.getNoToggleDebuggingPermissions(),
        PermissionChecker.Companion.getBasePermissions()
        );
    }

    @Override
    public Object getDefaultInput() {
        // Each call builds a fresh default input through createDefaultInput.
        return createDefaultInput();
    }

    @Override
    public String[] getPermissionsFor(Context context, Object input) {
        // Any non-null input that is not an AdbWifiInput throws ClassCastException. A null input
        // is cast without error and reaches getPermissions as null.
        return getPermissions(context, (AdbWifiInput) input);
    }

    @Override
    public Integer getActionCode() {
        return actionCode;
    }
}
