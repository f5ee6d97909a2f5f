/*
 * Reads the phone number from the picked ContactData for ContactNumberPicker. A null number
 * throws, and RxJava map delivers that as the Single's error.
 */
package com.fenvolia.taskerm.profile;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.contacts.ContactData;

final class ContactNumberMapper<T, R> implements Function<ContactData, String> {
    public static final ContactNumberMapper INSTANCE = new ContactNumberMapper();

    ContactNumberMapper() {
    }

    @Override
    public final String apply(ContactData contactData) {
        String number = contactData.getNumber();
        if (number != null) {
            return number;
        }
        throw new RuntimeException("Contact doesn't have a phone number");
    }
}
