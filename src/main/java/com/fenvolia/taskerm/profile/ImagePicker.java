/*
 * Opens the image dialog and keeps only the first returned path through FirstImageMapper. The call
 * differs from ImagesPicker only in its first boolean argument.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ImagePicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final ImagePicker INSTANCE = new ImagePicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // ImagesPicker passes true as the first boolean here and joins all the returned paths
        // instead of taking the first.
        return DialogFactory.dialogSelectImage(activity, false, false, false, false, false, false, false, 252, null).map((Function) FirstImageMapper.INSTANCE);
    }

    ImagePicker() {
    }
}
