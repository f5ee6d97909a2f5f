/*
 * Asks the user for one special access at a time by opening the matching system screen and, once
 * that screen returns, checking the access with a PermissionHandler. Each concrete class supplies
 * only the Intent to open and the handler to ask. The shared base hands that Intent to
 * GenericActionActivityForResult and judges the return by the handler's isGranted alone. The
 * permission string passed up only names the access in the error message. None of these classes
 * writes state to a Parcel, so each CREATOR just builds a fresh instance; the root request instead
 * runs su on an io thread.
 */
package com.fenvolia.taskerm.genericaction

import android.Manifest
import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import com.fenvolia.taskerm.notification.AccessibilityHandler
import com.fenvolia.taskerm.notification.CallScreeningHandler
import com.fenvolia.taskerm.notification.DeviceAdminHandler
import com.fenvolia.taskerm.notification.DrawOverlaysHandler
import com.fenvolia.taskerm.notification.ManageStorageHandler
import com.fenvolia.taskerm.notification.NotificationAccessHandler
import com.fenvolia.taskerm.notification.NotificationPolicyHandler
import com.fenvolia.taskerm.notification.PermissionHandler
import com.fenvolia.taskerm.notification.UsageStatsHandler
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.getPermissionLabel
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.ixletro.android.taskerm.AdminReceiver
import net.ixletro.android.taskerm.PermissionConstants

/**
 * Opens the system screen where the user grants a special access and, when it returns, checks
 * it with the permission's handler. Nothing is parcelled.
 */
abstract class GenericActionActivityRequestAccess(id: String, private val permission: String) : GenericActionActivityForResult(id) {
    /**
     * Built afresh each time getIntentToStartForResult runs, with the activity that starts the
     * screen.
     */
    abstract fun getIntent(context: Context): Intent

    /**
     * Asked only after the screen returns; a new handler is made for each check.
     */
    abstract fun getHandler(context: Context): PermissionHandler

    /**
     * Single.just takes an already built value, so the Intent is made when this method is called,
     * not when the Single is subscribed.
     */
    override fun getIntentToStartForResult(context: Activity): Single<Intent> = Single.just(getIntent(context))

    /**
     * resultCode and intent are not read: the outcome rests only on isGranted at the moment the
     * screen returns, so an access granted earlier also counts as success.
     */
    override fun checkResultSpecific(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?): ActionResult =
        getSimpleResultErrorIf(!getHandler(activity).isGranted) { "Missing permission: " + permission.getPermissionLabel(activity) }

    override fun describeContents() = 0

    /**
     * Writes nothing, matching creator, whose createFromParcel reads nothing back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}
}

/**
 * For package name a.b this gives the URI package:a.b, which points the settings screen at this
 * app.
 */
private fun packageUri(context: Context) = Uri.parse("package:" + context.packageName)

/**
 * reified lets arrayOfNulls build a typed array, and crossinline lets create run inside the
 * anonymous Creator.
 */
private inline fun <reified T : Parcelable> creator(crossinline create: () -> T) = object : Parcelable.Creator<T> {
    // The parcel is left unread, since every class built this way writes nothing to it.
    override fun createFromParcel(parcel: Parcel) = create()
    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}

class GenericActionActivityRequestDrawOverlayPermissions :
    GenericActionActivityRequestAccess("GenericActionActivityRequestDrawOverlayPermissions", "android.permission.DRAW_OVERLAYS") {
    override fun getIntent(context: Context) = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(context))
    override fun getHandler(context: Context) = DrawOverlaysHandler(context)

    companion object {
        // Parcelable looks up a static CREATOR field; @JvmField exposes it as one rather than as a
        // companion getter.
        @JvmField val CREATOR = creator { GenericActionActivityRequestDrawOverlayPermissions() }
    }
}

class GenericActionActivityRequestNotificationAccess :
    GenericActionActivityRequestAccess("GenericActionActivityRequestNotificationAccess", "android.permission.NOTIFICATION_ACCESS") {
    override fun getIntent(context: Context) = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
    override fun getHandler(context: Context) = NotificationAccessHandler(context)

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestNotificationAccess() }
    }
}

