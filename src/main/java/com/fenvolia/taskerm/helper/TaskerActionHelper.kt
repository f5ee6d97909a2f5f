/*
 * Runs task actions for the execute service and reports their outcome. Secure-setting writes and
 * reads block on Rx singles, with a background retry when the write is interrupted. Slower actions
 * such as shell commands and shade dismissal go through runAction, which records a pending action
 * on the service and clears it when the result arrives. Various checks post notifications about
 * timeouts, missing permissions, disabled accessibility and failed steps. Blocking waits read
 * typed signals from the shared EventBusRx stream. Profile and project variables are merged and
 * applied when a task runs.
 */
package com.fenvolia.taskerm.helper

import android.accessibilityservice.AccessibilityService
import android.annotation.TargetApi
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.telephony.SmsManager

import io.reactivex.Scheduler
import io.reactivex.Single

import com.fenvolia.taskerm.accessibility.AccessibilityActions
import com.fenvolia.taskerm.action.ActionLists
import com.fenvolia.taskerm.notification.AccessibilitySettingsAction
import com.fenvolia.taskerm.notification.ChannelInfo
import com.fenvolia.taskerm.notification.ChannelSettingsAction
import com.fenvolia.taskerm.notification.GroupInfo
import com.fenvolia.taskerm.notification.NotificationAction
import com.fenvolia.taskerm.notification.NotificationInfo
import com.fenvolia.taskerm.notification.OpenLinkAction
import com.fenvolia.taskerm.notification.OpenTaskAction
import com.fenvolia.taskerm.notification.OverlayPermissionAction
import com.fenvolia.taskerm.notification.ShowFullTextAction
import com.fenvolia.taskerm.notification.WriteSecureSettingsHandler
import com.fenvolia.taskerm.profile.ProfileVariableList
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.securesettings.SecureSetting
import com.fenvolia.taskerm.securesettings.SecureSettingsPermissionException
import com.fenvolia.taskerm.securesettings.SecureSettingsRunner
import com.fenvolia.taskerm.settings.SettingsHelper
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.AndroidUtils
import com.fenvolia.taskerm.util.AndroidVersion
import com.fenvolia.taskerm.util.BundleUtils
import com.fenvolia.taskerm.util.ErrorResult
import com.fenvolia.taskerm.util.ExceptionUtil
import com.fenvolia.taskerm.util.LocationUtils
import com.fenvolia.taskerm.util.PayloadResult
import com.fenvolia.taskerm.util.PermissionChecker
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResultSuccess
import com.fenvolia.taskerm.util.StringUtils

import java.util.concurrent.TimeUnit

import net.ixletro.android.tasker.InputRunShell
import net.ixletro.android.tasker.OutputRunShell
import net.ixletro.android.tasker.TaskerSettingsApp
import net.ixletro.android.taskerm.ActionSpecs
import net.ixletro.android.taskerm.CodeInfo
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.Kid
import net.ixletro.android.taskerm.Log2
import net.ixletro.android.taskerm.MyAccessibilityService
import net.ixletro.android.taskerm.PermissionConstants
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskEditor as Task
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.VariableNameUtils

/**
 * The same "E" tag passed to the base helper is the one every Log2 call here uses.
 */
class TaskerActionHelper(service: ExecuteService) : ServiceHelper<ExecuteService>(service, "E") {
    /**
     * Resolved lazily, so the app lookup happens only the first time a background scheduler is
     * requested.
     */
    override val backgroundThread: Scheduler by lazy { AndroidUtils.getApp(service).getBackgroundScheduler() }

    /**
     * Marker posted on EventBusRx; waitForEvent filters by this type, so any instance posted ends
     * a pending wait early.
     */
    class SuccessSignal
    /**
     * Wraps an SMS send result code; waitForResult picks the first instance of this type off the
     * event bus.
     */
    class SendResult(private val resultCode: Int) {
        val isOk: Boolean
            get() = resultCode == Activity.RESULT_OK

