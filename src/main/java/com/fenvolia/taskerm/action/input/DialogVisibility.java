/*
 * Two states a dialog can be put in: shown or closed.
 */
package com.fenvolia.taskerm.action.input;

public enum DialogVisibility {
    Show,
    Close
}
