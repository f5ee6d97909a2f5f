/*
 * STAND-IN for com.google.android.gms.maps.MapView of Google Play services (play-services-maps),
 * which is not served here: a plain view that draws no map and keeps the last lifecycle call its
 * host forwarded. Creating it before MapsInitializer.initialize fails.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private String state = "new";

	public MapView(Context context) {
		super(context);
	}

	/** The last lifecycle call: new, created, resumed, paused, lowMemory, destroyed. */
	public String getLifecycleState() {
		return state;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (!MapsInitializer.isInitialized())
			throw new IllegalStateException("MapsInitializer.initialize was not called");
		state = "created";
	}

	public void onResume() {
		state = "resumed";
	}

	public void onPause() {
		state = "paused";
	}

	public void onLowMemory() {
		state = "lowMemory";
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		state = "destroyed";
	}
}
