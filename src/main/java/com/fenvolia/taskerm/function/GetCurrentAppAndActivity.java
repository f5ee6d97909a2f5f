/*
 * A function that names the app and activity in front, judged from the usage events of the past
 * day.
 */
package com.fenvolia.taskerm.function;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;

import net.ixletro.android.taskerm.R;

public final class GetCurrentAppAndActivity extends FunctionBase<InputGetCurrentAppAndActivity, OutputGetCurrentAppAndActivity> {
    /**
     * 86,400,000 ms: 24 × 60 × 60 × 1000.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    @Override
    protected Class<InputGetCurrentAppAndActivity> getInputClass() {
        return InputGetCurrentAppAndActivity.class;
    }

    @Override
    public Class<OutputGetCurrentAppAndActivity> getOutputClass() {
        return OutputGetCurrentAppAndActivity.class;
    }

    @Override
    public OutputGetCurrentAppAndActivity doIt(Context context, InputGetCurrentAppAndActivity input) {
        // The last activity that came to the front in the past day is the current one.
        long now = System.currentTimeMillis();
        // Needs usage access; the window is the 24 hours up to now.
        UsageEvents events = context.getSystemService(UsageStatsManager.class).queryEvents(now - DAY_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        ComponentName current = null;
        // Each resumed activity replaces the one before, so the last one resumed in event order is
        // kept; other event types are skipped.
        while (events != null && events.getNextEvent(event))
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED)
                current = new ComponentName(event.getPackageName(), event.getClassName());
        // Also reached when the query gives no events at all, or nothing resumed within the day.
        if (current == null)
            throw new RuntimeException("No app came to the front lately; is usage access granted?");
        return new OutputGetCurrentAppAndActivity(current);
    }

    @Override
    protected int getNameResId() {
        return R.string.get_current_app_and_activity;
    }
}
