/*
 * Imports Tasker data named by the launching intent, either as a content URI or as a share link,
 * and exports data as a data-share upload, a data URI or a share-link setup screen. Every import
 * goes through importWithPrompt, which hands the work to ImportDataAction. The import lambda is
 * wrapped by runImportAction, which turns an ImportResult into an Importable, or shows an error
 * dialog and returns null. Dialog, sign-in and network Singles are waited on with blockingGet
 * inside RxRunner.toSingle or runInBackground blocks. Exporting to a link first caches a packed
 * copy of the data under fullLinkKey, then takes either the data URI path or the ShareDataConfig
 * path.
 */
package com.fenvolia.taskerm.datashare.export

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenvolia.taskerm.dialog.DialogFactory
import com.fenvolia.taskerm.dialog.MessageDialogRequest
import com.fenvolia.taskerm.dialog.LoadingDialog as ProgressDialog
import com.fenvolia.taskerm.retrofit.DataShareUrls
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.signin.SignInManager
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.AndroidUtils
import com.fenvolia.taskerm.util.ErrorPayloadException
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.ShareTextRequest
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.localized as formatString
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import net.ixletro.android.taskerm.ImportResult
import net.ixletro.android.taskerm.Importable
import net.ixletro.android.taskerm.Log2
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerData

/**
 * Looks for the URI in three places, in this order: the intent's data, a single EXTRA_STREAM
 * extra, then the first entry of an EXTRA_STREAM list. isShared is false, so ImportDataAction runs
 * its full confirm, overwrite and save flow.
 */
fun importFromIntentData(context: Activity): Single<ActionResult> {
    return RxRunner.toSingle single@{
        var dataUri: Uri? = context.intent?.data

        if (dataUri == null) {
            dataUri = context.intent?.getParcelableExtra(Intent.EXTRA_STREAM)
        }

        // When several streams are shared, only the first one is imported.
        if (dataUri == null) {
            val multipleUris: ArrayList<Uri>? =
                context.intent?.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            dataUri = multipleUris?.firstOrNull()
        }

        // The captured var is copied to a val so the lambda below gets a fixed, non-null URI.
        val uri = dataUri
        if (uri != null) {
            return@single importWithPrompt(context, false) { taskerData, index ->
                runImportAction(context) {
                    taskerData.importFromContentUri(
                        context,
                        uri,
                        index
                    )
                }
            }.blockingGet()
        } else {
            return@single SimpleResultError("No data to import")
        }
    }
}

/**
 * The upload needs a task, a share config and that config's userId; if any is null, it only shows
 * a "No data to share" dialog. On success the result dialog offers three choices: positive opens
 * the link, negative copies it and neutral sends a share intent.
 */
fun uploadDataShare(
    activity: Activity,
    taskerData: TaskerData,
    task: Importable?,
    shareConfig: ShareConfig?
) {
    RxRunner.runInBackground {
        var loadingDialog: ProgressDialog? = null
        try {
            val userId = shareConfig?.userId
            if (task != null && userId != null && shareConfig != null) {
                loadingDialog = ProgressDialog.show(activity, R.string.dt_exporting_progress)
                // The same getAsUrl call with 2 is used in exportToLink's data URI path.
                val fullDataString = taskerData.getAsUrl(activity, task, 2)
                val name = task.name
                val dataShareRequest = DataShareService.createAddRequest(
                    name,
                    userId,
                    fullDataString,
                    shareConfig.description,
                    shareConfig.tags
                )
                val dataShareResponse = DataShareService.getInstance(activity).addDataShare(dataShareRequest).blockingGet()
                // Closed here so the result dialog isn't shown under it; the finally block closes
                // it on the error paths too.
                loadingDialog.dismiss()
                val messageResult = DialogFactory.showDialog(
                    MessageDialogRequest(
                        activity,
                        R.string.button_label_done,
                        R.string.dc_data_successfully_shared
                            .formatString(activity, task.typeName, name),
                        R.string.plugin_open,
                        R.string.ml_copy,
                        R.string.word_share
                    )
                ).blockingGet()
                // Cancelling the result dialog ends the upload without building the link.
                if (messageResult.isCanceled()) return@runInBackground
                val link =
                    DataShareUrls.getLink(activity, dataShareResponse.getShare().getUrl())
                if (messageResult.isPositive()) {
                    AndroidUtils.openUrl(activity, link)
                } else if (messageResult.isNegative()) {
                    AndroidUtils.copyToClipboard(activity, link)
                } else if (messageResult.isNeutral()) {
                    sendShareIntent(activity, link, task)
                }
            } else {
                DialogFactory.showDialog(
                    MessageDialogRequest(
                        activity,
                        R.string.word_error,
                        "No data to share",
                        R.string.button_label_ok
                    )
                ).blockingGet()
            }
        } catch (ex: CompositeException) {
            // This clause must come before the general Exception clause, since CompositeException
            // is itself an Exception and would be caught there. Its inner errors are shown in one
            // dialog, with the count in the title and their messages separated by blank lines.
            DialogFactory.dialogOkCancelWithTitle(
                activity,
                R.string.x_number_of_errors.formatString(activity, ex.exceptions.size),
                ex.exceptions.map { it.message }.joinToString("\n\n")
            ).blockingGet()
        } catch (e: Exception) {
            DialogFactory.dialogMessage(activity, R.string.word_error, e.message).blockingGet()
        } finally {
            loadingDialog?.dismiss()
        }
    }
}

/**
 * The message text quotes the item's type and name, for example: Check out my Tasker Task
 * "Backup!"
 */
