/*
 * Asks the host activity for the listed runtime permissions not granted yet and ends with success
 * or an error naming those still refused. execute checks first and answers at once when nothing is
 * missing. Otherwise it keeps the emitter and requests the rest with the caller's request code,
 * which is parcelled with the list. onRequestPermissionsResult matches that code, takes the
 * emitter and judges by the grant results.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for runtime permissions from the host activity; success when all of them are
 * granted, else an error naming the refused ones.
 */
public final class GenericActionActivityRequestNormalPermissions extends GenericActionActivity {
    public static final Parcelable.Creator<GenericActionActivityRequestNormalPermissions> CREATOR = new Parcelable.Creator<GenericActionActivityRequestNormalPermissions>() {
        @Override
        public GenericActionActivityRequestNormalPermissions createFromParcel(Parcel parcel) {
            return new GenericActionActivityRequestNormalPermissions(parcel.createStringArray(), parcel.readInt());
        }

        @Override
        public GenericActionActivityRequestNormalPermissions[] newArray(int size) {
            return new GenericActionActivityRequestNormalPermissions[size];
        }
    };

    private final String[] permissions;
    /**
     * Chosen by the caller; only callbacks carrying this code end the wait.
     */
    private final int requestCode;
    // Not parcelled: it lives in the host's copy of the action.
    private SingleEmitter<ActionResult> emitter;

    public GenericActionActivityRequestNormalPermissions(String[] permissions, int requestCode) {
        super("GenericActionActivityRequestNormalPermissions");
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        // With null grant results, each permission is checked on the activity.
        List<String> missing = missing(context, permissions, null);
        if (missing.isEmpty())
            return Single.just(ResultFactory.success(null));
        return Single.create(emitter -> {
            this.emitter = emitter;
            context.requestPermissions(missing.toArray(new String[0]), requestCode);
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SingleEmitter<ActionResult> emitter = this.emitter;
        if (emitter == null || requestCode != this.requestCode)
            return;
        // Cleared before onSuccess so a repeated callback with the same code is ignored.
        this.emitter = null;
        // Uses the callback's permissions, which shadow the field, together with their grant
        // results.
        List<String> refused = missing(activity, permissions, grantResults);
        emitter.onSuccess(refused.isEmpty() ? ResultFactory.success(null) : ResultFactory.error("Missing permissions: " + String.join(", ", refused)));
    }

    // The permissions not granted, by the grant results when given, else by the activity.
    private static List<String> missing(Activity activity, String[] permissions, int[] grantResults) {
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Example: permissions [A, B] with grantResults [GRANTED] judges A by its result and B
            // by checkSelfPermission. With both arrays empty the loop adds nothing and the answer
            // is success.
            int result = grantResults != null && i < grantResults.length ? grantResults[i] : activity.checkSelfPermission(permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED)
                missing.add(permissions[i]);
        }
        return missing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(permissions);
        // Written after the list, in the order createFromParcel reads them.
        parcel.writeInt(requestCode);
    }
}
