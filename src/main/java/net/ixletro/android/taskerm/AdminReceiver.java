package net.ixletro.android.taskerm;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device-administrator component, which the user turns on in the system's device
 * admin screen.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
