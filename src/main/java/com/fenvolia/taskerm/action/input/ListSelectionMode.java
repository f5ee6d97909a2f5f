/*
 * Whether a list dialog accepts one item or several. It drives visible args and outputs.
 */
package com.fenvolia.taskerm.action.input;

public enum ListSelectionMode {
    Single,
    Multiple,
}
