package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A countdown: a base time, the time left, and whether it runs. While running, the time left
 * is worked out from the wall-clock end time, so it survives being stored.
 */
public class Timer {
	public enum Command { Update, End, Pause, Resume, Reset, SetTime }

	public enum State { Started, Restarted, Paused, Stopped, Reset }

	/** Broadcast for each state change: extras "name", "state", "remaining" (seconds). */
	public static final String ACTION_STATE = "net.ixletro.android.taskerm.TIMER_STATE";

	private long baseMillis;
	private long remainingMillis;
	private long endTime;
	private boolean running;
	private boolean started;

	public Timer() {
	}

	public Timer(BundleWrapper wrapper) {
		Bundle b = wrapper.toBundle();
		baseMillis = getLong(b, "base");
		remainingMillis = getLong(b, "left");
		endTime = getLong(b, "end");
		running = b.getBoolean("run");
		started = b.getBoolean("started");
	}

	public BundleWrapper toBundle(int flags) {
		Bundle b = new Bundle();
		b.putString("base", Long.toString(baseMillis));
		b.putString("left", Long.toString(remainingMillis));
		b.putString("end", Long.toString(endTime));
		b.putBoolean("run", running);
		b.putBoolean("started", started);
		return new BundleWrapper(b);
	}

	/** Times are kept as text: the stored form (BundleWrapper) holds no longs. */
	private static long getLong(Bundle b, String key) {
		String value = b.getString(key);
		return value == null ? 0 : Long.parseLong(value);
	}

	private static long toMillis(int days, int hours, int minutes, int seconds) {
		return (((days * 24L + hours) * 60 + minutes) * 60 + seconds) * 1000;
	}

	private long leftMillis() {
		return running ? Math.max(0, endTime - System.currentTimeMillis()) : remainingMillis;
	}

	/** Seconds left, rounded up. */
	public int getRemaining() {
		return (int) ((leftMillis() + 999) / 1000);
	}

	public boolean isRunning() {
		return running;
	}

	public boolean hasStarted() {
		return started;
	}

	/** Time left as [d ]h:mm:ss or m:ss. */
	public String getText() {
		int s = getRemaining();
		int d = s / 86400, h = s / 3600 % 24, m = s / 60 % 60, sec = s % 60;
		String text = h > 0 || d > 0 ? String.format("%d:%02d:%02d", h, m, sec) : String.format("%d:%02d", m, sec);
		return d > 0 ? d + "d " + text : text;
	}

	/** The time left. */
	public void setTime(int days, int hours, int minutes, int seconds) {
		remainingMillis = toMillis(days, hours, minutes, seconds);
		if (running)
			endTime = System.currentTimeMillis() + remainingMillis;
	}

	/** The time that reset goes back to. */
	public void setTimeBase(int days, int hours, int minutes, int seconds) {
		baseMillis = toMillis(days, hours, minutes, seconds);
	}

	public void resume() {
		if (running)
			return;
		endTime = System.currentTimeMillis() + remainingMillis;
		running = true;
		started = true;
	}

	public void pause() {
		if (!running)
			return;
		remainingMillis = leftMillis();
		running = false;
	}

	/** Stops at the end: no time left. */
	public void stop() {
		running = false;
		remainingMillis = 0;
	}

	public void reset() {
		running = false;
		started = false;
		remainingMillis = baseMillis;
	}

	/** Tells listeners (broadcast ACTION_STATE) that the task's timer changed state. */
	public static void notifyState(Context context, TaskEditor task, State state) {
		Timer timer = task.getTimer();
		Intent intent = new Intent(ACTION_STATE)
				.setPackage(context.getPackageName())
				.putExtra("name", task.getName())
				.putExtra("state", state.toString())
				.putExtra("remaining", timer == null ? 0 : timer.getRemaining());
		context.sendBroadcast(intent);
		Log2.debug("Timer", task.getDisplayName() + ": " + state);
	}
}
