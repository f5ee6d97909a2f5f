package com.fenvolia.taskerm.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads a contact (or a contact's phone number) from the URI a contact pick gave back.
 */
public class ContactLookup {
    /** Null when the URI gives no row. A contact row has no number column: the number stays null. */
    public static ContactData lookUp(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst())
                return null;
            return new ContactData(get(cursor, ContactsContract.Contacts.DISPLAY_NAME), get(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
    }

    private static String get(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
