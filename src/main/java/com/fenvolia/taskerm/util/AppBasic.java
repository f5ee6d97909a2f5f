/*
 * Looks up an installed package's display label once, when constructed, through the package
 * manager, and keeps it with the package name; toString gives that label.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * An installed app: its package and label.
 */
public class AppBasic {
    private final String packageName;
    private final String label;

    public AppBasic(Context context, String packageName) {
        this.packageName = packageName;
        String label;
        try {
            PackageManager pm = context.getPackageManager();
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that isn't installed takes its package name as its label, so the label is
            // set on both paths.
            label = packageName;
        }
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
