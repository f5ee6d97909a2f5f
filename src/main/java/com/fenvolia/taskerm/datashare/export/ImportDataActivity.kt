package com.fenvolia.taskerm.datashare.export

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerm.dialog.DialogFactory
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.ErrorResult
import io.reactivex.schedulers.Schedulers
import net.ixletro.android.taskerm.R

/**
 * The screen that receives what is shared with the app or opened in it: translucent, it hosts
 * the import dialogs and finishes when done. A SEND / SEND_MULTIPLE (EXTRA_STREAM) or a VIEW of
 * a content or file URI imports that data; a VIEW of a share link or of an export URI
 * (TaskerData.getAsUrl) imports from the link. A failed import ends with its error message.
 */
class ImportDataActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scheme = intent.data?.scheme
        val import = if (intent.action == Intent.ACTION_VIEW && scheme != "content" && scheme != "file")
            importFromLink(this, false) else importFromIntentData(this)
        import.subscribeOn(Schedulers.io()).subscribe({ done(it) }, { done(ErrorResult(it)) })
    }

    private fun done(result: ActionResult) {
        if (!result.isSuccess) DialogFactory.dialogMessage(this, R.string.word_error, result.errorMessage).blockingGet()
        runOnMain { finish() }
    }
}
