/*
 * Lets the user pick an app able to create shortcuts, through a chooser over
 * ACTION_CREATE_SHORTCUT, and turns the returned shortcut intent into an intent: URI string. The
 * base class starts the chooser from the host activity. It calls getResult only for RESULT_OK with
 * data.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.R;

/**
 * Lets the user pick an app shortcut (the apps that create shortcuts, in a chooser) and gives
 * the shortcut's intent as an intent: URI.
 */
public final class GenericActionActivityPickShortcut extends GenericActionActivityForResult {
    /**
     * The action has no state, so reading a parcel just builds a new instance; writeToParcel
     * writes nothing to match.
     */
    public static final Parcelable.Creator<GenericActionActivityPickShortcut> CREATOR = new Parcelable.Creator<GenericActionActivityPickShortcut>() {
        @Override
        public GenericActionActivityPickShortcut createFromParcel(Parcel parcel) {
            return new GenericActionActivityPickShortcut();
        }

        @Override
        public GenericActionActivityPickShortcut[] newArray(int size) {
            return new GenericActionActivityPickShortcut[size];
        }
    };

    public GenericActionActivityPickShortcut() {
        super("GenericActionActivityPickShortcut");
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // The chooser forwards the picked app's result, the new shortcut, back here.
        return Single.just(Intent.createChooser(new Intent(Intent.ACTION_CREATE_SHORTCUT), context.getString(R.string.shortcut_dialog)));
    }

    @Override
    public Single<ActionResult> getResult(Context context, Intent intent) {
        // A result with no EXTRA_SHORTCUT_INTENT ends as an error result rather than a null
        // payload.
        Intent shortcut = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortcut == null)
            return Single.just(ResultFactory.error("The app gave no shortcut"));
        // URI_INTENT_SCHEME gives a string of the form intent:…#Intent;…;end, which
        // Intent.parseUri can turn back into the intent.
        return Single.just(ResultFactory.success(shortcut.toUri(Intent.URI_INTENT_SCHEME)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
