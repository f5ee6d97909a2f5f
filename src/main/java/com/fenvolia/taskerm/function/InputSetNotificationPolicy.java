package com.fenvolia.taskerm.function;

import android.app.NotificationManager;
import android.content.Context;

/**
 * A Do Not Disturb priority policy: category flags (DoNotDisturbCategory), call and message
 * senders (DoNotDisturbSenders) and suppressed-effect flags (DoNotDisturbSuppressedEffect), in
 * the order of NotificationManager.Policy.
 */
public final class InputSetNotificationPolicy {
    private final int categories;
    private final int callSenders;
    private final int smsSenders;
    private final int suppressedEffects;

    public InputSetNotificationPolicy(int categories, int callSenders, int smsSenders, int suppressedEffects) {
        this.categories = categories;
        this.callSenders = callSenders;
        this.smsSenders = smsSenders;
        this.suppressedEffects = suppressedEffects;
    }

    public int getCategories() {
        return categories;
    }

    public int getCallSenders() {
        return callSenders;
    }

    public int getSmsSenders() {
        return smsSenders;
    }

    public int getSuppressedEffects() {
        return suppressedEffects;
    }

    /** Applies the policy; false when the app has no Do Not Disturb access. */
    public boolean set(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null || !manager.isNotificationPolicyAccessGranted())
            return false;
        manager.setNotificationPolicy(new NotificationManager.Policy(categories, callSenders, smsSenders, suppressedEffects));
        return true;
    }
}
