/*
 * A read-only content provider for files under the app's files directory: getIconUrl builds the
 * content URL, and openFile maps that URL's path back to a file.
 */
package com.fenvolia.taskerm.navigationbar

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Serves icons saved in the app's files directory (BundleUtils.saveToFile) as content URLs:
 * content://<authority>/[folder/]fileName, readable by apps the URL is granted to.
 */
class IconProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "net.ixletro.android.taskerm.icons"

        fun getIconUrl(fileName: String, folder: String?): String =
            Uri.Builder().scheme("content").authority(AUTHORITY)
                .apply { folder?.let { appendPath(it) } }
                .appendPath(fileName)
                .build().toString()
    }

    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val dir = context!!.filesDir.canonicalFile
        val file = File(dir, uri.path!!).canonicalFile
        // Canonical paths resolve ".." and symbolic links, so any path that ends up outside
        // filesDir is refused; the added separator also refuses a sibling directory whose name
        // only begins with the same text.
        if (!file.path.startsWith(dir.path + File.separator)) throw SecurityException("Not an icon: $uri")
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * Every URI is reported as PNG, whatever the file holds.
     */
    override fun getType(uri: Uri) = "image/png"

    /**
     * Only openFile serves data; query, insert, delete and update do nothing.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
