/*
 * Checks that the notification listener service publishes posted notifications on the RxBus,
 * records the current music track, and picks which media notification a media key goes to. The
 * notification helper builds a notification for a package and registers it as active on the
 * shadowed service. When it gets a playback state, it also attaches a media session token and
 * registers a controller with that state and a title with the media session manager. The tests
 * then call the service's helper directly, with the active notification array or with
 * MediaKeyArgs, and assert the chosen package or the boolean result.
 */
package com.fenvolia.taskerm.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.fenvolia.taskerm.notification.MusicTrack;
import com.fenvolia.taskerm.rx.NotificationEvent;
import com.fenvolia.taskerm.rx.RxBus;

import io.reactivex.observers.TestObserver;

import net.ixletro.android.taskerm.NotificationListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * M1: the notification listener tracks media notifications and routes media keys to them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built and created through Robolectric so that shadowOf(service) can hold the active
     * notifications that getActiveNotifications returns.
     */
    private final NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();

    /**
     * A null playbackState yields a plain notification with no session token, which the tests use
     * as a non-media app; the "Song of " title lets a test tell which controller's metadata was
     * read.
     */
    private StatusBarNotification notification(String pkg, int id, Integer playbackState) {
        Notification notification = new Notification.Builder(app, "media").setContentTitle(pkg).build();
        if (playbackState != null) {
            MediaSession session = new MediaSession(app, pkg);
            notification.extras.putParcelable(Notification.EXTRA_MEDIA_SESSION, session.getSessionToken());
            MediaController controller = new MediaController(app, session.getSessionToken());
            shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(playbackState, 0, 1).build());
            shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song of " + pkg).build());
            // Registering the controller with the shadow session manager is what lets lookups by
            // session find the given playback state and metadata.
            shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
        }
        // Adding the notification to the shadow only makes it active; it does not call
        // onNotificationPosted, so tests that need that call it themselves.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), 0);
        shadowOf(service).addActiveNotification(sbn);
        return sbn;
    }

    @Test
    public void postedMediaNotificationIsTrackedAndTakesMediaKeys() throws Exception {
        // Subscribes before posting so that the event raised by onNotificationPosted is recorded
        // as the first value.
        TestObserver<Object> events = RxBus.getEvents().test();
        service.onNotificationPosted(notification("com.example.player", 1, PlaybackState.STATE_PLAYING));

        assertEquals("com.example.player", ((NotificationEvent) events.values().get(0)).getNotification().getPackageName());
        // Polls at most 100 times at 20 ms, about 2 s in all, rather than assuming the current
        // track already names the player when onNotificationPosted returns.
        for (int i = 0; i < 100 && !"com.example.player".equals(currentTrackApp()); i++)
            Thread.sleep(20);
        assertEquals("Song of com.example.player", MusicTrack.getCurrent().getTitle());
        // A null package means no app is named, and the test expects true once a playing media
        // notification is active.
        assertTrue(service.helper.performAction(new MediaKeyArgs(null, KeyEvent.KEYCODE_MEDIA_PAUSE)));
    }

    private static String currentTrackApp() {
        return MusicTrack.getCurrent() == null ? null : MusicTrack.getCurrent().getPackageName();
    }

    @Test
    public void mediaKeyTargets() {
        NotificationHelper helper = service.helper;
        // With no active notifications, a media key has no target and performAction returns false.
        assertFalse("no media notification", helper.performAction(new MediaKeyArgs(null, KeyEvent.KEYCODE_MEDIA_PLAY)));

        notification("com.example.chat", 1, null);
        notification("com.example.paused", 2, PlaybackState.STATE_PAUSED);
        notification("com.example.playing", 3, PlaybackState.STATE_PLAYING);
        StatusBarNotification[] active = service.getActiveNotifications();
        // The chat notification has no session, so only 2 of the 3 count as media notifications.
        assertEquals(2, helper.getMediaNotifications(active).size());
        // The playing app wins over the paused one even though the paused one was added first.
        assertEquals("a playing one first", "com.example.playing", helper.findPreferredNotification(active).getPackageName());

        assertFalse("named app without media", helper.performAction(new MediaKeyArgs("com.example.chat", KeyEvent.KEYCODE_MEDIA_PLAY)));
        assertTrue(helper.performAction(new MediaKeyArgs("com.example.paused", KeyEvent.KEYCODE_MEDIA_PLAY)));
        // KEYCODE_A is not a media key, so the test expects false even though media notifications
        // are active.
        assertFalse("not a media key", helper.performAction(new MediaKeyArgs(null, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void noneIsPlayingLastMediaAppIsPreferred() {
        notification("com.example.first", 1, PlaybackState.STATE_PAUSED);
        StatusBarNotification second = notification("com.example.second", 2, PlaybackState.STATE_PAUSED);
        StatusBarNotification[] active = service.getActiveNotifications();
        // With nothing playing and nothing posted through the service, the first active media
        // notification is preferred.
        assertEquals("com.example.first", service.helper.findPreferredNotification(active).getPackageName());
        service.onNotificationPosted(second);
        // The same active array is passed again, so the switch to the second app comes from the
        // helper recording the posted notification, not from a changed list.
        assertEquals("com.example.second", service.helper.findPreferredNotification(active).getPackageName());
    }
}
