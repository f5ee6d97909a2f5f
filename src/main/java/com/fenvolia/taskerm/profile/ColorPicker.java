package com.fenvolia.taskerm.profile;

import android.app.Activity;

import b.a.d.g;
import b.a.l_2;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

import net.ixletro.android.taskerm.ColorUtils;

final class ColorPicker implements Function2<Activity, PickerTask, l_2<String>> {
    public static final ColorPicker INSTANCE = new ColorPicker();

    @Override
    public final l_2<String> invoke(Activity activity, PickerTask pickerTask) {
        // A stored value that parseColorOrDefault cannot read falls back to "#FF000000" as the
        // starting colour.
        l_2<String> c = DialogFactory.dialogPickColor(activity, ColorUtils.parseColorOrDefault(pickerTask.getValue(), ColorUtils.parseColor("#FF000000"))).c((g) ColorMapper.INSTANCE);
        return c;
    }

    ColorPicker() {
    }
}
