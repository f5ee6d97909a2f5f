/*
 * Describes one app notification and posts it through NotificationManager. The setters fill the
 * fields, usually inside the init block of createCustom. post then reads them all in a single
 * callable: it makes sure the channel exists, builds the notification, derives request codes for
 * the click and button intents from the key, and posts under the key as tag. Nothing is built or
 * posted until the Single from post is subscribed, so the values used are the ones present at
 * subscription.
 */
package com.fenvolia.taskerm.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import com.fenvolia.taskerm.bitmap.BitmapUtilsKt
import io.reactivex.Single
import net.ixletro.android.taskerm.R

/** A notification channel: id, name, description, importance (NotificationManager.IMPORTANCE_*). */
class ChannelInfo(
    val id: String,
    val name: String,
    val description: String?,
    val importance: Int,
    val vibrationPattern: LongArray? = null,
    val enableVibration: Boolean = false
) {
    /**
     * Copies every field onto a new NotificationChannel. The channel is registered again on each
     * post.
     */
    fun create(manager: NotificationManager) {
        val channel = NotificationChannel(id, name, importance)
        channel.description = description
        channel.enableVibration(enableVibration)
        // A null pattern leaves the channel's own vibration pattern in place.
        if (vibrationPattern != null) channel.vibrationPattern = vibrationPattern
        manager.createNotificationChannel(channel)
    }
}

/** Notifications of one group are bundled together. */
class GroupInfo(val key: String)

/**
 * A notification of the app, shown under key (one per key: a new one replaces the old). Built
 * with create or createCustom, whose Single posts it when subscribed.
 */
class NotificationInfo(val context: Context, val key: String, val title: String, val text: String?) {
    /**
     * Fields are read only by post. Setting one after the post has run does not change the posted
     * notification.
     */
    var clickAction: NotificationAction? = null
        private set
    var channel: ChannelInfo? = null
        private set
    var group: GroupInfo? = null
        private set
    /**
     * Each entry becomes an action button in list order. Its index also fixes the request code of
     * its PendingIntent.
     */
    val buttons: MutableList<NotificationAction> = mutableListOf()
    var subText: String? = null
        private set
    var showTime = false
        private set
    /**
     * Zero means unset, so post leaves the builder's own when-time in place.
     */
    var time: Long = 0
        private set

    fun setClickAction(action: NotificationAction) { clickAction = action }
    fun setChannel(channel: ChannelInfo) { this.channel = channel }
    fun setGroup(group: GroupInfo) { this.group = group }
    fun setSubText(subText: String) { this.subText = subText }
    fun setShowTime(showTime: Boolean) { this.showTime = showTime }
    fun setTime(time: Long) { this.time = time }
    /**
     * The small icon defaults to the app icon. A null large icon means post sets none.
     */
    private var smallIcon = R.drawable.app_icon
    private var largeIcon: Drawable? = null
    fun setIcons(smallIcon: Int, largeIcon: Drawable?) { this.smallIcon = smallIcon; this.largeIcon = largeIcon }

    /** Posts it; the Single gives this once posted. */
    fun post(): Single<NotificationInfo> = Single.fromCallable {
        val manager = context.getSystemService(NotificationManager::class.java)
        // With no channel set, a default channel is built on every post: id DEFAULT_CHANNEL, named
        // after the app, with no description and default importance.
        val channel = channel ?: ChannelInfo(DEFAULT_CHANNEL, context.getString(R.string.app_name), null, NotificationManager.IMPORTANCE_DEFAULT)
        channel.create(manager)
        // BigTextStyle repeats the text so long text can be expanded. Auto-cancel removes the
        // notification once it is tapped.
        val builder = Notification.Builder(context, channel.id)
            .setSmallIcon(smallIcon)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(Notification.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setShowWhen(showTime)
        // Only a nonzero time overrides the when-time. Showing it still depends on showTime.
        if (time != 0L) builder.setWhen(time)
        subText?.let { builder.setSubText(it) }
        // Notification icons take a bitmap, so the drawable is drawn into one first.
        largeIcon?.let { builder.setLargeIcon(Icon.createWithBitmap(BitmapUtilsKt.drawableToBitmap(it))) }
        group?.let { builder.setGroup(it.key) }
        // The click intent and the buttons get distinct request codes derived from the key. For
        // example, a key hashing to 100 gives 100 for the click and 101, 102 for two buttons. The
        // Int addition wraps past Int.MAX_VALUE.
        val requestCode = key.hashCode()
        clickAction?.let { builder.setContentIntent(it.getPendingIntent(requestCode)) }
        buttons.forEachIndexed { i, button ->
            builder.addAction(Notification.Action.Builder(null, button.label, button.getPendingIntent(requestCode + i + 1)).build())
        }
        manager.notify(key, ID, builder.build())
        this
    }

    companion object {
        const val DEFAULT_CHANNEL = "notifications"
        /** Notifications are told apart by their key (the tag); all share this id. */
        const val ID = 1

        /**
         * Returns a Single without posting; the notification appears only when the caller
         * subscribes.
         */
        @JvmStatic
        fun create(context: Context, key: String, title: String, text: String?): Single<NotificationInfo> =
            NotificationInfo(context, key, title, text).post()

        /**
         * init runs at once on the new instance, before post creates the Single. Its setter calls
         * therefore shape what is posted.
         */
        @JvmStatic
        fun createCustom(context: Context, key: String, title: String, text: String?, init: NotificationInfo.() -> Unit): Single<NotificationInfo> =
            NotificationInfo(context, key, title, text).apply(init).post()
    }
}
