package com.fenvolia.taskerm.notification

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.service.notification.StatusBarNotification
import net.ixletro.android.taskerm.NotificationListenerService

/** A notification that another app posted, as the notification listener sees it. */
open class NotificationItem(val context: Context, val notification: StatusBarNotification) {
    val packageName: String get() = notification.packageName
    val extras get() = notification.notification.extras
    val title: String? get() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
    val text: String? get() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
}

/**
 * A notification with its media session, if it has one: whether it plays, and media control
 * through the session's transport controls.
 */
class TaskerNotification(context: Context, notification: StatusBarNotification) : NotificationItem(context, notification) {
    /** The controller of the notification's session: the active session's own (seen by the listener), else a new one. */
    private val controller: MediaController? by lazy {
        @Suppress("DEPRECATION")
        val token = extras.getParcelable<MediaSession.Token>(Notification.EXTRA_MEDIA_SESSION) ?: return@lazy null
        val active = try {
            context.getSystemService(MediaSessionManager::class.java)
                ?.getActiveSessions(ComponentName(context, NotificationListenerService::class.java))
        } catch (e: SecurityException) {
            null
        }
        active?.firstOrNull { it.sessionToken == token } ?: MediaController(context, token)
    }

    val isMediaNotification: Boolean get() = controller != null

    val isPlaying: Boolean get() = controller?.playbackState?.state == PlaybackState.STATE_PLAYING

    private val controls get() = controller?.transportControls

    fun play() = controls?.play()
    fun pause() = controls?.pause()
    fun playPause() = if (isPlaying) pause() else play()
    fun stop() = controls?.stop()
    fun next() = controls?.skipToNext()
    fun previous() = controls?.skipToPrevious()
    fun rewind() = controls?.rewind()
    fun fastForward() = controls?.fastForward()

    /** Records the track that the session plays as the current one. */
    fun updateMusicTrack() {
        val metadata = controller?.metadata ?: return
        MusicTrack.update(MusicTrack(packageName,
            metadata.getString(MediaMetadata.METADATA_KEY_TITLE),
            metadata.getString(MediaMetadata.METADATA_KEY_ARTIST),
            metadata.getString(MediaMetadata.METADATA_KEY_ALBUM),
            isPlaying))
    }
}

/** The track a media app last reported. */
data class MusicTrack(val packageName: String, val title: String?, val artist: String?, val album: String?, val isPlaying: Boolean) {
    companion object {
        @JvmStatic
        @Volatile
        var current: MusicTrack? = null
            private set

        fun update(track: MusicTrack) {
            current = track
        }
    }
}

object NotificationFactory {
    @JvmStatic
    fun create(notification: StatusBarNotification, context: Context) = TaskerNotification(context, notification)
}
