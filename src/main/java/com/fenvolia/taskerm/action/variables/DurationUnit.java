/*
 * Five duration units, from None through Seconds, Minutes and Hours to Days.
 */
package com.fenvolia.taskerm.action.variables;

public enum DurationUnit {
    None,
    Seconds,
    Minutes,
    Hours,
    Days
}
