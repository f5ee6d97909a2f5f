package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ContactGroupPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final ContactGroupPicker INSTANCE = new ContactGroupPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The picked contact or group name goes to ContactGroupMapper, which checks it under the
        // contact-or-group label.
        l_2<String> flatMap = DialogFactory.dialogPickContactOrGroup(activity).a((g) new ContactGroupMapper(activity));
        return flatMap;
    }

    ContactGroupPicker() {
    }
}
