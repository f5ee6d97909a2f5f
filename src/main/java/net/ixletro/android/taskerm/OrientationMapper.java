package net.ixletro.android.taskerm;

import android.content.pm.ActivityInfo;

/**
 * A scene's desired orientation as the activity orientation that asks for it.
 */
public class OrientationMapper {
	public static int toActivityOrientation(Scene.SceneOrientation orientation) {
		switch (orientation) {
			case Portrait: return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			case Landscape: return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			default: return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
	}
}
