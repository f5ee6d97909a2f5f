package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

final class ImagePicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final ImagePicker INSTANCE = new ImagePicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // The second argument is false here and true in ImagesPicker; FirstImageMapper keeps a
        // single path.
        l_2<String> c = DialogFactory.dialogSelectImage(activity, false, false, false, false, false, false, false, 252, null).c((g) FirstImageMapper.INSTANCE);
        return c;
    }

    ImagePicker() {
    }
}
