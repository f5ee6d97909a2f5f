/*
 * Declares only the "pd" output prefix and carries no output variables.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;

@TaskerOutputObject(varPrefix = "pd")
public final class OutputDialogProgress{
}
