package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

final class ContactNameToContact<T, R> implements g<String, l_2<String>> {
    final Activity $activity;

    @Override
    public final l_2<String> apply(String str) {
        // Same check as ContactGroupMapper; only the label resource passed differs.
        return ProfileVariableUtilsKt.checkContactName(str, this.$activity, net.ixletro.android.taskerm.R.string.pl_contact);
    }

    ContactNameToContact(Activity activity) {
        this.$activity = activity;
    }
}
