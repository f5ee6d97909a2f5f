package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Icon sets. The one built-in set, "Default", is this app's own cust_* drawables; another set
 * is the package of an icon pack, named by its package name.
 */
public class IconHelper {
	public static final String DEFAULT_SET = "Default";

	private static String appPackage;
	private static Context appContext;

	public static void setup(Context context, boolean reload) {
		appContext = context.getApplicationContext();
		appPackage = context.getPackageName();
	}

	public static String[] getDefaultSet() {
		return new String[] { DEFAULT_SET };
	}

	public static String getSetName(String packageId) {
		return packageId != null && packageId.equals(appPackage) ? DEFAULT_SET : packageId;
	}

	public static String getPackageId(PackageManager pm, String setName) {
		return DEFAULT_SET.equals(setName) ? appPackage : setName;
	}

	/** The drawable resName in the set's package, or -1. */
	public static int getIconId(PackageManager pm, String packageId, String resName) {
		if (packageId == null || appContext == null)
			return -1;
		try {
			int id = pm.getResourcesForApplication(packageId).getIdentifier(resName, "drawable", packageId);
			return id == 0 ? -1 : id;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
