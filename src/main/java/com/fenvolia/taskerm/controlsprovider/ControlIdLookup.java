/*
 * Fallback for ControlIdsSubscription when a requested id matches no task. It looks the id up
 * among the stored power menu actions and builds that action's control. It returns null when no
 * action has the id or when getControl gives no Single.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.Control;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.action.input.StoredPowerMenuAction;
import com.fenvolia.taskerm.action.input.StoredPowerMenuActions;

final class ControlIdLookup extends Lambda implements Function0 {
    final String controlId;
    final ControlIdsSubscription subscription;
    final StoredPowerMenuActions actions;

    @Override
    public Object invoke() {
        return createControl();
    }

    public final Control createControl() {
        StoredPowerMenuAction action = actions.byId(controlId);
        if (action != null) {
            Single<Control> control = action.getControl(ControlsProviderServiceTasker.getSelf(subscription.publisher.tasker));
            if (control != null) {
                // blockingGet waits on the calling thread until the Single yields the control.
                return control.blockingGet();
            }
        }
        return null;
    }

    ControlIdLookup(String controlId, ControlIdsSubscription subscription, StoredPowerMenuActions actions) {
        super(0);
        this.controlId = controlId;
        this.subscription = subscription;
        this.actions = actions;
    }
}
