package com.fenvolia.taskerm.helper.actions;

/**
 * An arg-button click as some hooks take it: the arg and the configurable it belongs to.
 */
public class ActionArgs<T> extends ArgButtonClick<T> {
    public ActionArgs(int argId, T configurable) {
        super(argId, configurable);
    }

    public T getConfigurable() {
        return getItem();
    }
}
