package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

final class ContactGroupMapper<T, R> implements g<String, l_2<String>> {
    final Activity $activity;

    @Override
    public final l_2<String> apply(String str) {
        // Uses pl_contact_or_contact_group where ContactNameToContact uses pl_contact; otherwise
        // the two are the same.
        return ProfileVariableUtilsKt.checkContactName(str, this.$activity, net.ixletro.android.taskerm.R.string.pl_contact_or_contact_group);
    }

    ContactGroupMapper(Activity activity) {
        this.$activity = activity;
    }
}