        /**
         * Maps the code to a string resource, and any code not listed falls back to word_unknown;
         * for example, RESULT_ERROR_RADIO_OFF yields the radio_off text.
         */
        fun getMessage(context: Context): String {
            val resId = when (resultCode) {
                Activity.RESULT_OK -> R.string.button_label_ok
                SmsManager.RESULT_ERROR_GENERIC_FAILURE -> R.string.generic_failure
                SmsManager.RESULT_ERROR_RADIO_OFF -> R.string.radio_off
                SmsManager.RESULT_ERROR_NULL_PDU -> R.string.null_PDU
                SmsManager.RESULT_ERROR_NO_SERVICE -> R.string.service_currently_unavailable
                SmsManager.RESULT_ERROR_LIMIT_EXCEEDED -> R.string.sending_queue_limit_reached
                SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED -> R.string.short_code_not_allowed
                SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED -> R.string.short_code_never_allowed
                else -> R.string.word_unknown
            }
            return BundleUtils.getString(resId, context)
        }

    }

    /**
     * Only delegates to the base implementation.
     */
    override fun initialize() {
        super.initialize()
    }


    /**
     * Arguments are read by index: 0 setting type, 1 key, 2 value, 3 regex flag, 4 output
     * variable. Returns -5 when everything succeeds and -3 on any failure. With an empty value and
     * output "%x", nothing is written and the current value is only read into %x.
     */
    fun setSecureSetting(actionName: String, toExecute: Configurable, taskVars: Bundle, parentTask: Task): Int {
        // Stays -5 unless logError or a failed write changes it to -3.
        var result = -5
        val secureSettingType = ActionSpecs.secureSettingType(service.getIntArg(toExecute, 0))
        val settingKey = service.getStringArg(toExecute, 1, taskVars)
        val settingValueOriginal = service.getStringArg(toExecute, 2, taskVars) ?: ""
        val outputVariable = service.getVarNameArg(toExecute, 4, taskVars) ?: ""
        val isRegexp = service.getBoolArgValue(toExecute, 3)
        val hasVariableToSet = settingValueOriginal.isNotEmpty()
        val hasOutputVariable = outputVariable.isNotEmpty()

        // Falls back to a message-only log if formatting the stack trace itself throws. Always
        // sets the result to -3, so every caught exception is reported as failure.
        fun logError(s: Exception) {
            try {
                Log2.warn("E", "$actionName: ${s.message} : ${ExceptionUtil.getStackTraceString(s)}")
            } catch (e2: Throwable) {
                Log2.warn("E", "$actionName: ${s.message}")
            }
            result = -3
        }
        try {
            val securedSetting = SecureSetting(secureSettingType, settingKey, settingValueOriginal, isRegexp)
            // Only reading into a variable means nothing is written
            if (hasVariableToSet || !hasOutputVariable) {
                // When both the value and the output variable are empty, this branch still runs
                // and writes an empty value. A SecurityException is turned into the permission
                // error, so the catch below can tell it apart from other failures.
                val success = try {
                    SecureSettingsRunner.set(service, securedSetting)
                            .onErrorResumeNext { error: Throwable ->
                                when (error) {
                                    is SecurityException -> ExceptionUtil.toPermissionError(error)
                                    else -> Single.error<Boolean>(error)
                                }
                            }
                            .blockingGet() as Boolean
                } catch (e: SecureSettingsPermissionException) {
                    // Rethrown so the outer handler requests the permission instead of starting
                    // the background retry.
                    throw e
                } catch (e: Exception) {
                    // Any other failure, including an interrupted blockingGet, is retried off this
                    // thread. This call then reports success without knowing the retry's outcome.
                    Log2.warn("E", "$actionName: interrupted while setting $settingKey. Trying in a background thread. Returning success")
                    async {
                        try {
                            val backgroundResult = SecureSettingsRunner.set(service, securedSetting).blockingGet()
                            Log2.warn("E", "$actionName: set $settingKey in background result: $backgroundResult")
                        } catch (e: Exception) {
                            Log2.exception("E", "After retry", e)
                        }
                    }
                    // Marks the thread as interrupted again so code further up can still observe
                    // the interruption that blockingGet consumed.
                    Thread.currentThread().interrupt()
                    true
                }
                // A false result from the runner returns -3 at once and skips the read-back below.
                if (!success) {
                    Log2.warn("E", "$actionName: couldn't set setting $settingKey")
                    result = -3
                    return result
                }
            }
            if (hasOutputVariable) {
                // Runs after any write, so the output variable receives the setting as read after
                // this action.
                val gettedValue = SecureSettingsRunner.get(service, securedSetting).blockingGet()
                VariableNameUtils.setVariable(context, outputVariable, gettedValue, true, taskVars, actionName, null, null, parentTask.getTaskId())
            }
        } catch (e: SecureSettingsPermissionException) {
            // Requests the permission with a handler for the result; logError then still marks
            // this run as failed.
            service.permissionRequester.request(PermissionChecker.writeSecureSettings(), WriteSecureSettingsHandler(service))
            logError(e)
        } catch (e: Exception) {
            logError(e)
        }
        return result
    }

