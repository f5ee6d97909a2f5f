/*
 * Opens the contact-or-group dialog and flatMaps the picked string into the Single from
 * ContactGroupMapper, so the emitted value comes from checkContactName, not straight from the
 * dialog.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ContactGroupPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final ContactGroupPicker INSTANCE = new ContactGroupPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // A new mapper is built for each call because it must keep this call's activity.
        return DialogFactory.dialogPickContactOrGroup(activity).flatMap((Function) new ContactGroupMapper(activity));
    }

    ContactGroupPicker() {
    }
}
