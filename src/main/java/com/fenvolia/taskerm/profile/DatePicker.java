/*
 * Opens a date dialog preset from the stored value and titled with the variable's dialog title,
 * then writes the picked date back through DateFormatter.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.dialog.PickedDate;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

final class DatePicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final DatePicker INSTANCE = new DatePicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // Each "-"-separated part becomes an Integer, or null when toIntOrNull cannot parse it;
        // for example "7-x-3" gives [7, null, 3].
        Iterable<String> parts = (Iterable) StringUtils.split((CharSequence) variable.getValue(), "-");
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : parts) {
            collection.add(StringsKt.toIntOrNull(part));
        }
        List list = (List) collection;
        // getOrNull returns null past the end of the list instead of throwing, so a value like
        // "5-6" has a null day. Any null part, here or from a part that fails to parse, means no
        // preset date is passed; parts after the third are ignored.
        Integer year = (Integer) CollectionsKt.getOrNull(list, 0);
        Integer month = (Integer) CollectionsKt.getOrNull(list, 1);
        Integer day = (Integer) CollectionsKt.getOrNull(list, 2);
        return DialogFactory.dialogPickDate(activity,
                year != null && month != null && day != null
                ? new PickedDate(year.intValue(), month.intValue(), day.intValue()) : null, null,
                ProfileVariableUtilsKt.getDialogTitle(variable), 4, null).map((Function) DateFormatter.INSTANCE);
    }

    DatePicker() {
    }
}
