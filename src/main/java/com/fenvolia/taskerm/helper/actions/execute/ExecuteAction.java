package com.fenvolia.taskerm.helper.actions.execute;

/**
 * Base of the inputs that ActionRunner fills from an action's args.
 */
public class ExecuteAction {
    public ExecuteAction() {
    }
}
