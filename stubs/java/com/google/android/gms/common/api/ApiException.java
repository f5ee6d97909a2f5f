/*
 * STAND-IN for com.google.android.gms.common.api.ApiException of Google Play services
 * (play-services-basement), which is not served here: the checked exception that a failed
 * Play-services call throws. GenericActionActivityRequestScreenCapture only catches it.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
}
