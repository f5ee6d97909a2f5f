package com.fenvolia.taskerm.action.input;

/**
 * Base of the inputs of dialog actions whose arg 5 is a number picked in a dialog (DialogActionEdit).
 */
public abstract class DialogActionInput {
}
