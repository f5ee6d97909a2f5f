package com.fenvolia.taskerm.tips;

import android.content.Context;

import com.fenvolia.taskerm.util.ButtonLabel;

import net.ixletro.android.taskerm.TextUtil;

/**
 * Tips and one-time messages, known by their text: once marked seen they are not shown again.
 */
public class TipHelper {
    private static String key(ButtonLabel text) {
        return "seen_" + text.getText().hashCode();
    }

    public static void markSeen(Context context, ButtonLabel text) {
        TextUtil.getPrefs(context).edit().putBoolean(key(text), true).commit();
    }

    public static boolean isSeen(Context context, ButtonLabel text) {
        return TextUtil.getPrefs(context).getBoolean(key(text), false);
    }
}