    /**
     * Only the first key chooses the action. An empty array passes null, and a null lookup result
     * falls back to the default action.
     */
    private fun getPermissionAction(permissionKeys: Array<String>): NotificationAction? {
        return PermissionChecker.getPermissionAction(context, permissionKeys.getOrNull(0)) ?: defaultPermissionAction()
    }

    /**
     * Converts the numeric permission type into a checker and shares checkPermissions with
     * requestPermissions.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun requestPermissionAction(actionPermissionType: Int, actionToGetPermission: NotificationAction): Boolean {
        return checkPermissions(PermissionChecker.fromPermissionType(context, actionPermissionType), actionToGetPermission)
    }

    /**
     * When no action is given, it is derived from the first permission key through
     * getPermissionAction.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun requestPermissions(permissionKeys: Array<String>, actionToGetPermission: NotificationAction? = getPermissionAction(permissionKeys)): Boolean {
        return checkPermissions(PermissionChecker(context, permissions = *permissionKeys), actionToGetPermission)
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun requestPermissionsWithDefault(permissionKeys: Array<String>): Boolean {
        return requestPermissions(permissionKeys)
    }

    /**
     * Does nothing before Oreo. Clicking opens the help URL built from the action code type and
     * the number passed.
     */
    fun showStatusNotification() {
        if (AndroidVersion.isBeforeOreo()) return

        show(
                NotificationInfo.createCustom(
                        service.applicationContext,
                        "urcaa",
                        BundleUtils.getString(R.string.an_notify_plain, service),
                        BundleUtils.getString(R.string.dc_notify_plain_without_category, context)
                ) { setClickAction(OpenLinkAction(service, AndroidUtils.getHelpUrl(service, CodeInfo.CodeType.Action, 523))) })
    }

    /**
     * The local extension converts the task timeout to milliseconds. The notice is shown only
     * outside the kid app and when the timeout is over 60000 ms, so 90 s posts it and exactly 60 s
     * does not.
     */
    fun showOldHttpNotification(parentTask: Task) {
        fun Task.timeout() = BundleUtils.toMillis(getTimeout())
        if (Kid.isKidApp()) return
        if (parentTask.timeout() <= 60000) return
        show(
                NotificationInfo.create(
                        service.applicationContext,
                        "oldhttpp",
                        BundleUtils.getString(R.string.an_http_request, service),
                        BundleUtils.getString(R.string.dc_notify_old_http, context)
                ))
    }

    /**
     * Skipped in the kid app; otherwise always posts the clear-variables notice under a fixed key.
     */
    fun showClearVariablesNotification() {
        if (Kid.isKidApp()) return
        show(
                NotificationInfo.create(
                        service.applicationContext,
                        "clearallvar",
                        BundleUtils.getString(R.string.an_clear_variable, service),
                        BundleUtils.getString(R.string.dc_notify_clear_all_variables, context)
                ))
    }


    /**
     * Skipped when location is already ready or the task timeout is at most 60000 ms. The title
     * string is reused inside the description.
     */
    fun showLocationNotification(parentTask: Task) {
        fun Task.timeout() = BundleUtils.toMillis(getTimeout())
        if (AndroidUtils.isLocationReady(service)) return
        if (parentTask.timeout() <= 60000) return
        val title = BundleUtils.getString(R.string.an_get_current_location, service)
        show(
                NotificationInfo.create(
                        service.applicationContext,
                        "getlocp",
                        title,
                        BundleUtils.getString(R.string.dc_notify_get_location_2, context, title)
                ))
    }

    /**
     * Posted only while overlay permission is missing; clicking opens the overlay permission
     * screen.
     */
    fun showOverlayNotification() {
        if (PermissionConstants.canDrawOverlays(service)) return
        show(
                NotificationInfo.createCustom(
                        service.applicationContext,
                        "overan10",
                        BundleUtils.getString(R.string.ml_android_settings_overlays, service),
                        BundleUtils.getString(R.string.dc_android_10_needs_overlay, context, AndroidUtils.getAppName(context))
                ) { setClickAction(OverlayPermissionAction(service)) })
    }

