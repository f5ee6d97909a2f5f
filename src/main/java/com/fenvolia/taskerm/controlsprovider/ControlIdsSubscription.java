/*
 * Emits the controls for a list of requested ids to one subscriber. Each id is first tried as a
 * task control through the service's getControl. Only if that yields null is the id looked up
 * among the stored power menu actions via ControlIdLookup. Ids that match neither are skipped
 * without notice.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.Control;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.action.input.PowerMenuActionsStore;
import com.fenvolia.taskerm.action.input.StoredPowerMenuActions;
import com.fenvolia.taskerm.event.net.ControlsSyncNotifier;
import com.fenvolia.taskerm.util.BundleUtils;

import java.util.List;
import java.util.concurrent.Flow;

final class ControlIdsSubscription extends Lambda implements Function0 {
    // Given once to each subscriber, before its first control. Controls are emitted whatever
    // amount is requested, because request and cancel do nothing.
    static final Flow.Subscription NO_BACKPRESSURE = new Flow.Subscription() {
        @Override
        public void cancel() {
        }

        @Override
        public void request(long n) {
        }
    };
    final ControlIdsPublisher publisher;
    final Flow.Subscriber subscriber;

    @Override
    public Object invoke() {
        runSubscription();
        return Unit.INSTANCE;
    }

    public final void runSubscription() {
        // The actions are loaded once, before the loop, and every ControlIdLookup shares them.
        StoredPowerMenuActions loadPowerMenuActionsFrom = PowerMenuActionsStore.loadPowerMenuActionsFrom(publisher.tasker);
        subscriber.onSubscribe(NO_BACKPRESSURE);
        for (final String str : (List<String>) publisher.controlIds) {
            // Task ids carry the task prefix. getControl strips it and returns null when no task
            // has the remaining name.
            Control control = ControlsProviderServiceTasker.getControl(publisher.tasker, str);
            if (control == null) {
                control = (Control) BundleUtils.tryOrNull(null, new ControlIdLookup(str, this, loadPowerMenuActionsFrom), 1, null);
            }
            if (control != null) {
                subscriber.onNext(control);
            }
        }
        // Unlike AllControlsSubscription, no onComplete is sent here, and the service keeps this
        // subscriber for later onNext calls.
        ControlsSyncNotifier.setSyncing(publisher.tasker, false);
    }

    ControlIdsSubscription(ControlIdsPublisher controlIdsPublisher, Flow.Subscriber subscriber) {
        super(0);
        this.publisher = controlIdsPublisher;
        this.subscriber = subscriber;
    }
}
