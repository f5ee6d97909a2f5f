package net.ixletro.android.taskerm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background service that keeps what the app shows outside itself up to date; asked to
 * refresh, it redraws the widgets.
 */
public class MonitorService extends Service {
	public static final String ACTION_REFRESH = "net.ixletro.android.taskerm.REFRESH";

	public static void refresh(Context context) {
		context.startService(new Intent(context, MonitorService.class).setAction(ACTION_REFRESH));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_REFRESH.equals(intent.getAction())) {
			StaticDataReinit.reinit(this, "MonitorService.refresh");
			WidgetHelper.refreshAll();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
