package com.fenvolia.taskerm.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * This device's Android level, and whether it can run an action.
 */
public class DeviceInfo {
    /** Actions that need a newer Android than the app's minimum, by code. */
    private static final Map<Integer, Integer> MIN_APIS = new HashMap<>();

    public static class MinApi {
        private final boolean supported;
        private final int minApi;

        MinApi(boolean supported, int minApi) {
            this.supported = supported;
            this.minApi = minApi;
        }

        public boolean isSupported() {
            return supported;
        }

        public int getMinApi() {
            return minApi;
        }
    }

    private final int sdkInt;

    private DeviceInfo(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public static DeviceInfo current() {
        return new DeviceInfo(Build.VERSION.SDK_INT);
    }

    public MinApi checkMinApi(int actionCode) {
        Integer minApi = MIN_APIS.get(actionCode);
        return minApi == null ? new MinApi(true, 0) : new MinApi(sdkInt >= minApi, minApi);
    }
}