/** All-files access, from Android 11. */
class GenericActionActivityRequestManageExternalStorageAccess :
    GenericActionActivityRequestAccess("GenericActionActivityRequestManageExternalStorageAccess", PermissionConstants.MANAGE_EXTERNAL_STORAGE) {
    override fun getIntent(context: Context) = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri(context))
    override fun getHandler(context: Context) = ManageStorageHandler(context)

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestManageExternalStorageAccess() }
    }
}

class GenericActionActivityRequestDoNotDisturbAccess :
    GenericActionActivityRequestAccess("GenericActionActivityRequestDoNotDisturbAccess", Manifest.permission.ACCESS_NOTIFICATION_POLICY) {
    override fun getIntent(context: Context) = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
    override fun getHandler(context: Context) = NotificationPolicyHandler(context)

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestDoNotDisturbAccess() }
    }
}

class GenericActionActivityRequestDeviceAdmin :
    GenericActionActivityRequestAccess("GenericActionActivityRequestDeviceAdmin", Manifest.permission.BIND_DEVICE_ADMIN) {
    /**
     * The extra names this app's AdminReceiver as the admin component the system asks the user to
     * enable.
     */
    override fun getIntent(context: Context) = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
        .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName(context, AdminReceiver::class.java))
    override fun getHandler(context: Context) = DeviceAdminHandler(context)

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestDeviceAdmin() }
    }
}

class GenericActionActivityRequestAppUsageStatsAccess :
    GenericActionActivityRequestAccess("GenericActionActivityRequestAppUsageStatsAccess", Manifest.permission.PACKAGE_USAGE_STATS) {
    override fun getIntent(context: Context) = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
    override fun getHandler(context: Context) = UsageStatsHandler(context)

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestAppUsageStatsAccess() }
    }
}

class GenericActionActivityRequestAccessibilityAccess :
    GenericActionActivityRequestAccess("GenericActionActivityRequestAccessibilityAccess", Manifest.permission.BIND_ACCESSIBILITY_SERVICE) {
    override fun getIntent(context: Context) = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
    override fun getHandler(context: Context) = AccessibilityHandler(context)

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestAccessibilityAccess() }
    }
}

/** The call-screening role (Android 10 on). */
class GenericActionActivityRequestCallScreeningAccess :
    GenericActionActivityRequestAccess("GenericActionActivityRequestCallScreeningAccess", "android.permission.CALL_SCREENING") {
    /**
     * The role request Intent comes from RoleManager rather than from a settings action string.
     */
    override fun getIntent(context: Context): Intent =
        context.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
    override fun getHandler(context: Context) = CallScreeningHandler(context)

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestCallScreeningAccess() }
    }
}

/**
 * Asks for root: runs su, which makes the root manager ask the user. Success when su ran (off the
 * main thread, as the user may take a while).
 */
class GenericActionActivityRequestRoot : GenericActionActivity("GenericActionActivityRequestRoot") {
    /**
     * su runs on an io thread. Its Boolean then waits for an empty RxRunner.runOnMain to complete
     * and passes on unchanged. Only then does it become success or an error naming the superuser
     * permission by its label.
     */
    override fun execute(context: ActivityGenericAction): Single<ActionResult> =
        Single.fromCallable { runSu() }
            .subscribeOn(Schedulers.io())
            .flatMap { granted -> RxRunner.runOnMain {}.toSingleDefault(granted) }
            .map { granted ->
                if (granted) ResultFactory.success(null)
                else ResultFactory.error("Missing permission: " + "android.permission.ACCESS_SUPERUSER".getPermissionLabel(context))
            }

    /**
     * Runs su -c id and takes exit code 0 as granted; stderr is merged into stdout and neither
     * stream is read.
     */
    private fun runSu(): Boolean = try {
        // waitFor blocks the io thread until su exits, however long the root prompt stays open.
        ProcessBuilder("su", "-c", "id").redirectErrorStream(true).start().waitFor() == 0
    } catch (e: Exception) {
        // A missing su binary makes start throw an IOException, which lands here as not granted.
        false
    }

    override fun describeContents() = 0

    /**
     * Writes nothing, so a parcelled copy is a fresh instance.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField val CREATOR = creator { GenericActionActivityRequestRoot() }
    }
}
