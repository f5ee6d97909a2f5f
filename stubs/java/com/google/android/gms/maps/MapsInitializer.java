/*
 * STAND-IN for com.google.android.gms.maps.MapsInitializer of Google Play services
 * (play-services-maps), which is not served here: it only notes that maps were set up, which the
 * MapView stand-in needs before it is created.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private static boolean initialized;

	private MapsInitializer() {
	}

	/** 0 is success. */
	public static synchronized int initialize(Context context) {
		initialized = true;
		return 0;
	}

	static synchronized boolean isInitialized() {
		return initialized;
	}
}
