package com.fenvolia.taskerm.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Html
import net.ixletro.android.taskerm.HTMLView
import net.ixletro.android.taskerm.Main

/** What a click on a notification or one of its buttons (labelled label) does: start intent. */
abstract class NotificationAction(val context: Context, val label: String?) {
    abstract val intent: Intent

    fun getPendingIntent(requestCode: Int): PendingIntent = PendingIntent.getActivity(context, requestCode,
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
}

/** Opens url in the app's page viewer (a page name or a full URL). */
class OpenLinkAction(context: Context, val url: String) : NotificationAction(context, null) {
    override val intent get() = Intent(context, HTMLView::class.java).putExtra(HTMLView.EXTRA_URL, url)
}

/** Shows title and text whole in the app's page viewer. */
class ShowFullTextAction(context: Context, val title: String, val text: String) : NotificationAction(context, null) {
    override val intent get() = Intent(context, HTMLView::class.java).putExtra(HTMLView.EXTRA_URL,
        "data:text/html;charset=utf-8," + Uri.encode("<h3>${Html.escapeHtml(title)}</h3><p>${Html.escapeHtml(text).replace("\n", "<br>")}</p>"))
}

/** Opens the task of that id in the main window's editor. */
class OpenTaskAction(context: Context, label: String?, val projectId: Int?, val profileId: Int?, val taskId: Int) : NotificationAction(context, label) {
    override val intent get() = Intent(context, Main::class.java).putExtra(Main.EXTRA_TASK_ID, taskId)
}

class OverlayPermissionAction(context: Context) : NotificationAction(context, null) {
    override val intent get() = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
}

class AccessibilitySettingsAction(context: Context) : NotificationAction(context, null) {
    override val intent get() = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
}

/** The app's page in the system settings, where its permissions are granted. */
class AppSettingsAction(context: Context) : NotificationAction(context, null) {
    override val intent get() = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
}

/** The system settings of the app's notification channel channelId. */
class ChannelSettingsAction(context: Context, val channelId: String) : NotificationAction(context, "Notification Settings") {
    override val intent get() = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
}
