package com.fenvolia.taskerm.function

import android.content.Context

/**
 * The apps whose notifications are throttled: package name to throttle time in seconds.
 */
class ThrottledNotifications : LinkedHashMap<String, Int>()

private const val PREFS = "throttled_notifications"

/** The stored throttled apps, by package name. */
fun getThrottledNotifications(context: Context): ThrottledNotifications =
    ThrottledNotifications().apply {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).all.toSortedMap()
            .forEach { (packageName, seconds) -> if (seconds is Int) put(packageName, seconds) }
    }

/** Stores these throttled apps in place of the old ones. */
fun setThrottledNotifications(context: Context, throttledNotifications: ThrottledNotifications) {
    val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear()
    throttledNotifications.forEach { (packageName, seconds) -> editor.putInt(packageName, seconds) }
    editor.apply()
}
