/*
 * Defines the authentication dialog action: its constructor registers an ActionSpec listing ten
 * arguments, and the base-class hooks (execute, createEdit, createDefaults, getTypeSources)
 * forward to typed helpers that build the executor, the edit screen, the default arguments and the
 * type sources. Argument 0 holds the dialog type. The static isBiometric check reads that argument
 * through the shared companion and compares it with PowerMenuAuthType.Biometric.
 */
package com.fenvolia.taskerm.action.input;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.BundleUtils;

import net.ixletro.android.taskerm.ActionArg;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

public final class AuthenticationDialogAction extends ActionBase {

    public AuthenticationDialogAction() {
        // The order of argument groups here fixes each argument's index, and other code relies on
        // it: index 0 is the type argument that getTypeSourcesId and isBiometricAuth both read.
        super(new ActionSpec(314, R.string.an_authentication_dialog, 55, 4, "authentication_dialog", 0,
                R.string.pl_type, "", 0, 1, 1,
                R.string.pl_title, "t:1", 0, 1, 1,
                R.string.pl_subtitle, "t:1:?", 0, 1, 1,
                R.string.pl_description, "t:1:?", 0, 1, 1,
                R.string.pl_cancel_button_text, "t:1:?", 0, 1, 0,
                R.string.pl_number_of_attempts, "1:5:3", 0, 1, 1,
                R.string.pl_read_result_to, "uvar:1:?", 0, 0, 0,
                R.string.pl_timeout_seconds, "5:120:10", 0, 0, 3,
                R.string.pl_confirmation_required, "", 0, 0, 3,
                R.string.pl_device_credentialAllowed, "", 0, 0));
        
    }


    /**
     * Static shortcut for callers without the companion; the result is true only when argument 0
     * resolves to the Biometric constant.
     */
    public static final boolean isBiometric(Configurable configurable) {
        return companion.isBiometricAuth(configurable);
    }

    public ActionExecution newExecutor(ExecuteService service, Configurable action, Bundle taskVars) {
        return new ActionExecution(service, action, taskVars, this);
    }

    public Integer getTypeSourcesId(Resources res, int argIndex, Configurable action) {
        // Type sources exist only for argIndex 0; every other arg gets null.
        return argIndex != 0 ? null : Integer.valueOf(R.array.authentication_dialog_type_sources);
    }

    public ActionArgs newDefaultArgs() {
        // Every position is null except the eleventh, which is passed as 1023.
        return new ActionArgs(null, null, null, null, null, null, null, null, null, null, 1023, null);
    }

    public CredentialsActionEdit newEdit(ActionEdit actionEdit) {
        return new CredentialsActionEdit(actionEdit, this);
    }

    /**
     * These four overrides adapt the base-class signatures to the typed helpers above by casting;
     * an edit that is not an ActionEdit or an action that is not a Configurable throws
     * ClassCastException.
     */
    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        return newExecutor(service, action, taskVars);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return newEdit((ActionEdit) edit);
    }

    @Override
    public Object createDefaults() {
        return newDefaultArgs();
    }

    @Override
    public Integer getTypeSources(Resources res, int argIndex, ConfigurableBase action) {
        return getTypeSourcesId(res, argIndex, (Configurable) action);
    }

    public static final class Companion {

        private Companion() {
        }

        public final boolean isBiometricAuth(Configurable configurable) {
            // A null configurable or a missing argument 0 gives a null type, and null never equals
            // Biometric, so those cases return false instead of throwing.
            ActionArg typeArg = configurable != null ? configurable.getArg(0) : null;
            return (typeArg != null ? BundleUtils.getEnum(typeArg.getStringValue(), PowerMenuAuthType.class) : null) == PowerMenuAuthType.Biometric;
        }
    }
	/**
	 * Companion's constructor is private, so this field is the single instance the class creates.
	 */
	public static final Companion companion = new Companion();
}
