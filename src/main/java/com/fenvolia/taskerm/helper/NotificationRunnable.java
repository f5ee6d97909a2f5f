/*
 * Runnable that wraps one StatusBarNotification in a TaskerNotification, with the listener service
 * as Context, and updates the music track from it; NotificationHelper queues it on the music
 * logger's scheduler.
 */
package com.fenvolia.taskerm.helper;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.fenvolia.taskerm.notification.TaskerNotification;

import net.ixletro.android.taskerm.NotificationListenerService;

final class NotificationRunnable implements Runnable {
    final NotificationListenerService service;
    final StatusBarNotification notification;

    public final void run() {
        new TaskerNotification((Context) this.service, this.notification).updateMusicTrack();
    }

    NotificationRunnable(NotificationListenerService notificationListenerService, StatusBarNotification statusBarNotification) {
        this.service = notificationListenerService;
        this.notification = statusBarNotification;
    }
}
