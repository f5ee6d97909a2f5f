/*
 * Publishes the full list of offered controls. Each subscribe hands a new AllControlsSubscription
 * to RxRunner.run and, unlike ControlIdsPublisher, stores no subscriber on the service.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.Control;

import com.fenvolia.taskerm.rx.RxRunner;

import java.util.concurrent.Flow;

final class AllControlsPublisher<T> implements Flow.Publisher<Control> {
    final ControlsProviderServiceTasker tasker;

    @Override
    public final void subscribe(final Flow.Subscriber<? super Control> subscriber) {
        RxRunner.run(new AllControlsSubscription(this, subscriber));
    }

    AllControlsPublisher(ControlsProviderServiceTasker controlsProviderServiceTasker) {
        tasker = controlsProviderServiceTasker;
    }
}
