/*
 * Feeds the contact name from ContactNameMapper into checkContactName, with the captured activity
 * and the plain contact string resource; its Single replaces the name in ContactPicker's chain.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

final class ContactNameToContact<T, R> implements Function<String, Single<String>> {
    final Activity activity;

    @Override
    public final Single<String> apply(String str) {
        return ProfileVariableUtilsKt.checkContactName(str, this.activity, net.ixletro.android.taskerm.R.string.pl_contact);
    }

    ContactNameToContact(Activity activity) {
        this.activity = activity;
    }
}
