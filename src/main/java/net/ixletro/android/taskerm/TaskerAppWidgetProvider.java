/*
 * Draws and drives home-screen task widgets. onReceive takes two broadcasts of its own, a click
 * that runs the clicked widget's task and a timer tick, and passes every other action to
 * AppWidgetProvider. updateWidget draws a task's icon, name and timer text and binds a click
 * intent carrying the widget id. While that timer is running, it also sets an alarm one second
 * ahead whose tick redraws, so the ticks chain until no drawn timer is running. Tasks are loaded,
 * saved and removed through TaskerAppWidgetConfigure.
 */
package net.ixletro.android.taskerm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Home-screen widgets: each shows its task's icon and name (and a countdown timer's time left);
 * a click runs the task. Tasks are kept in the widget store of TaskerAppWidgetConfigure. A
 * running timer is redrawn each second; at zero it stops and its task runs.
 */
public class TaskerAppWidgetProvider extends AppWidgetProvider {
	public static final String ACTION_CLICK = "net.ixletro.android.taskerm.WIDGET_CLICK";
	public static final String ACTION_TICK = "net.ixletro.android.taskerm.WIDGET_TICK";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A click intent with no widget id gives INVALID_APPWIDGET_ID, and runTask logs a warning
		// if no task is found for it.
		if (ACTION_CLICK.equals(intent.getAction()))
			runTask(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
		else if (ACTION_TICK.equals(intent.getAction()))
			tick(context);
		else
			super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
		for (int id : ids) {
			// A widget with no stored task is not redrawn.
			TaskEditor task = TaskerAppWidgetConfigure.loadTask(context, id);
			if (task != null)
				updateWidget(context, manager, id, task);
		}
	}

	@Override
	public void onDeleted(Context context, int[] ids) {
		// Removing the stored task means later ticks and clicks find nothing for this id.
		for (int id : ids)
			TaskerAppWidgetConfigure.removeTask(context, id);
	}

	private static void runTask(Context context, int id) {
		TaskEditor task = TaskerAppWidgetConfigure.loadTask(context, id);
		if (task == null) {
			Log2.warn("TaskerAppWidgetProvider", "click: no task for widget " + id);
			return;
		}
		ExecuteService.execute(context, task, null, null, "widget");
	}

	/** Redraws running timers; one that reached zero stops and runs its task. */
	private static void tick(Context context) {
		AppWidgetManager manager = TaskerAppWidgetConfigure.getManagerSafe(context);
		if (manager == null)
			return;
		// Each key in the Constants.PREFS_NAME preferences is read as a widget id.
		for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
			int id = Integer.parseInt(key);
			TaskEditor task = TaskerAppWidgetConfigure.loadTask(context, id);
			Timer timer = task == null ? null : task.getTimer();
			if (timer == null || !timer.isRunning())
				continue;
			// The stopped timer is saved before the task runs. Any other running timer keeps ticks
			// coming, and a tick reloads this task from the store, so without the save it would
			// find the timer still running at zero and run the task again.
			if (timer.getRemaining() == 0) {
				timer.stop();
				TaskerAppWidgetConfigure.saveTask(context, id, task);
				Timer.notifyState(context, task, Timer.State.Stopped);
				ExecuteService.execute(context, task, null, null, "timer");
			}
			// Redrawing with the stopped timer shows its final text and schedules no further tick
			// for this widget.
			updateWidget(context, manager, id, task);
		}
	}

	public static void updateWidget(Context context, TaskEditor task, int id) {
		AppWidgetManager manager = TaskerAppWidgetConfigure.getManagerSafe(context);
		if (manager != null)
			updateWidget(context, manager, id, task);
	}

	public static void updateWidget(Context context, AppWidgetManager manager, int id, TaskEditor task) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		Bitmap icon = task.getIcon().render(context, DensityUtil.dpToPx(48), DensityUtil.dpToPx(48), "TaskerAppWidgetProvider", false);
		if (icon != null)
			views.setImageViewBitmap(R.id.widget_icon, icon);
		else
			views.setImageViewResource(R.id.widget_icon, R.drawable.cust_warning);
		views.setTextViewText(R.id.widget_label, task.isNamed() ? task.getName() : "");
		Timer timer = task.getTimer();
		views.setViewVisibility(R.id.widget_timer, timer == null ? View.GONE : View.VISIBLE);
		if (timer != null)
			views.setTextViewText(R.id.widget_timer, timer.getText());
		Intent click = new Intent(context, TaskerAppWidgetProvider.class)
				.setAction(ACTION_CLICK)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// Using the widget id as the request code keeps each widget's PendingIntent separate.
		// Intents that differ only in extras would otherwise share one, and FLAG_UPDATE_CURRENT
		// would make every widget run the last widget's task.
		views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getBroadcast(context, id, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.updateAppWidget(id, views);
		// Each redraw of a running timer schedules the next tick.
		if (timer != null && timer.isRunning())
			scheduleTick(context);
	}

	private static void scheduleTick(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent tick = new Intent(context, TaskerAppWidgetProvider.class).setAction(ACTION_TICK);
		// The same action and request code 0 make each new alarm replace the pending one, so
		// several running timers share a single tick. RTC does not wake the device, so a tick due
		// during sleep arrives when it wakes.
		alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, PendingIntent.getBroadcast(context, 0, tick,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
