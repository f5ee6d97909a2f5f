/*
 * Stateless singleton function mapping an NFCTagTasker to its payload string;
 * EventEditHelper.setNfcPayloadText passes it to NfcTextSetter as the selector.
 */
package com.fenvolia.taskerm.helper.actions;

import com.fenvolia.taskerm.nfc.NFCTagTasker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PayloadGetter extends Lambda implements Function1 {
    public static final PayloadGetter INSTANCE = new PayloadGetter();

    
    public final String getPayloadString(NFCTagTasker receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        return receiver$0.getPayload();
    }

    PayloadGetter() {
        super(1);
    }

    /**
     * The cast is unchecked, so an argument that is not an NFCTagTasker throws ClassCastException,
     * and a null one fails the parameter check.
     */
    @Override
    public Object invoke(Object obj) {
        return getPayloadString((NFCTagTasker) obj);
    }
}
