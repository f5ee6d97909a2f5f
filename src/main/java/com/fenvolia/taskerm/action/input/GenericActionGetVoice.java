/*
 * Wraps a ready-made recognizer Intent so that the generic-action host can start it for a result.
 * getIntentToStartForResult only hands that intent back, and the parent class does the launch and
 * turns the answer into the action result. The intent is the only state, and it crosses processes
 * through the Parcel.
 */
package com.fenvolia.taskerm.action.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;

/**
 * Starts the speech recognizer's own screen for a result; the result is its answer intent.
 */
public final class GenericActionGetVoice extends GenericActionActivityForResult {
    public static final Parcelable.Creator<GenericActionGetVoice> CREATOR = new Parcelable.Creator<GenericActionGetVoice>() {
        @Override
        public GenericActionGetVoice createFromParcel(Parcel in) {
            // Uses Intent's class loader to read back the parcelable that writeToParcel wrote.
            return new GenericActionGetVoice(in.readParcelable(Intent.class.getClassLoader()));
        }

        @Override
        public GenericActionGetVoice[] newArray(int size) {
            return new GenericActionGetVoice[size];
        }
    };

    private final Intent recognizerIntent;

    public GenericActionGetVoice(Intent recognizerIntent) {
        super("GenericActionGetVoice");
        this.recognizerIntent = recognizerIntent;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // Returns the stored Intent as it is, with no checks; it is built by the caller.
        return Single.just(recognizerIntent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(recognizerIntent, flags);
    }
}
