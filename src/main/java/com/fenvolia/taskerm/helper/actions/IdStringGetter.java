/*
 * Stateless singleton function mapping an NFCTagTasker to its id string;
 * EventEditHelper.setNfcIdText passes it to NfcTextSetter as the selector for what to show.
 */
package com.fenvolia.taskerm.helper.actions;

import com.fenvolia.taskerm.nfc.NFCTagTasker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdStringGetter extends Lambda implements Function1 {
    public static final IdStringGetter INSTANCE = new IdStringGetter();

    
    public final String getIdString(NFCTagTasker receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        return receiver$0.getIdString();
    }

    IdStringGetter() {
        super(1);
    }

    /**
     * The cast is unchecked, so an argument that is not an NFCTagTasker throws ClassCastException,
     * and a null one fails the parameter check.
     */
    @Override
    public Object invoke(Object obj) {
        return getIdString((NFCTagTasker) obj);
    }
}
