package com.fenvolia.taskerm.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from a device control's app intent: opens the app and finishes.
 */
public class ActivitySecondaryApp extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null)
            startActivity(launch);
        finish();
    }
}
