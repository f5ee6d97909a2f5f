package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;

/**
 * The input of an action whose args are all milliseconds (TimeUnitEdit); it reads no args of its
 * own.
 */
public final class TimeUnitInput extends ExecuteAction {
}
