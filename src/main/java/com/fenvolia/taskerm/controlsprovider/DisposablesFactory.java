/*
 * Supplies the empty CompositeDisposable that the service's lazy disposables field creates on
 * first use. One shared INSTANCE is enough because it holds no state.
 */
package com.fenvolia.taskerm.controlsprovider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.CompositeDisposable;

final class DisposablesFactory extends Lambda implements Function0 {
    public static final DisposablesFactory INSTANCE = new DisposablesFactory();

    @Override
    public Object invoke() {
        return createDisposables();
    }

    public final CompositeDisposable createDisposables() {
        return new CompositeDisposable();
    }

    DisposablesFactory() {
        super(0);
    }
}
