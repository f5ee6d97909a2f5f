package com.fenvolia.taskerm.state;

import com.fenvolia.taskerm.helper.HasArgsEditResult;

/**
 * The editor of a state type's args in StateEdit.
 */
public class StateEditResult<TInput> extends HasArgsEditResult {
}
