package com.fenvolia.taskerm.helper;

/**
 * An item of a choice list: its id is what is stored, its toString what is shown.
 */
public interface ChoiceItem {
    String getIconId();
}
