package com.fenvolia.taskerm.action.input;

/**
 * Base of the output objects that an action here gives back; it adds no variables of its own.
 */
public abstract class OutputObjectBase {
    public OutputObjectBase() {
    }
}
