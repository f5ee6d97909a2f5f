/*
 * Opens the color dialog, preset from the variable's stored value, and maps the result to a string
 * through ColorMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fenvolia.taskerm.dialog.DialogFactory;

import kotlin.jvm.functions.Function2;

import net.ixletro.android.taskerm.ColorUtils;

final class ColorPicker implements Function2<Activity, ProfileVariable, Single<String>> {
    public static final ColorPicker INSTANCE = new ColorPicker();

    @Override
    public final Single<String> invoke(Activity activity, ProfileVariable variable) {
        // The stored value is parsed by parseColorOrDefault, with the color parsed from the fixed
        // "#FF000000" string passed as the default argument.
        return DialogFactory.dialogPickColor(activity, ColorUtils.parseColorOrDefault(variable.getValue(), ColorUtils.parseColor("#FF000000"))).map((Function) ColorMapper.INSTANCE);
    }

    ColorPicker() {
    }
}
