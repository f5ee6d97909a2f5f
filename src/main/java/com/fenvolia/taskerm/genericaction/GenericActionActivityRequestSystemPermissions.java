/*
 * Opens the screen returned by PermissionConstants.getManageIntent and, once it returns, decides
 * success by checking the permission again. The Activity result fields are ignored, so only the
 * grant state at return time counts. When the check fails, WriteSettingsMessage supplies the error
 * text.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ActionResult;

import net.ixletro.android.taskerm.PermissionConstants;

public final class GenericActionActivityRequestSystemPermissions extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityRequestSystemPermissions() {
        super("GenericActionActivityRequestSystemPermissions");
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Single.just takes a value that is already built, so the intent is created when this
        // method is called, not on subscription.
        Single<Intent> single = Single.just(PermissionConstants.getManageIntent((Context) context));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(ManifestPerm…anagementIntent(context))");
        return single;
    }

    @Override
    protected ActionResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // requestCode, resultCode and the returned intent are all ignored. The outcome rests only
        // on isGranted at this moment: a user who grants the permission and then backs out still
        // gets success. The message is passed as a function rather than as a string.
        return getSimpleResultErrorIf(!PermissionConstants.isGranted((Context) activity), (Function0) WriteSettingsMessage.INSTANCE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Presence marker only. createFromParcel returns null unless it reads a nonzero int.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionActivityRequestSystemPermissions createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            GenericActionActivityRequestSystemPermissions genericActionActivityRequestSystemPermissions = null;
            if (parcel.readInt() != 0) {
                genericActionActivityRequestSystemPermissions = new GenericActionActivityRequestSystemPermissions();
            }
            return genericActionActivityRequestSystemPermissions;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestSystemPermissions[size];
        }
    }
}
