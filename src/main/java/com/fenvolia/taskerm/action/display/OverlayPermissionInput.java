package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;

/**
 * The input of an action edited through OverlayPermissionEdit; it reads no args of its own.
 */
public final class OverlayPermissionInput extends ExecuteAction {
}
