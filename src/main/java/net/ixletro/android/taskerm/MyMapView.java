/*
 * Turns one lifecycle event into the matching MapView call, so a scene can pass its host
 * activity's callbacks on through a single method.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.maps.MapView;

/**
 * A scene's map: a MapView that its host activity's lifecycle reaches through the scene.
 */
public class MyMapView extends MapView {
	public enum MapLifecycleEvent { Create, Resume, Pause, LowMemory, SaveInstanceState, Destroy }

	public MyMapView(Context context) {
		super(context);
	}

	/**
	 * Only Create and SaveInstanceState read state; the other events ignore it, so it may be null
	 * for them.
	 */
	public void onLifecycle(MapLifecycleEvent event, Bundle state) {
		switch (event) {
			case Create: onCreate(state); break;
			case Resume: onResume(); break;
			case Pause: onPause(); break;
			case LowMemory: onLowMemory(); break;
			case SaveInstanceState: onSaveInstanceState(state); break;
			case Destroy: onDestroy(); break;
		}
	}
}
