package com.fenvolia.taskerm.action.input;

/**
 * Base of the inputs whose actions need no editor rules of their own (SimpleActionEdit).
 */
public abstract class SimpleActionInput {
}
