package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ImagesPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final ImagesPicker INSTANCE = new ImagesPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The second argument is true, unlike in ImagePicker; ImagesJoiner folds all returned
        // paths into one string.
        l_2<String> c = DialogFactory.dialogSelectImage(activity, true, false, false, false, false, false, false, 252, null).c((g) ImagesJoiner.INSTANCE);
        return c;
    }

    ImagesPicker() {
    }
}
