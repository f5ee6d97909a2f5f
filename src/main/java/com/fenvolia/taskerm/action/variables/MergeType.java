/*
 * Lists the two merge modes that FormattedEdit reads to choose which of fields 3 and 4 is enabled.
 */
package com.fenvolia.taskerm.action.variables;

public enum MergeType {
    Simple,
    Formatted
}
