/*
 * A stateless no-op Function0 that the service passes to RxRunner.observeWithAction, where nothing
 * needs to run.
 */
package com.fenvolia.taskerm.controlsprovider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public final void noOp() {
    }

    @Override
    public Object invoke() {
        noOp();
        return Unit.INSTANCE;
    }

    EmptyAction() {
        super(0);
    }
}
