package com.fenvolia.taskerm.accessibility

import android.content.Context
import io.reactivex.Single
import net.ixletro.android.taskerm.MyAccessibilityService

/** Actions done through the app's accessibility service. */
object AccessibilityActions {
    /** Performs AccessibilityService global action (GLOBAL_ACTION_*); false when the service isn't running or the system refused. */
    @JvmStatic
    fun performGlobalAction(context: Context, action: Int): Single<Boolean> = Single.fromCallable {
        MyAccessibilityService.getInstance()?.performGlobalAction(action) ?: false
    }
}
