/*
 * Opens the image dialog with true as its first boolean and stores every returned path as one
 * comma-separated string through ImagesJoiner.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ImagesPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final ImagesPicker INSTANCE = new ImagesPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // ImagePicker makes the same call with false as the first boolean and keeps only the first
        // path.
        return DialogFactory.dialogSelectImage(activity, true, false, false, false, false, false, false, 252, null).map((Function) ImagesJoiner.INSTANCE);
    }

    ImagesPicker() {
    }
}
