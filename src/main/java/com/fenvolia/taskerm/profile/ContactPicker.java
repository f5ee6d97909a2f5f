package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ContactPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final ContactPicker INSTANCE = new ContactPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The chosen contact's name then goes to ContactNameToContact, which checks it with
        // checkContactName under the pl_contact label.
        l_2<String> c = DialogFactory.dialogPickContact((Context) activity, null, null, 6, null).c((g) ContactNameMapper.INSTANCE).a((g) new ContactNameToContact(activity));
        return c;
    }

    ContactPicker() {
    }
}
