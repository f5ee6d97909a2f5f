package com.fenvolia.taskerm.helper;

/**
 * The editor of an event's or a state's args in its screen: the arg buttons it adds and what it
 * does once the args show. The plain editor adds nothing.
 */
public class HasArgsEditResult extends ActionEditResult {
    /** Whether arg argIndex gets a button of this editor's own. */
    public boolean hasArgButton(int argIndex) {
        return false;
    }

    public void onArgButtonClick(int argIndex) {
    }

    /** Called once the args show, bound to what is edited. */
    public void configure() {
    }
}
