/*
 * Checks a list of runtime permissions and, unless told not to, asks Android from the host
 * activity for the ones not yet held. execute either answers at once or stores the emitter and
 * sends the request. onRequestPermissionsResult is later called on the same instance; it takes the
 * emitter back and ends the Single. The answer always comes from a fresh check of the whole list,
 * never from grantResults.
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
 * Asks Android for the runtime permissions of the list that the app doesn't hold yet. Succeeds
 * when all are then held; otherwise the error names the missing ones. With promptIfNotSet false
 * nothing is asked, the missing ones are only reported.
 */
public final class GenericActionActivityRequestMissingPermissions extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * A fixed code; callbacks carrying any other code are left alone.
     */
    private static final int REQUEST_CODE = 2;

    private final String[] permissions;
    /**
     * Three states: null and TRUE both lead to a prompt, and only FALSE skips the request.
     */
    private final Boolean promptIfNotSet;
    // Not parcelled: it lives in the host's copy of the action.
    private SingleEmitter<ActionResult> emitter;

    public GenericActionActivityRequestMissingPermissions(String[] permissions, Boolean promptIfNotSet) {
        super("GenericActionActivityRequestMissingPermissions");
        this.permissions = permissions;
        this.promptIfNotSet = promptIfNotSet;
    }

    public GenericActionActivityRequestMissingPermissions(String[] permissions) {
        // null prompt: missing permissions are asked for.
        this(permissions, null);
    }

    private List<String> missing(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        return missing;
    }

    private ActionResult result(Activity activity) {
        List<String> missing = missing(activity);
        return missing.isEmpty() ? ResultFactory.success(null) : ResultFactory.error("Missing permissions: " + String.join(", ", missing));
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        List<String> missing = missing(context);
        // Example: list {A, B} with A held gives [B]. With promptIfNotSet FALSE this answers the
        // error Missing permissions: B without asking.
        if (missing.isEmpty() || Boolean.FALSE.equals(promptIfNotSet))
            return Single.just(result(context));
        return Single.create(emitter -> {
            // Set on subscribe, so a second subscription replaces the first emitter.
            this.emitter = emitter;
            context.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity host, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || emitter == null)
            return;
        SingleEmitter<ActionResult> emitter = this.emitter;
        // Cleared before onSuccess so a repeated callback with code 2 finds null and returns.
        this.emitter = null;
        // Re-checks every permission of the list, not just those asked, so grantResults plays no
        // part.
        emitter.onSuccess(result(host));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(permissions);
        // writeValue keeps a null Boolean, which writeInt could not; readValue in createFromParcel
        // restores it.
        parcel.writeValue(promptIfNotSet);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public GenericActionActivityRequestMissingPermissions createFromParcel(Parcel parcel) {
            String[] permissions = parcel.createStringArray();
            Boolean prompt = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
            return new GenericActionActivityRequestMissingPermissions(permissions, prompt);
        }

        @Override
        public Object[] newArray(int size) {
            return new GenericActionActivityRequestMissingPermissions[size];
        }
    }
}
