package com.fenvolia.taskerm.configurable;

/**
 * The types of one kind of profile context (events or states), by code.
 */
public interface ConfigurableDefinitions {
    /** The type with this code; null when there is none. */
    Configurable get(int code);
}