private fun sendShareIntent(activity: Activity, link: String, importable: Importable) {
    AndroidUtils.shareText(
        activity,
        ShareTextRequest(
            link, "Check out my Tasker ${importable.typeName} \"${importable.name}!\""
        )
    )
}

/**
 * ImportDataAction calls the import lambda twice. The first call gets new scratch data with index
 * 0, to preview the item. The second gets the active data and the project index the user chose.
 * When isShared is true, only the first call happens.
 */
fun importWithPrompt(
    context: Activity,
    isShared: Boolean,
    import: (TaskerData, Int) -> Importable?
): Single<ActionResult> =
    RxRunner.toSingle {
        ImportDataAction(
            context,
            import,
            isShared
        ).runImport()
    }

/**
 * Returns the imported item, or null after showing an error dialog. The same dialog covers an
 * ImportResult that reports an error and a thrown exception, which is described by its message or,
 * when that is null, by toString. In that dialog, negative checks for updates and neutral opens
 * the beta page.
 */
private fun runImportAction(
    context: Activity,
    action: () -> ImportResult
): Importable? {
    fun showError(error: String) {
        DialogFactory.showDialog(
            MessageDialogRequest(
                context,
                R.string.word_error,
                context.getString(
                    R.string.dc_import_failed_tasker_version,
                    error
                ), R.string.button_label_ok, R.string.button_label_check_update, R.string.button_label_beta
            )
        )
            .blockingGet().apply {
                when {
                    isNegative() -> AndroidUtils.checkForUpdates(context)
                    isNeutral() -> AndroidUtils.openBeta(context)
                }
            }
    }
    return try {
        action().run {
            if (hasError()) {
                val errorMessage = getErr(context)
                showError(errorMessage)
                null
            } else
                this.result
        }
    } catch (e: Exception) {
        showError(e.message ?: e.toString())
        null
    }
}

/**
 * The intent's data string is imported as is unless resolveLink returns link info, in which case
 * that info's dataUrl is imported instead. If the user isn't signed in, sign-in is awaited before
 * the link is resolved.
 */
fun importFromLink(context: Activity, isShared: Boolean): Single<ActionResult> {
    return RxRunner.toSingle single@{
        val progress = ProgressDialog.show(context, R.string.dc_checking_tasker_link)
        try {
            var data = context.intent?.data?.toString() ?: return@single SimpleResultError("No data to import")
            val service = DataShareService.getInstance(context)
            if (!SignInManager.isSignedIn(context)) {
                SignInManager.signIn(context, false).blockingGet()
            }
            // A share link is resolved to the data it points to
            val linkInfo = try {
                DataShareService.resolveLink(context, data, false, service)
            } catch (e: Exception) {
                // A failure to resolve the link ends with a failure result carrying the exception,
                // before any import prompt.
                return@single ResultFactory.failure(ErrorPayloadException(e))
            }
            if (linkInfo != null) {
                data = linkInfo.dataUrl
            }
            // Closed before the import prompts so it doesn't cover them; the finally block closes
            // it again on early returns.
            progress.dismiss()
            val result = importWithPrompt(context, isShared) { taskerData, index ->
                runImportAction(context) {
                    taskerData.importFromUrl(context, data, index)
                }
            }.blockingGet()
            // Shared mode returns the preview result at once and records no stats.
            if (isShared) return@single result
            // Stats are only updated after a successful import from a link that resolved.
            if (result.isSuccess && linkInfo != null) {
                service.updateStats(linkInfo.userId, linkInfo.shareId, false, true).blockingGet()
            }
            result
        } finally {
            progress.dismiss()
        }
    }
}

val requestKey = "b"
/**
 * Intent extra that carries the export data to ShareDataConfig.
 */
val extraKey = "d"

/**
 * Cache key for the packed copy of the data written by exportToLink.
 */
val fullLinkKey = "fulldatasharelink"

private val logTag get() = "ShareDataConfig"

/**
 * The progress dialog is shown on the calling thread before the background work starts. The packed
 * data is cached first in both paths. The data URI path shares the link only if the user confirms.
 * The other path starts ShareDataConfig with the export data under extraKey, and its result comes
 * back with the caller's request code.
 */
fun exportToLink(
    activity: Activity,
    importable: Importable,
    data: TaskerData,
    requestCodeShareLink: Int,
    isDataUri: Boolean
) {
    val progress = ProgressDialog.show(activity, R.string.dt_exporting_progress)
    RxRunner.runInBackground {
        try {
            Log2.log(logTag, "Caching full backup for export to link")
            // Packs the data with 0 and saves it to the cache under fullLinkKey with 0.
            data.toPacked(0).saveToCache(activity, fullLinkKey, 0)
            Log2.log(logTag, "Full backup for export to link cached")
            progress.dismiss()
            if (isDataUri) {
                val share = data.getAsUrl(activity, importable, 2)
                val result = DialogFactory.dialogOkCancel(
                    activity,
                    R.string.ml_export_to_uri,
                    R.string.tip_export_as_data_uri
                ).blockingGet()
                if (result.isPositive())
                    sendShareIntent(activity, share, importable)
            } else {
                Log2.log(logTag, "Starting share to link activity with ${importable.name}")
                activity.startActivityForResult(
                    Intent(
                        activity,
                        ShareDataConfig::class.java
                    ).putExtra(extraKey, importable.getExportData()),
                    requestCodeShareLink
                )
            }
        } catch (e: Throwable) {
            // Any Throwable, Errors included, closes the progress dialog, is logged and handed to
            // RxRunner's error handler; nothing is rethrown.
            progress.dismiss()
            Log2.exception(logTag, "Couldn't start sharing to link", e)
            RxRunner.handleError(activity, e)
        }
    }
}
