package com.fenvolia.taskerm.genericaction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.IntResult
import com.fenvolia.taskerm.util.ResultFactory
import io.reactivex.Single

/**
 * Picks a file with the system's document picker and gives its content URI. With shouldHide the
 * picker keeps the device's own storage roots out of view (only the usual document sources).
 */
class GenericActionActivitySelectFile(private val shouldHide: Boolean) :
    GenericActionActivityForResult("GenericActionActivitySelectFile") {

    override fun getIntentToStartForResult(context: Activity): Single<Intent> =
        Single.just(
            Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(EXTRA_SHOW_ADVANCED, !shouldHide)
        )

    override fun getResult(context: Context, intent: Intent): Single<ActionResult> {
        val uri = intent.data ?: return Single.just(ResultFactory.error("No file selected"))
        return Single.just(ResultFactory.success(uri.toString()))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (shouldHide) 1 else 0)
    }

    companion object {
        private const val EXTRA_SHOW_ADVANCED = "android.content.extra.SHOW_ADVANCED"

        @JvmField
        val CREATOR = object : Parcelable.Creator<GenericActionActivitySelectFile> {
            override fun createFromParcel(parcel: Parcel) = GenericActionActivitySelectFile(parcel.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<GenericActionActivitySelectFile>(size)
        }

        /** The content URI of the file the user picks; an error when none is picked. */
        @JvmStatic
        fun select(activity: Activity, shouldHide: Boolean): Single<String> =
            GenericActionActivitySelectFile(shouldHide).run(activity).map { result ->
                val payload = (result as? IntResult<*, *>)?.payload
                if (!result.isSuccess || payload == null) {
                    throw RuntimeException((result as? IntResult<*, *>)?.error?.errorMessage ?: "No file selected")
                }
                payload.toString()
            }
    }
}
