package com.fenvolia.taskerm.util;

import android.content.Context;

/**
 * The application context, for code that is handed none.
 */
public class AppContextProvider {
    /** The running app's Application; reason names the caller in the error when there is none. */
    public static Context getContext(String reason) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null)
                return app;
        } catch (ReflectiveOperationException e) {
            // no app
        }
        throw new IllegalStateException("No application context: " + reason);
    }
}
