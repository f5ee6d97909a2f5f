package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Scenes drawn over other apps: the permission for it, and whether each scene may show as an
 * overlay (a scene shown in its activity with a result is not, until the activity closes). This
 * build shows no overlay windows (SceneActivity refuses overlay scenes), so none is active.
 */
public class OverlayHelper {
	public interface OverlayCallback {
		void onReady();
	}

	private static final Map<String, Boolean> sceneStates = new HashMap<>();

	public static boolean isPermitted(Context context) {
		return android.provider.Settings.canDrawOverlays(context);
	}

	public static boolean isActive() {
		return false;
	}

	public static synchronized void setSceneState(Context context, String scene, boolean state) {
		sceneStates.put(scene, state);
	}

	/** Runs callback on the main thread once the current work there is done. */
	public static void whenReady(Context context, OverlayCallback callback) {
		new Handler(Looper.getMainLooper()).post(callback::onReady);
	}
}
