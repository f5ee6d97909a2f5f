package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.util.Extensions;

import net.ixletro.android.taskerm.ActionEdit;

public final class CredentialsActionEdit extends ActionEditBase<ActionArgs> {
    public CredentialsActionEdit(ActionEdit actionEdit, com.fenvolia.taskerm.action.ActionBase<ActionArgs, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean shouldHideArg(int argId) {
        // Args 8 and 9 are biometric-only and need Android Q (BiometricPrompt gained them in API
        // 29). They are always hidden before Q, and from Q on unless the type is Biometric.
        boolean biometricArg = Extensions.contains(argId, new Object[]{8, 9});
        if (!AndroidVersion.INSTANCE.isQOrLater() && biometricArg) return true;
        if (getInput().getType() != PowerMenuAuthType.Biometric && biometricArg) return true;
        return false;
    }
}
