/*
 * STAND-IN for the companion app (a separate program that can't be had here); see README.
 */
package net.ixletro.android.tasker;

import android.content.Context;

import io.reactivex.Single;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ErrorResult;

/**
 * Stand-in for the companion app, a separate program that does on the app's behalf what the app
 * may not do itself (here: set the display density). The companion can't be had here, so every
 * request answers that it is not installed.
 */
public final class TaskerBackCompat {
    public static final TaskerBackCompat instance = new TaskerBackCompat();

    private TaskerBackCompat() {
    }

    public Single<ActionResult> displayDensity(Context context, InputDisplayDensity input) {
        return Single.just((ActionResult) new ErrorResult("Can't set display density " + input.getDensity()
                + ": needs WRITE_SECURE_SETTINGS or the companion app, which is not installed"));
    }
}
