package com.fenvolia.taskerm.genericaction;

import android.provider.ContactsContract;

/**
 * What a contact pick picks, by MIME type. Parcelled by name.
 */
public enum ContactType {
    /** A phone number of a contact. */
    Phonev2(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

    private final String mimeType;

    ContactType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
