package com.fenvolia.taskerm.util;

import net.ixletro.android.taskerm.TaskEditor;

import java.util.ArrayList;

/**
 * The tasks that ExecuteService is running, callers before the children they wait for. Change
 * or walk it only while holding its lock.
 */
public class ActionQueue extends ArrayList<TaskEditor> {
}
