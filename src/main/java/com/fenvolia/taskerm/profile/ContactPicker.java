/*
 * Opens the contact dialog, takes the contact's name through ContactNameMapper, and then flatMaps
 * it through ContactNameToContact.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ContactPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final ContactPicker INSTANCE = new ContactPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // The order matters: a contact without a name errors at the map step, so checkContactName
        // only ever sees a non-null name.
        return DialogFactory.dialogPickContact(activity, null, null, 6, null).map((Function) ContactNameMapper.INSTANCE).flatMap((Function) new ContactNameToContact(activity));
    }

    ContactPicker() {
    }
}
