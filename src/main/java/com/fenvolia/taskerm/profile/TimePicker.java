/*
 * Opens a time dialog preset from the stored value and titled from the variable's dialog title and
 * description, then writes the pick back through TimeFormatter.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.dialog.PickedTime;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

final class TimePicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final TimePicker INSTANCE = new TimePicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // For example, "7.30" splits into ["7", "30"], giving hour 7 and minute 30, while "7.xx"
        // leaves the minute null, so no preset time is passed.
        Iterable<String> parts = (Iterable) StringUtils.split((CharSequence) variable.getValue(), ".");
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : parts) {
            collection.add(StringsKt.toIntOrNull(part));
        }
        List list = (List) collection;
        // getOrNull returns null past the end of the list instead of throwing, so "7" still
        // reaches the dialog with no preset, and a third part as in "7.30.5" is ignored. For the
        // title, "Wake" with an empty description joins to just "Wake".
        Integer hour = (Integer) CollectionsKt.getOrNull(list, 0);
        Integer minute = (Integer) CollectionsKt.getOrNull(list, 1);
        // An empty title or description becomes null before joining with " - ". TimeFormatter
        // writes "." so a stored value parses back here.
        return DialogFactory.dialogPickTime(activity,
                hour != null && minute != null ? new PickedTime(hour.intValue(), minute.intValue()) : null, null,
                CollectionsKt.joinToString((Iterable) CollectionsKt.listOfNotNull(new String[]{StringUtils.nullIfEmpty(ProfileVariableUtilsKt.getDialogTitle(variable)), StringUtils.nullIfEmpty(variable.getDescription())}),
                        " - ", "", "", -1, "...", null), 4, null).map((Function) new TimeFormatter("."));
    }

    TimePicker() {
    }
}
