/*
 * Creates the empty map of the last range value per task control id, built lazily once per
 * service. setTaskCurrentRange adds entries when a control action arrives.
 */
package com.fenvolia.taskerm.controlsprovider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

final class TaskCurrentRangesFactory extends Lambda implements Function0 {
    public static final TaskCurrentRangesFactory INSTANCE = new TaskCurrentRangesFactory();

    @Override
    public Object invoke() {
        return createRangeMap();
    }

    public final HashMap<String, Float> createRangeMap() {
        return new HashMap<>();
    }

    TaskCurrentRangesFactory() {
        super(0);
    }
}
