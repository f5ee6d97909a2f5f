package net.ixletro.android.taskerm;

import android.content.Context;

import com.fenvolia.taskerm.rx.RxRunner;

/**
 * Scenes drawn over other apps: the permission for it. This build shows no overlay windows
 * (SceneActivity refuses overlay scenes), so none is active and no scene's overlay state is kept.
 */
public class OverlayHelper {
	public interface OverlayCallback {
		void onReady();
	}

	public static boolean isPermitted(Context context) {
		return PermissionConstants.canDrawOverlays(context);
	}

	public static boolean isActive() {
		return false;
	}

	public static void setSceneState(Context context, String scene, boolean state) {
	}

	/** Runs callback on the main thread once the current work there is done. */
	public static void whenReady(Context context, OverlayCallback callback) {
		RxRunner.postOnMain(callback::onReady);
	}
}
