/*
 * STAND-IN for com.google.android.gms.maps.MapView of Google Play services (play-services-maps),
 * which is not served here: a plain view that draws no map and keeps the lifecycle states its host
 * moved it through. Creating it before MapsInitializer.initialize fails.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final StringBuilder states = new StringBuilder();
	private String state = "";

	public MapView(Context context) {
		super(context);
	}

	/** The states in order, repeats left out: "created,resumed,paused,lowMemory,destroyed". */
	public String getLifecycleStates() {
		return states.toString();
	}

	private void move(String to) {
		if (!to.equals(state))
			states.append(states.length() == 0 ? "" : ",").append(to);
		state = to;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (!MapsInitializer.isInitialized())
			throw new IllegalStateException("MapsInitializer.initialize was not called");
		move("created");
	}

	public void onResume() {
		move("resumed");
	}

	public void onPause() {
		move("paused");
	}

	public void onLowMemory() {
		move("lowMemory");
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		move("destroyed");
	}
}
