package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;

/** Get Clipboard reads no args. */
public final class GetClipboardInput extends ExecuteAction {
}
