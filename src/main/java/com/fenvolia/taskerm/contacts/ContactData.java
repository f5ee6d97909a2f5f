package com.fenvolia.taskerm.contacts;

/**
 * A picked contact: its display name and, when the pick was of a phone number, that number.
 */
public class ContactData {
    private final String name;
    private final String number;

    public ContactData(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
