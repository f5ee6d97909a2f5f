/*
 * Reads the display name from the picked ContactData for ContactPicker. A null name throws, so the
 * chain errors before checkContactName runs.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.contacts.ContactData;

final class ContactNameMapper<T, R> implements Function<ContactData, String> {
    public static final ContactNameMapper INSTANCE = new ContactNameMapper();

    ContactNameMapper() {
    }

    @Override
    public final String apply(ContactData contactData) {
        String name = contactData.getName();
        if (name != null) {
            return name;
        }
        throw new RuntimeException("Contact doesn't have a name");
    }
}
