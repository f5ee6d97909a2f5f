/*
 * Lists the timestamp formats, from a custom pattern to fixed millisecond and second forms.
 */
package com.fenvolia.taskerm.action.variables;

public enum TimestampFormat {
    Custom,
    Now,
    Millis,
    Seconds,
    ISO8601,
    MillisUTC,
    SecondsUTC
}
