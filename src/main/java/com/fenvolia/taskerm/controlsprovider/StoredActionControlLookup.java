package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.Control;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.action.input.StoredPowerMenuAction;

/**
 * Builds the control for one stored power menu action. The caller runs it through tryOrNull and
 * skips a null result.
 */
final class StoredActionControlLookup extends Lambda implements Function0 {
    final StoredPowerMenuAction action;
    final AllControlsSubscription subscription;

    @Override
    public Object invoke() {
        return createControl();
    }

    public final Control createControl() {
        return (Control) action.getControl(ControlsProviderServiceTasker.getSelf(subscription.publisher.tasker))
                .blockingGet();
    }

    StoredActionControlLookup(StoredPowerMenuAction storedPowerMenuAction, AllControlsSubscription allControlsSubscription) {
        super(0);
        this.action = storedPowerMenuAction;
        this.subscription = allControlsSubscription;
    }
}
