/*
 * Shows a flash message for a task action, either as a custom bubble toast or as a plain system
 * toast sent through the service's main-thread handler. execute reads every setting from
 * FlashActionInput and may first request a temporary overlay permission. It then checks
 * accessibility and takes one of the two display paths. Unless the task is set to continue right
 * away, the call blocks until the message is done. Any overlay granted at the start is closed in
 * the finally block, whichever path ran.
 */
package com.fenvolia.taskerm.action.misc

import android.os.Bundle
import android.text.TextUtils
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner
import com.fenvolia.taskerm.bitmap.BitmapUtilsKt
import com.fenvolia.taskerm.overlay.OverlayHelper
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.toast.BubbleToast
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.BundleUtils
import com.fenvolia.taskerm.util.DimensionUtils
import com.fenvolia.taskerm.util.LocationUtils
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResultSuccess
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.tryOrNull
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.MyAccessibilityService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.ToastHelper

class FlashAction(
    service: ExecuteService,
    action: Configurable,
    taskVars: Bundle,
    actionBase: ActionBase<FlashActionInput, *, *>
) : ActionRunner<FlashActionInput>(
    service,
    action,
    taskVars,
    actionBase
){
    override fun execute(input: FlashActionInput): ActionResult {
        //Get all input strings
        val title: String? = input.title
        val text = input.text ?: ""
        val continueTaskRightAwayNotNull = input.continueTaskRightAwayNotNull
        val longOption = if (input.longNotNull) 1 else 0

        // A parsable timeout override wins. Otherwise the long flag itself is passed as the
        // duration: "2500" gives 2500, while an empty or non-numeric override gives 1 when long is
        // set and 0 when it is not.
        val durationMilliseconds = input.timeoutOverride?.toIntOrNull() ?: longOption

        val accessibilityRunning = MyAccessibilityService.isRunning()
        val showOverEverythingNotNull = input.showOverEverything ?: false
        // All four conditions must hold: a bubble toast set to show over everything, accessibility
        // not running, and the task waiting for the toast.
        val shouldShowOverEverything = input.taskerLayoutNotNull && showOverEverythingNotNull && !accessibilityRunning && !continueTaskRightAwayNotNull
        val icon: String? = input.icon
        val iconSize = input.iconSize
        val textColor: String? = input.textColor
        val backgroundColor: String? = input.backgroundColor
        val disappearOnClick = input.disappearOnClick
        val helper = OverlayHelper(service)
        var closeOverlay = false
        if(shouldShowOverEverything) {
            // Blocks until the permission request answers. A grant is remembered so the finally
            // block closes the helper again.
            closeOverlay = helper.requestPermission().blockingGet().granted
        }
        try {
            val accessibilityOk = service.taskerActionHelper.requireAccessibility(action.name,
                showOverEverythingNotNull,
                R.string.an_flash.getString(service),
                getStringResource(R.string.pl_show_over_everything),
                getStringResource(R.string.notification_accessibility_required_for_show_over_everything_flash),
                "Flashaccsessibilitydisplayovereverything"
            )
            // Returning here still runs the finally block, so a granted overlay is closed before
            // the error result is returned.
            if(!accessibilityOk) {
                return ResultFactory.error("Accessibility Service not running")
            }
            if (input.taskerLayoutNotNull) {
                val context = service.applicationContext
                val taskName = input.task
                val runTask: () -> Unit = {
                    ExecuteService.runTask(
                        context,
                        taskName,
                        this@FlashAction.getCurrentTaskVariables()
                    )
                }
                // A null or empty task name leaves the toast without a click action. Otherwise a
                // click starts that task with the variables from getCurrentTaskVariables.
                val onClick = if (TextUtils.isEmpty(taskName)) null else runTask
                val iconSizeDp = iconSize?.toIntOrNull()
                // The size is read as dp. The pixel value bounds the loaded bitmap, while the dp
                // value goes to the toast, so "48" loads the image at 48 dp converted to pixels. A
                // non-numeric size leaves both values null.
                val iconSizePixels = iconSizeDp?.let { DimensionUtils.dpToPx(service, it) }
                val toast = BubbleToast(
                    service,
                    icon?.let {
                        // Any failure while loading or converting the image gives a toast without
                        // an icon instead of failing the action.
                        tryOrNull { BitmapUtilsKt.loadImage(it, service, iconSizePixels, iconSizePixels).blockingGet() }?.let { bitmap -> BitmapUtilsKt.toDrawable(bitmap) }
                    },
                    iconSizeDp,
                    title,
                    text,
                    durationMilliseconds,
                    textColor,
                    backgroundColor,
                    disappearOnClick,
                    input.showOverEverything,
                    input.positionEnum,
                    input.positionOffsetX,
                    input.positionOffsetY,
                    input.useHtml,
                    onClick,
                ).showForDuration()
                // When the task does not continue right away, failures from toast.blockingAwait() are ignored
                // so the action still succeeds.
                if(!continueTaskRightAwayNotNull) {
                    tryOrNull {
                        toast.blockingAwait()
                    }
                } else {
                    RxRunner.showAndWait(toast, service) {

                    }
                }
            } else {
                val toastMessage = service.mainThreadToastHandler.obtainMessage()
                val data = Bundle()
                // System toast text is cut to at most 4095 characters, so a 5000-character text
                // keeps only its first 4095.
                val length = Math.min(text.length, 4095)
                data.putString(
                    "tx",
                    text.substring(0, length)
                )
                // The message carries the text under "tx" and the long flag, as 1 or 0, under "l".
                data.putInt("l", longOption)
                toastMessage.data = data
                service.mainThreadToastHandler.sendMessage(toastMessage)
                ToastHelper.awaitToasts(service, 20000L)
                if(!continueTaskRightAwayNotNull) {
                    tryOrNull {
                        // The argument is the long flag converted by BundleUtils.toDurationMillis.
                        // Any error from clearing is swallowed so the action still succeeds.
                        LocationUtils.clearNotification(BundleUtils.toDurationMillis(longOption))
                    }
                }
            }
        } finally {
            if(closeOverlay) {
                helper.close().blockingGet()
            }
        }
        return SimpleResultSuccess()
    }

    override fun isAsync(): Boolean = true
}
