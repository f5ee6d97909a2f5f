/*
 * Publishes the controls the system asks for by id. Each subscribe stores the subscriber on the
 * service, so later updated controls can be pushed to it, and then hands a ControlIdsSubscription
 * to RxRunner.run.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.Control;

import com.fenvolia.taskerm.rx.RxRunner;

import java.util.List;
import java.util.concurrent.Flow;

final class ControlIdsPublisher<T> implements Flow.Publisher<Control> {

    final ControlsProviderServiceTasker tasker;
    final List controlIds;

    @Override
    public final void subscribe(final Flow.Subscriber<? super Control> subscriber) {
        tasker.setSubscriber(subscriber);
        RxRunner.run(new ControlIdsSubscription(this, subscriber));
    }

    ControlIdsPublisher(ControlsProviderServiceTasker controlsProviderServiceTasker, List list) {
        tasker = controlsProviderServiceTasker;
        controlIds = list;
    }
}
