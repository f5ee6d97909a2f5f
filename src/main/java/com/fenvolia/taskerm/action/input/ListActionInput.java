/*
 * Holds the List Dialog args, filled by ArgSpec index; index 0 has no field because it is the
 * outputs arg. Unset args stay null, and ListDialogAction supplies the defaults. The mode decides
 * which of selectedItems or selectedItem the runner reads.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.ArgSpec;

/**
 * The input of the List Dialog action, by arg index; arg 0 lists its outputs.
 */
public final class ListActionInput {
    @ArgSpec(index = 1)
    private ListSelectionMode mode;
    @ArgSpec(index = 2)
    private String title;
    @ArgSpec(index = 3)
    private String[] items;
    @ArgSpec(index = 4)
    private String[] selectedItems;
    @ArgSpec(index = 5)
    private String selectedItem;
    @ArgSpec(index = 6)
    private String button1;
    @ArgSpec(index = 7)
    private String button2;
    @ArgSpec(index = 8)
    private String button3;
    @ArgSpec(index = 9)
    private Integer closeAfterSeconds;
    @ArgSpec(index = 10)
    private Boolean filter;
    @ArgSpec(index = 11)
    private Boolean longClick;

    public ListSelectionMode getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public String[] getItems() {
        return items;
    }

    public String[] getSelectedItems() {
        return selectedItems;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    /**
     * The result has three slots in button order, with nulls kept for unset buttons. For example,
     * only button 1 set to "OK" gives {"OK", null, null}.
     */
    public String[] getButtons() {
        return new String[]{button1, button2, button3};
    }

    public Integer getCloseAfterSeconds() {
        return closeAfterSeconds;
    }

    public Boolean getFilter() {
        return filter;
    }

    public Boolean getLongClick() {
        return longClick;
    }
}
