/*
 * Prompts for a Google API key in an alert dialog inside ActivityGenericAction. Text confirmed
 * with OK is stored in the app preferences under ApiKeyAction.PREF_GOOGLE_API_KEY and emitted as a
 * success, while cancelling emits an error result. Callers use create(context) and then execute(),
 * which goes through run to launch the host activity. The host rebuilds the action from the
 * parcel, so the stored context is absent there and only the dialog-building execute runs.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.EditText;

import io.reactivex.Single;

import com.fenvolia.taskerm.action.ApiKeyAction;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.PrefNames;
import net.ixletro.android.taskerm.R;

/**
 * Asks the user for a Google API key, saves it for ApiKeyAction and gives it as the payload.
 * The parcel form carries no fields, only a presence marker.
 */
public final class GenericActionActivityInsertGoogleApiKey extends GenericActionActivity {
    /**
     * The platform uses this when the host activity unparcels the action from its intent extra.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    // Set by create(Context) for execute(); not parcelled.
    private Context context;

    public GenericActionActivityInsertGoogleApiKey() {
        super("GenericActionActivityInsertGoogleApiKey");
    }

    public static GenericActionActivityInsertGoogleApiKey create(Context context) {
        GenericActionActivityInsertGoogleApiKey action = new GenericActionActivityInsertGoogleApiKey();
        // The context lives only in this instance; the host gets a fresh instance from the parcel
        // with no context.
        action.context = context;
        return action;
    }

    /** Starts the prompt from the context given to create. */
    public Single<ActionResult> execute() {
        // Needs create(Context) first, because an instance from the public constructor has no
        // context.
        return run(this.context);
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        // The dialog is built on subscription, and the host subscribes in onCreate, so it shows
        // from the host's main thread.
        return Single.create(emitter -> {
            EditText editText = new EditText(context);
            // Cancel calls dialog.cancel, so it takes the same path as back or an outside touch:
            // the cancel listener emits the error.
            new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setTitle(R.string.dialog_title_google_api_key)
                    .setMessage(R.string.tip_google_api_key)
                    .setView(editText)
                    .setPositiveButton(R.string.button_label_ok, (dialog, which) -> {
                        // The text is saved as typed with no trimming, so an empty field stores
                        // and returns an empty key.
                        String apiKey = editText.getText().toString();
                        context.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE).edit()
                                .putString(ApiKeyAction.PREF_GOOGLE_API_KEY, apiKey).apply();
                        // apply saves asynchronously, but the key is emitted at once without
                        // waiting for the write.
                        emitter.onSuccess(ResultFactory.success(apiKey));
                    })
                    .setNegativeButton(R.string.button_label_cancel, (dialog, which) -> dialog.cancel())
                    .setOnCancelListener(dialog -> emitter.onSuccess(ResultFactory.error("No API key entered")))
                    .show();
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes only the marker 1. The creator returns null when it reads 0.
        parcel.writeInt(1);
    }

    /**
     * Reads the marker that writeToParcel wrote; a 0 yields null instead of an action.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionActivityInsertGoogleApiKey createFromParcel(Parcel parcel) {
            GenericActionActivityInsertGoogleApiKey action = null;
            if (parcel.readInt() != 0) {
                action = new GenericActionActivityInsertGoogleApiKey();
            }
            return action;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityInsertGoogleApiKey[size];
        }
    }
}
