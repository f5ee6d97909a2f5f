package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Toasts handed to the main thread (ExecuteService.mainThreadToastHandler).
 */
public class ToastHelper {
	/**
	 * Waits, at most timeoutMs, until the main thread has shown the toasts handed to it so far
	 * (its messages run in order, so a later one marks them done).
	 */
	public static void awaitToasts(Context context, long timeoutMs) throws InterruptedException {
		CountDownLatch shown = new CountDownLatch(1);
		new Handler(context.getMainLooper()).post(shown::countDown);
		shown.await(timeoutMs, TimeUnit.MILLISECONDS);
	}
}