    /**
     * Blocks for up to ms milliseconds for a SuccessSignal. A timeout or stream error is swallowed
     * by substituting a fresh signal, so callers cannot tell a real signal from a timeout.
     */
    fun waitForEvent(ms: Int) {
        EventBusRx.events
                .filter { it is SuccessSignal }
                .firstOrError()
                .timeout(ms.toLong(), TimeUnit.MILLISECONDS)
                .onErrorResumeNext { _: Throwable -> Single.just(SuccessSignal()) }
                .blockingGet()

    }

    /**
     * Blocks for up to 5 seconds for the next SendResult. Unlike waitForEvent, a timeout is not
     * caught and surfaces from blockingGet to the caller.
     */
    fun waitForResult(): SendResult {
        return EventBusRx.events.filter { it is SendResult }.firstOrError().timeout(5, TimeUnit.SECONDS).blockingGet() as SendResult
    }

    /**
     * Registers the action as pending, then starts the doer and handles its result in a callback.
     * The failure path marks the action Err, stores the message on the task, and aborts the task
     * when the action stops on error. The pending entry is removed on both success and failure.
     */
    fun runAction(action: Configurable, actionBundle: Bundle?, parentTask: Task, errorMessage: String, doer: (Context) -> Single<ActionResult>): Int {
        val data = ActionSpecs.getActionDescription(service, action, actionBundle, parentTask.getRunId())
        service.addPendingAction(data)
        // Errors become an ErrorResult, so the callback always runs and removePendingAction is
        // never skipped by a failing single.
        val result = doer(service).onErrorResumeNext { e: Throwable -> Single.just<ActionResult>(ErrorResult(e)) }
        subscribeResult(result) { simpleResult ->
            if (!simpleResult.success) {
                val fullMessage = "$errorMessage: ${simpleResult.errorMessage}"
                Log2.error("E", fullMessage)
                action.setStatus(Configurable.Status.Err)
                parentTask.setActionError(action, fullMessage)
                if (action.stopOnError()) {
                    parentTask.setAborted(true)
                }
            }
            service.removePendingAction(data)
        }
        // Returned before the result arrives; the outcome is applied later in the callback.
        return -1
    }

    fun runShell(action: Configurable,
                 actionBundle: Bundle?,
                 parentTask: Task,
                 command: String,
                 timeout: Long,
                 createWindow: Boolean,
                 useRoot: Boolean,
                 stdoutLocalVariable: String?,
                 stderrLocalVariable: String?): Int {
        // The error message is prefixed to whatever message the shell result carries.
        return runAction(action, actionBundle, parentTask, "Couldn't run shell with Tasker Settings") { context->
            val localTimeout = if (timeout == -1L) 60000L else timeout
            TaskerSettingsApp.runShell(context, InputRunShell(command, localTimeout, createWindow, useRoot)).timeout(localTimeout, TimeUnit.MILLISECONDS).map<ActionResult> { result->
                if (!result.success && stderrLocalVariable != null) {
                    actionBundle?.putString(stderrLocalVariable, result.errorMessage)
                }
                // Stdout is stored only for a payload result holding an OutputRunShell with
                // non-null output and a non-empty variable name. Every other case passes the
                // result through unchanged.
                if (result !is PayloadResult) return@map result
                val output = result.payload
                if (output !is OutputRunShell) return@map result
                val stdout = output.getOutput() ?: return@map result
                val localVariableName = StringUtils.nullIfEmpty(stdoutLocalVariable)
                if (localVariableName != null) {
                    actionBundle?.putString(localVariableName, stdout)
                }
                result
            }
        }
    }

