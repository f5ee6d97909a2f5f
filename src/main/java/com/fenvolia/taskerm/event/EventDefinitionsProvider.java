package com.fenvolia.taskerm.event;

/**
 * Where the event types are had.
 */
public final class EventDefinitionsProvider {
    private static final EventDefinitions DEFINITIONS = new EventDefinitions();

    private EventDefinitionsProvider() {
    }

    public static EventDefinitions get() {
        return DEFINITIONS;
    }
}
