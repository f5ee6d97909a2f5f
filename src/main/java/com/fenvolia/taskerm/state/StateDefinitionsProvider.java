package com.fenvolia.taskerm.state;

/**
 * Where the state types are had.
 */
public final class StateDefinitionsProvider {
    private static final StateDefinitions DEFINITIONS = new StateDefinitions();

    private StateDefinitionsProvider() {
    }

    public static StateDefinitions get() {
        return DEFINITIONS;
    }
}
