package com.fenvolia.taskerm.overlay

import android.graphics.PixelFormat
import android.view.View
import android.view.WindowManager
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDrawOverlayPermissions
import com.fenvolia.taskerm.rx.RxRunner
import io.reactivex.Single
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.PermissionConstants

/**
 * Lets an action show over other apps without the accessibility service: asks for the
 * draw-over-apps permission (the system's screen, through the generic-action host; the overlay
 * notice when it is refused) and, once granted, keeps an empty untouchable overlay window up,
 * so that the app counts as shown over others, until close.
 */
class OverlayHelper(private val service: ExecuteService) {
    private var window: View? = null

    fun requestPermission(): Single<OverlayPermission.OverlayResult> =
        (if (PermissionConstants.canDrawOverlays(service)) Single.just(true)
        else GenericActionActivityRequestDrawOverlayPermissions().run(service).map { it.isSuccess }).map { granted ->
            if (granted) RxRunner.runOnMain {
                val view = View(service)
                service.getSystemService(WindowManager::class.java).addView(view, WindowManager.LayoutParams(1, 1,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT))
                window = view
            }.blockingAwait()
            else service.taskerActionHelper.showOverlayNotification()
            OverlayPermission.OverlayResult(granted)
        }

    /** Removes the overlay window; true when there was one. */
    fun close(): Single<Boolean> = Single.fromCallable {
        val view = window ?: return@fromCallable false
        RxRunner.runOnMain { service.getSystemService(WindowManager::class.java).removeView(view) }.blockingAwait()
        window = null
        true
    }
}
