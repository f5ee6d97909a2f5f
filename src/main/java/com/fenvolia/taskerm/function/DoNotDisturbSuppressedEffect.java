/*
 * Names the effects Do Not Disturb can suppress, each holding its NotificationManager.Policy
 * SUPPRESSED_EFFECT constant as its getId value.
 */
package com.fenvolia.taskerm.function;

import android.app.NotificationManager;

/**
 * What silenced notifications may not do while Do Not Disturb is on.
 */
public enum DoNotDisturbSuppressedEffect implements DoNotDisturbFlag {
    FullScreenIntent(NotificationManager.Policy.SUPPRESSED_EFFECT_FULL_SCREEN_INTENT),
    Lights(NotificationManager.Policy.SUPPRESSED_EFFECT_LIGHTS),
    Peek(NotificationManager.Policy.SUPPRESSED_EFFECT_PEEK),
    StatusBar(NotificationManager.Policy.SUPPRESSED_EFFECT_STATUS_BAR),
    Badge(NotificationManager.Policy.SUPPRESSED_EFFECT_BADGE),
    Ambient(NotificationManager.Policy.SUPPRESSED_EFFECT_AMBIENT),
    NotificationList(NotificationManager.Policy.SUPPRESSED_EFFECT_NOTIFICATION_LIST);

    /**
     * A bit flag; several effects combine by OR into a policy's suppressed-effects value, e.g.
     * Lights with Peek.
     */
    private final int id;

    DoNotDisturbSuppressedEffect(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }
}
