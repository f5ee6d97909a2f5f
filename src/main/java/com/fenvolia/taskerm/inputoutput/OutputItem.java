package com.fenvolia.taskerm.inputoutput;

/**
 * One output that an action declares or gives: a variable name.
 */
public interface OutputItem {
    String getName();
}
