package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.ProgressDialog
import com.fenvolia.taskerm.rx.runOnMain

/** A spinning wait dialog with a message; dismiss closes it. */
class LoadingDialog private constructor(private val activity: Activity, private val textRes: Int) {
    private var dialog: ProgressDialog? = null
    private var dismissed = false

    fun dismiss() {
        runOnMain {
            dismissed = true
            dialog?.dismiss()
        }
    }

    companion object {
        /** Shows the dialog (on the main thread) and gives its handle at once. */
        @JvmStatic
        fun show(activity: Activity, textRes: Int): LoadingDialog {
            val loading = LoadingDialog(activity, textRes)
            runOnMain {
                if (!loading.dismissed) {
                    loading.dialog = ProgressDialog(activity).apply {
                        setMessage(activity.getString(textRes))
                        setCancelable(false)
                        show()
                    }
                }
            }
            return loading
        }
    }
}
