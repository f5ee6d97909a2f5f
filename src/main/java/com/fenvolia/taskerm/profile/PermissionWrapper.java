/*
 * PickerType builds one wrapper for each non-null picker and passes itself in, so each call reads
 * that type's permission list at call time and chains the dialog after the permission request.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.PermissionChecker;

import java.util.Arrays;

import kotlin.jvm.functions.Function2;

// Requests the type's needed permissions before running the wrapped picker.
final class PermissionWrapper implements Function2<Activity, ProfileVariable, Single<String>> {
    final Function2<? super Activity, ? super ProfileVariable, ? extends Single<String>> picker;
    final PickerType pickerType;

    @Override
    public final Single<String> invoke(final Activity activity, final ProfileVariable variable) {
        // The array is copied so the checker does not hold the enum's own array. Because the
        // picker runs inside flatMap, it opens only after request emits an ActionResult; if that
        // Single errors, the picker is never invoked.
        return new PermissionChecker(activity, 111, Arrays.copyOf(pickerType.getNeededPermissions(), pickerType.getNeededPermissions().length)).request(activity).flatMap((Function) new Function<ActionResult, Single<String>>() {
            @Override
            public final Single<String> apply(ActionResult actionResult) {
                // The ActionResult itself is not read; the activity and variable are the ones
                // captured from this invoke call.
                return picker.invoke(activity, variable);
            }
        });
    }

    PermissionWrapper(Function2<? super Activity, ? super ProfileVariable, ? extends Single<String>> picker, PickerType pickerType) {
        this.picker = picker;
        this.pickerType = pickerType;
    }
}