    /**
     * Where closing system dialogs is allowed, the broadcast is sent and -5 is returned
     * synchronously. Otherwise the accessibility global action runs through runAction, which
     * returns -1.
     */
    fun dismissNotificationShade(action: Configurable, parentTask: Task): Int {
        return if (AndroidVersion.canCloseSystemDialogs()) {
            service.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            -5
        } else {
            runAction(action, null, parentTask, "Can't dismiss notification shade with accessibility service") {
                AccessibilityActions.performGlobalAction(service, AccessibilityService.GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE).map<ActionResult> { performed ->
                    when {
                        // A false result from the global action falls back to the close-dialogs
                        // broadcast. A throw from that broadcast becomes an error result instead
                        // of propagating.
                        performed -> SimpleResultSuccess()
                        else -> try {
                            service.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                            SimpleResultSuccess()
                        } catch (e: Throwable) {
                            ResultFactory.fromError("Can't perform global action")
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the default title, text and warning key of requireAccessibility.
     */
    fun requireAccessibilityWithDefaults(actionName: String, isSecure: Boolean, name: String) = requireAccessibility(
        actionName, isSecure, name
    )

    /**
     * Returns true when the action is not secure or the accessibility service is running.
     * Otherwise it posts a notification that opens accessibility settings and returns false,
     * leaving the caller to decide what to do.
     */
    fun requireAccessibility(
        actionName: String,
        isSecure: Boolean,
        name: String,
        title: String = "$actionName: ${getString(R.string.pl_show_on_lock_screen_interactive_everywhere)}",
        text: String = BundleUtils.getString(R.string.notification_accessibility_required_for_scene, service, name),
        warningKey: String = "requiredaccessibilitynotrunning"
    ): Boolean {
        if (!isSecure) return true
        if (MyAccessibilityService.isRunning()) return true
        Log2.warn("E", "Action requires accessibility but the accessibility service is disabled. Notification posted.")
        // The subscribe callback is empty, so posting proceeds without any follow-up work.
        RxRunner.subscribe(NotificationInfo.createCustom(service, warningKey,
            title,
            text
        ) { setClickAction(AccessibilitySettingsAction(service)) }, service
        ) {

        }
        return false
    }

    /**
     * Posts nothing unless every gate passes: not the kid app, task and action present, status Err
     * or Exception, action code not 130, action stops on error, editor closed, code not ignored,
     * task id non-negative, a code or message available, and error notifications enabled.
     */
    fun showErrorNotification(
        parentTask: Task?,
        currentAction: Configurable?,
        status: Configurable.Status,
        actionIndex: Int,
        actionCode: Int,
        errorCode: String?,
        errorMessage: String?,
        injected: CharSequence?
    ) {
        if (Kid.isKidApp()) return
        if (currentAction == null || parentTask == null) return
        if (status != Configurable.Status.Err && status != Configurable.Status.Exception) return
        if (actionCode == 130) return
        if (!currentAction.stopOnError()) return
        if (LocationUtils.isEditorOpen()) return
        if (ActionLists.getIgnoredErrorActions().contains(actionCode)) return

        val projectId = parentTask.getTaskId()
        if (projectId < 0) return
        // Collects "/E " matches from the injected text and drops those starting with the listed
        // prefixes. The remaining first groups are joined with newlines, so "/E foo" contributes
        // "foo" and "/E result x" is dropped. An empty join gives null.
        fun getErrorMessageFromInjected(): String? = StringUtils.nullIfEmpty(injected?.toString()
            ?.let { StringUtils.matchMultiple(it, "/E (.+)") }
            ?.filter { it.value.isNotEmpty() && !StringUtils.startsWithAny(it.value, "/E result", "/E Error: ", "/E exe:") }
            ?.mapNotNull { StringUtils.nullIfEmpty(it.groups[1]?.value) }
            ?.joinToString("\n"))

        // The injected text is consulted only when the passed message is null, not when it is
        // empty.
        fun getErrorMessageFinal(passedMessage: String?): String? = passedMessage ?: getErrorMessageFromInjected()

        val errorMessageFinal = getErrorMessageFinal(errorMessage)
        if (errorCode == null && errorMessageFinal == null) return
        if (!SettingsHelper.areActionErrorNotificationsEnabled(service)) return
        val preExtra = "Error Code: $errorCode"
        // With code "5" and no message, the text reads "Error Code: 5. Try running…". With message
        // "bad" and no code it is "bad", and with both it is "bad (Error Code: 5)".
        val extra = if (errorMessageFinal == null) "$preExtra. Try running the task manually in Tasker to see what the error is." else "$errorMessageFinal${if (errorCode == null) "" else " ($preExtra)"}"
        val actionName = ActionSpecs.getActionName(actionCode)
        // The step number is 1-based, so actionIndex 0 shows as step 1.
        val builder = StringBuilder("Click For more info.\nAction: '$actionName' (step ${actionIndex + 1})")
        if (parentTask.hasName()) {
            builder.append("\nTask: '${parentTask.getName()}'")
        }
        val profile = TaskerData.get(service).getProfile(parentTask.getProfileId())
        if (profile != null) {
            var profileName = profile.getName(service)
            // Names longer than 20 characters keep their first 20 followed by "...".
            if (profileName.length > 20) {
                profileName = "${profileName.substring(0, 20)}..."
            }
            builder.append("\nProfile: '$profileName'")
        }
        val text = builder.append("\n$extra").toString()
        val shortError = BundleUtils.getString(R.string.tasker_action_error, context)
        show(
            NotificationInfo.createCustom(service, "${SettingsHelper.getErrorNotificationKeyPrefix()}$projectId-$actionIndex-$actionCode", shortError, text) {
                val channelName = context.getString(R.string.action_error_notifications)
                val channelDescription = context.getString(R.string.action_error_notifications_category_explained)
                setChannel(ChannelInfo("action_error_notifications", channelName, channelDescription, NotificationManager.IMPORTANCE_HIGH,
                    vibrationPattern = longArrayOf(0, 100, 50, 100),
                    enableVibration = true))
                setGroup(GroupInfo("actionerror"))
                // The full-text view drops the leading "Click For more info." line and doubles
                // each line break for spacing.
                setClickAction(ShowFullTextAction(service, shortError, text.removePrefix("Click For more info.\n").replace("\n", "\n\n")))
                buttons.add(OpenTaskAction(context, "Open Task On Error", null, null, parentTask.getTaskId()))
                buttons.add(ChannelSettingsAction(context, "action_error_notifications"))
                // The subtext carries the current time formatted with Joda's medium date-time
                // style.
                setSubText(org.joda.time.format.DateTimeFormat.mediumDateTime().print(System.currentTimeMillis()))
                setShowTime(true)
                setTime(System.currentTimeMillis())
            })
    }

    /**
     * Applies only on rooted devices and for action codes listed in the root/global map. It warns
     * when the boolean argument at the pair's second index is set and the one at its first index
     * is not.
     */
    fun warnRootButNotGlobal(context: Context, actionCode: Int, toExecute: Configurable) {
        if (!AndroidVersion.isRooted(context)) return
        val argNumbers = ActionLists.getActionsWithRootAndGlobalOptions()[actionCode] ?: return
        if (!toExecute.getBoolArg(argNumbers.second).getValue()) return
        if (toExecute.getBoolArg(argNumbers.first).getValue()) return

        show(
                NotificationInfo.create(
                        service,
                        "rootbutnotglobal",
                        BundleUtils.getString(R.string.root_but_not_global_namespace, service),
                        BundleUtils.getString(R.string.root_but_not_global_namespace_explained, service)
                ))
    }

    /**
     * Errors from shutdown are routed to RxRunner.handleError instead of being thrown to the
     * caller.
     */
    fun shutdownTts(tts: TextToSpeech) {
        try {
            tts.shutdown()
        } catch (e: Throwable) {
            RxRunner.handleError(service, e)
        }
    }

    /**
     * Merges task, project and profile variables. A task that is not a profile task and has no
     * project collects variables from the projects of each linked profile. Otherwise it uses the
     * task's profile variables plus that profile's project variables. Nothing is set when the
     * merged list is null or empty.
     */
    fun activateProfiles(task: Task) {
        val taskVariables = task.getProfileVariables()
        val tasker = TaskerData.getInstance(service)
        val project = BundleUtils.getProjectOfTask(tasker, task)
        val projectVariables = project?.getProfileVariables()
        val profileVariables = if (!task.isProfileTask() && project == null) {
            BundleUtils.getProfilesOfTask(tasker, task)?.mapNotNull {
                val profileProject = BundleUtils.getProjectOfProfile(tasker, it)
                profileProject?.getProfileVariables()
            }?.flatten()
        } else {
            val profile = BundleUtils.getProfileOfTask(tasker, task)
            BundleUtils.plusNullable(profile?.getProfileVariables(), BundleUtils.getProfileProjectVariables(tasker, profile))
        }
        val variables = BundleUtils.plusNullable(BundleUtils.plusNullable(taskVariables, projectVariables), profileVariables)

        if (variables.isNullOrEmpty()) return

        ProfileVariableList.fromList(variables).setAll(service, task.getProjectId())
    }

    /**
     * 1 and 4 map to 2 and 2 maps to 3. Every other value, including 3 and 0, maps to 1.
     */
    fun convertMode(mode: Int): Int {
        return when (mode) {
            1, 4 -> 2
            2 -> 3
            else -> 1
        }
    }

    fun onTaskRun(task: Task) {

    }
}
