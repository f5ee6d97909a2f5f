/*
 * Opens the contact dialog with ContactType.Phonev2 and emits the picked contact's number through
 * ContactNumberMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.genericaction.ContactType;

import kotlin.jvm.functions.Function2;

final class ContactNumberPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final ContactNumberPicker INSTANCE = new ContactNumberPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // Unlike ContactPicker, the result is not passed through checkContactName; the number is
        // emitted as it is read.
        return DialogFactory.dialogPickContact(activity, null, ContactType.Phonev2, 2, null).map((Function) ContactNumberMapper.INSTANCE);
    }

    ContactNumberPicker() {
    }
}
