/*
 * Consumer that takes a SecureSettingResult and discards it; StateEditHelper hands it to the base
 * argument setup so that result is ignored.
 */
package com.fenvolia.taskerm.helper.actions;

import com.fenvolia.taskerm.securesettings.SecureSettingResult;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class IgnoreResultConsumer<T> implements Consumer<SecureSettingResult> {
    public static final IgnoreResultConsumer INSTANCE = new IgnoreResultConsumer();

    
    /**
     * Does nothing with the value; only a null argument has an effect, by failing the parameter
     * check.
     */
    public final void consume(SecureSettingResult it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }
    
    @Override 
    public void accept(SecureSettingResult t) {
        consume(t);
    }
}
