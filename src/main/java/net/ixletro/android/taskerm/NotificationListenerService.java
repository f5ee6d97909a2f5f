package net.ixletro.android.taskerm;

import android.service.notification.StatusBarNotification;

import com.fenvolia.taskerm.helper.NotificationHelper;

/**
 * The app's notification listener, once the user allows it: reports the notifications of other
 * apps, tracks media notifications, and sends media keys to them (helper.performAction).
 */
public class NotificationListenerService extends android.service.notification.NotificationListenerService {
	public NotificationHelper helper;

	@Override
	public void onCreate() {
		super.onCreate();
		helper = new NotificationHelper(this);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification notification) {
		helper.handleMediaNotification(notification, notification.getNotification().extras);
		helper.submitNotification(notification);
	}
}
