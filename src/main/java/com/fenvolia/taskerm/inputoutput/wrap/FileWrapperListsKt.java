/*
 * Builds MultiOutput collections. Each builder creates a fresh MultiOutput and fills it:
 * newWrapper passes one object and a Context to addFrom, newWrapperList passes a collection of
 * OutputEntry items to addAll. The result is always a new instance, so the caller's collection is
 * never modified.
 */
package com.fenvolia.taskerm.inputoutput.wrap;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class FileWrapperListsKt {
    public static final MultiOutput newWrapper(Context context, Object obj) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        MultiOutput multiOutput = new MultiOutput();
        multiOutput.addFrom(context, obj);
        return multiOutput;
    }

    public static final MultiOutput newWrapperList(Collection<? extends OutputEntry> collection) {
        Intrinsics.checkParameterIsNotNull(collection, "list");
        MultiOutput multiOutput = new MultiOutput();
        multiOutput.addAll(collection);
        return multiOutput;
    }

    /**
     * Receiver-style form of newWrapperList, with the same result.
     */
    public static final MultiOutput toWrapperList(Collection<? extends OutputEntry> collection) {
        Intrinsics.checkParameterIsNotNull(collection, "receiver$0");
        return newWrapperList(collection);
    }
}
