package com.fenvolia.taskerm.density;

import android.content.Context;
import android.content.res.Resources;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Reads and forces the screen density, as "wm density" does: the forced value is kept in the
 * secure setting display_density_forced and handed to the window manager. Needs
 * WRITE_SECURE_SETTINGS.
 */
public final class DensityController {
    static final String SETTING = "display_density_forced";
    private final Context context;

    DensityController(Context context) {
        this.context = context;
    }

    /** The forced density when one is set, else the screen's own. */
    public int getDensity() {
        String forced = Settings.Secure.getString(context.getContentResolver(), SETTING);
        if (forced != null) {
            try {
                return Integer.parseInt(forced.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /** Forces density; throws when the setting can't be written. */
    public void setDensity(int density) {
        if (!Settings.Secure.putString(context.getContentResolver(), SETTING, String.valueOf(density)))
            throw new IllegalStateException("Couldn't write " + SETTING);
        applyNow(density);
    }

    // The window manager applies a new setting at once only when told; without its hidden API the
    // setting applies on the next start.
    private static void applyNow(int density) {
        try {
            Object windowManager = Class.forName("android.view.WindowManagerGlobal").getMethod("getWindowManagerService").invoke(null);
            if (windowManager == null)
                return;
            Method set = windowManager.getClass().getMethod("setForcedDisplayDensityForUser", int.class, int.class, int.class);
            set.invoke(windowManager, 0, density, Process.myUserHandle().hashCode());
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }
}
