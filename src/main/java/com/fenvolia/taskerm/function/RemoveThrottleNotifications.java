/*
 * Removes one app from the stored throttled-notification set. The input names the app, and its
 * package name is removed from the set loaded from the context. The changed set is then written
 * back, and no output is produced.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import kotlin.Unit;

import net.ixletro.android.taskerm.R;

public final class RemoveThrottleNotifications extends IFunctionNoOutput {
    /**
     * Untyped entry point. It casts the input, so input of any other type throws
     * ClassCastException, and it returns Unit.INSTANCE because this function has no output.
     */
    @Override
    public Object doIt(Context context, Object input) {
        doIt(context, (InputRemoveThrottleNotifications) input);
        return Unit.INSTANCE;
    }

    @Override
    protected Class<InputRemoveThrottleNotifications> getInputClass() {
        return InputRemoveThrottleNotifications.class;
    }

    public void doIt(
            Context context,
            InputRemoveThrottleNotifications input
    ) {
        // Read, change, write: without the setter call the removal would stay on this local object
        // and would never be stored.
        ThrottledNotifications throttledNotifications = ThrottledNotificationsKt.getThrottledNotifications(context);
        throttledNotifications.remove(input.getApp().getPackageName());
        ThrottledNotificationsKt.setThrottledNotifications(context, throttledNotifications);
    }

    @Override
    protected int getNameResId() {
        return R.string.throttle_notification_app_remove;
    }
}
