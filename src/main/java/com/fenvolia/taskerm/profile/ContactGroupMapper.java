/*
 * Runs checkContactName on the string picked in the contact-or-group dialog, using the activity
 * captured at construction and the contact-or-group string resource.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

final class ContactGroupMapper<T, R> implements Function<String, Single<String>> {
    final Activity activity;

    @Override
    public final Single<String> apply(String str) {
        return ProfileVariableUtilsKt.checkContactName(str, this.activity, net.ixletro.android.taskerm.R.string.pl_contact_or_contact_group);
    }

    ContactGroupMapper(Activity activity) {
        this.activity = activity;
    }
}
