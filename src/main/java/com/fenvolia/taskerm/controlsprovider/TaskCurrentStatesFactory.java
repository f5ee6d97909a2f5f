/*
 * Creates the empty map of the last toggle state per task control id for the service's lazy field.
 * tryPerformTaskAction writes to it and buildControl reads from it.
 */
package com.fenvolia.taskerm.controlsprovider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

final class TaskCurrentStatesFactory extends Lambda implements Function0 {
    public static final TaskCurrentStatesFactory INSTANCE = new TaskCurrentStatesFactory();

    @Override
    public Object invoke() {
        return createStateMap();
    }

    public final HashMap<String, Boolean> createStateMap() {
        return new HashMap<>();
    }

    TaskCurrentStatesFactory() {
        super(0);
    }
}
