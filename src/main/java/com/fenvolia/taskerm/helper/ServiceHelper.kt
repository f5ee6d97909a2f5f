package com.fenvolia.taskerm.helper

import android.app.Service
import android.content.Context
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.fenvolia.taskerm.notification.AppSettingsAction
import com.fenvolia.taskerm.notification.NotificationAction
import com.fenvolia.taskerm.notification.NotificationInfo
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.PermissionChecker
import net.ixletro.android.taskerm.Log2
import net.ixletro.android.taskerm.R

/**
 * Helper of a service: background work, notifications and permission prompts on its behalf.
 * logTag names the service in the log.
 */
open class ServiceHelper<S : Service>(service: Service, val logTag: String) : ActivityHelper(service) {
    @Suppress("UNCHECKED_CAST")
    val service: S = service as S

    val context: Context get() = service

    /** Where async work and results run. */
    open val backgroundThread: Scheduler get() = Schedulers.io()

    open fun initialize() {
    }

    fun getString(resId: Int): String = service.getString(resId)

    fun runOn(scheduler: Scheduler, runnable: Runnable) {
        scheduler.scheduleDirect(runnable)
    }

    fun async(block: () -> Unit) {
        backgroundThread.scheduleDirect {
            try {
                block()
            } catch (e: Throwable) {
                Log2.exception(logTag, "async", e)
            }
        }
    }

    /** Posts the notification (the Single from NotificationInfo.create posts when subscribed). */
    fun show(notification: Single<NotificationInfo>) {
        notification.subscribeOn(backgroundThread).subscribe({ }, { Log2.exception(logTag, "show", it) })
    }

    /** The result of single goes to handler on the background thread; an error is logged. */
    fun subscribeResult(single: Single<ActionResult>, handler: (ActionResult) -> Unit) {
        single.subscribeOn(backgroundThread).subscribe({ handler(it) }, { Log2.exception(logTag, "subscribeResult", it) })
    }

    /** What a click on a permission notification does when nothing better is known: the app's settings. */
    open fun defaultPermissionAction(): NotificationAction? = AppSettingsAction(context)

    /**
     * True when every permission of checker is held. Otherwise a notification names the missing
     * ones; a click on it does action (by default, opens the app's settings).
     */
    fun checkPermissions(checker: PermissionChecker, action: NotificationAction?): Boolean {
        val missing = checker.missingPermissions
        if (missing.isEmpty()) return true
        Log2.warn(logTag, "missing permissions: $missing")
        show(NotificationInfo.createCustom(context, "permissions" + missing.joinToString(","),
            getString(R.string.word_permissions),
            missing.joinToString(", ")) {
            action?.let { setClickAction(it) }
        })
        return false
    }
}
