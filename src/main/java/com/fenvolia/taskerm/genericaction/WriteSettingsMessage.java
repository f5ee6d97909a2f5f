/*
 * Supplies the fixed "need write settings permissions" text as a shared zero-argument function,
 * used as the error message when the permission check fails.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WriteSettingsMessage extends Lambda implements Function0 {
    public static final WriteSettingsMessage INSTANCE = new WriteSettingsMessage();

    public final String getMessage() {
        return "need write settings permissions";
    }

    WriteSettingsMessage() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getMessage();
    }
}
