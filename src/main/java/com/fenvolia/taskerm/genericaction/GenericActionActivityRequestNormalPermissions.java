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
 * Asks the user for runtime permissions in the host activity; success when all are granted,
 * otherwise an error naming the refused ones.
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
        return Single.create(emitter -> {
            this.emitter = emitter;
            context.requestPermissions(permissions, requestCode);
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SingleEmitter<ActionResult> emitter = this.emitter;
        if (emitter == null || requestCode != this.requestCode)
            return;
        this.emitter = null;
        List<String> refused = new ArrayList<>();
        for (String permission : this.permissions)
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                refused.add(permission);
        emitter.onSuccess(refused.isEmpty() ? ResultFactory.success(null) : ResultFactory.error("Missing permissions: " + String.join(", ", refused)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringArray(permissions);
        parcel.writeInt(requestCode);
    }
}
