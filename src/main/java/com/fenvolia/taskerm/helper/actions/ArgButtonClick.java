package com.fenvolia.taskerm.helper.actions;

/**
 * A click on the button beside an arg: the arg and the item (action) it belongs to.
 */
public class ArgButtonClick<T> {
    private final int argId;
    private final T item;

    public ArgButtonClick(int argId, T item) {
        this.argId = argId;
        this.item = item;
    }

    public int getArgId() {
        return argId;
    }

    public T getItem() {
        return item;
    }
}
