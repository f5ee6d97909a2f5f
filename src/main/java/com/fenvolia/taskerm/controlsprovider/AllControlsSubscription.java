/*
 * Emits every available control to one subscriber and then completes. It first sends one control
 * per stored power menu action, built by StoredActionControlLookup, and then one per task of the
 * active Tasker data in alphabetical order, built by TaskControlMapper. Both helpers reach the
 * service through the publisher field.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.Control;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.SequencesKt;

import com.fenvolia.taskerm.action.input.PowerMenuActionsStore;
import com.fenvolia.taskerm.action.input.StoredPowerMenuAction;
import com.fenvolia.taskerm.event.net.ControlsSyncNotifier;
import com.fenvolia.taskerm.util.BundleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Flow;

import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.TaskerData;

final class AllControlsSubscription extends Lambda implements Function0 {
    final AllControlsPublisher publisher;
    final Flow.Subscriber subscriber;

    @Override
    public Object invoke() {
        runSubscription();
        return Unit.INSTANCE;
    }

    public final void runSubscription() {
        // onSubscribe has to come before any onNext. The shared subscription ignores request
        // counts, so all controls are sent at once.
        subscriber.onSubscribe(ControlIdsSubscription.NO_BACKPRESSURE);
        for (StoredPowerMenuAction storedPowerMenuAction : PowerMenuActionsStore.loadPowerMenuActionsFrom(publisher.tasker)) {
            // A null result, for an action whose control could not be built, is skipped rather
            // than sent.
            Control control = (Control) BundleUtils.tryOrNull(null, new StoredActionControlLookup(storedPowerMenuAction, this), 1, null);
            if (control != null) {
                subscriber.onNext(control);
            }
        }
        TaskerData taskActive = TaskerData.getActive(ControlsProviderServiceTasker.getSelf(publisher.tasker));
        ArrayList<TaskEditor> namedTasks = taskActive.getSortedTasks(-2, TaskEditor.SortOrder.Alpha);
        // mapNotNull drops tasks for which buildControl returns null, such as tasks that have no
        // name.
        Iterator iterator = SequencesKt.mapNotNull(CollectionsKt.asSequence(namedTasks), new TaskControlMapper(this)).iterator();
        while (iterator.hasNext()) {
            subscriber.onNext(iterator.next());
        }
        subscriber.onComplete();
        // Syncing is flagged true only after onComplete has been sent.
        ControlsSyncNotifier.setSyncing(publisher.tasker, true);
    }

    AllControlsSubscription(AllControlsPublisher allControlsPublisher, Flow.Subscriber subscriber) {
        super(0);
        this.publisher = allControlsPublisher;
        this.subscriber = subscriber;
    }
}
