/*
 * The Function1 used in AllControlsSubscription's mapNotNull to turn each task into its control
 * via the service's buildControl. A null return, for example for an unnamed task, makes mapNotNull
 * drop that task from the emitted list.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.Control;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.TaskEditor;

final class TaskControlMapper extends Lambda implements Function1 {
    final AllControlsSubscription subscription;

    @Override
    public Object invoke(Object o) {
        return mapControl((TaskEditor) o);
    }

    public final Control mapControl(TaskEditor taskEditor) {
        return ControlsProviderServiceTasker.buildControl(subscription.publisher.tasker, taskEditor);
    }

    TaskControlMapper(AllControlsSubscription allControlsSubscription) {
        super(1);
        this.subscription = allControlsSubscription;
    }
}
