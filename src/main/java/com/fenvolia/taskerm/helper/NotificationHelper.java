/*
 * Connects a NotificationListenerService to the app's notification model. submitNotification posts
 * reportable notifications as a NotificationEvent on RxBus. handleMediaNotification records the
 * package of the latest media-session notification in pendingPackage and schedules a music-track
 * update on the music logger's scheduler. performAction turns a media key into a control call on
 * one media notification, chosen by requested package, else a playing one, else one from
 * pendingPackage, else the first. pendingPackage is the only mutable state:
 * handleMediaNotification writes it and findPreferredNotification reads it.
 */
package com.fenvolia.taskerm.helper;

import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.fenvolia.taskerm.notification.NotificationFactory;
import com.fenvolia.taskerm.notification.TaskerNotification;
import com.fenvolia.taskerm.rx.NotificationEvent;
import com.fenvolia.taskerm.rx.RxBus;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.Logger;
import com.fenvolia.taskerm.util.LoggerFactory;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import net.ixletro.android.taskerm.NotificationListenerService;

public final class NotificationHelper extends ServiceHelper<NotificationListenerService> {
    /**
     * Logger whose scheduler runs the track updates queued by handleMediaNotification.
     */
    private final Logger musicLogger = LoggerFactory.create("MusicTrack");
    /**
     * Package of the last media-session notification seen while tracking was on; null until then
     * and not cleared in this class, so it can name an app whose notification is gone.
     */
    private String pendingPackage;

    public NotificationHelper(NotificationListenerService notificationListenerService) {
        super(notificationListenerService, "NLI");
    }

    public final void handleMediaNotification(StatusBarNotification statusBarNotification, Bundle bundle) {
        NotificationListenerService service = getService();
        // Only notifications carrying a media session extra count, and only while the tracking
        // setting is enabled; others leave pendingPackage untouched.
        if (!bundle.containsKey("android.mediaSession") || !MediaSessionSettings.tracking.isEnabled()) {
            return;
        }
        // Recorded before scheduling, so findPreferredNotification sees the package even if the
        // queued update has not run yet.
        this.pendingPackage = statusBarNotification.getPackageName();
        runOn(this.musicLogger.getScheduler(), new NotificationRunnable(service, statusBarNotification));
    }

    public final boolean submitNotification(StatusBarNotification statusBarNotification) {
        // Unreportable notifications are dropped, and false tells the caller nothing was posted.
        if (!BundleUtils.isReportable(statusBarNotification)) {
            return false;
        }
        RxBus.post(new NotificationEvent(NotificationFactory.create(statusBarNotification, getService())));
        return true;
    }

    public final List<TaskerNotification> getMediaNotifications(StatusBarNotification[] statusBarNotificationArr) {
        // Null input and a list with no media entry both give null, never an empty list.
        if (statusBarNotificationArr == null) {
            return null;
        }
        List<TaskerNotification> notifications = new ArrayList<>(statusBarNotificationArr.length);
        for (StatusBarNotification statusBarNotification : statusBarNotificationArr) {
            notifications.add(NotificationFactory.create(statusBarNotification, getService()));
        }
        List<TaskerNotification> mediaNotifications = new ArrayList<>();
        for (TaskerNotification taskerNotification : notifications) {
            if (taskerNotification.isMediaNotification()) {
                mediaNotifications.add(taskerNotification);
            }
        }
        if (mediaNotifications.isEmpty()) {
            return null;
        }
        return mediaNotifications;
    }

    /**
     * Picks in order: the first playing media notification; if none is playing, the first whose
     * package equals pendingPackage, or simply the first when pendingPackage is null. Example:
     * paused A from x and paused B from y give B when pendingPackage is y, A when it is null, and
     * null when it is z, since no fallback to the first entry happens then.
     */
    public final TaskerNotification findPreferredNotification(StatusBarNotification[] statusBarNotificationArr) {
        TaskerNotification taskerNotification;
        List<TaskerNotification> mediaNotifications = getMediaNotifications(statusBarNotificationArr);
        if (mediaNotifications == null) {
            return null;
        }
        // Scans for the first entry that reports playing; the loop leaves taskerNotification null
        // when none does.
        Iterator<TaskerNotification> it = mediaNotifications.iterator();
        while (true) {
            if (!it.hasNext()) {
                taskerNotification = null;
                break;
            }
            taskerNotification = it.next();
            if (taskerNotification.isPlaying()) {
                break;
            }
        }
        if (taskerNotification != null) {
            return taskerNotification;
        }
        String pendingPackage = this.pendingPackage;
        if (pendingPackage == null) {
            return kotlin.collections.CollectionsKt.firstOrNull(mediaNotifications);
        }
        Iterator<TaskerNotification> candidates = mediaNotifications.iterator();
        while (true) {
            if (!candidates.hasNext()) {
                taskerNotification = null;
                break;
            }
            TaskerNotification next = candidates.next();
            if (Intrinsics.areEqual(next.getPackageName(), pendingPackage)) {
                taskerNotification = next;
                break;
            }
        }
        return taskerNotification;
    }

    /**
     * Returns true only when a target notification was found and the key code is one of the eight
     * media keys handled below.
     */
    public final boolean performAction(MediaKeyArgs mediaKey) {
        StatusBarNotification[] activeNotifications = getService().getActiveNotifications();
        String packageName = mediaKey.getPackageName();
        TaskerNotification taskerNotification = null;
        // With a package named, only that app's active notifications are checked, and its first
        // media notification is taken.
        if (packageName != null) {
            List<StatusBarNotification> packageNotifications = null;
            if (activeNotifications != null) {
                packageNotifications = new ArrayList<>();
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    if (Intrinsics.areEqual(statusBarNotification.getPackageName(), packageName)) {
                        packageNotifications.add(statusBarNotification);
                    }
                }
            }
            if (packageNotifications != null) {
                // collectionSizeOrDefault gives the list's size as the initial capacity; 10 is
                // used only for non-collection iterables.
                List<TaskerNotification> taskerNotifications = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(packageNotifications, 10));
                for (StatusBarNotification statusBarNotification : packageNotifications) {
                    taskerNotifications.add(NotificationFactory.create(statusBarNotification, getService()));
                }
                for (TaskerNotification candidate : taskerNotifications) {
                    if (candidate.isMediaNotification()) {
                        taskerNotification = candidate;
                        break;
                    }
                }
            }
        }
        // a package was requested but it has no media notification
        if (StringUtils.isNotEmpty(mediaKey.getPackageName()) && taskerNotification == null) {
            // Fails instead of falling back, so the key never reaches a different app.
            return false;
        }
        if (taskerNotification == null) {
            // Reached when no package was named: falls back to findPreferredNotification over all
            // active notifications.
            taskerNotification = findPreferredNotification(activeNotifications);
            if (taskerNotification == null) {
                return false;
            }
        }
        // media key codes
        switch (mediaKey.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                taskerNotification.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                taskerNotification.pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                taskerNotification.playPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                taskerNotification.stop();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                taskerNotification.next();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                taskerNotification.previous();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                taskerNotification.rewind();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                taskerNotification.fastForward();
                return true;
            // Other key codes do nothing and return false, even though a notification was found.
            default:
                return false;
        }
    }
}
