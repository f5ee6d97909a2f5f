/*
 * Runs a folder-browsing dialog and gives the picked path or paths through the subject that show
 * returns at once. create builds the list and dialog on the main thread, and fill lists the
 * current folder into entries and the adapter. Each tap goes through onTap, which changes folder
 * or marked and refills, or ends with one file. pickShown answers OK, and dismissing fails the
 * subject only when no answer came first.
 */
package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import com.fenvolia.taskerm.common.exceptions.ActionCancelledException
import com.fenvolia.taskerm.rx.runOnMain
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.io.File

/**
 * A folder list in a dialog: ".." goes up, a folder opens on a tap, with pickFiles a file is picked
 * on a tap (or marked, when several may be picked; OK then gives the marked ones). With
 * pickFolder, OK gives the folder shown. Closing it otherwise fails with ActionCancelledException.
 */
internal class FileBrowser(
    private val activity: Activity,
    initial: String?,
    private val pickFiles: Boolean,
    private val pickFolder: Boolean,
    private val multiple: Boolean,
    private val showFiles: Boolean,
    private val showHidden: Boolean,
    private val allowUp: Boolean,
    private val accept: (File) -> Boolean
) {
    // The folder of initial (a folder, or a file in it), else the shared storage.
    private val top: File = File(initial.orEmpty()).let {
        // Order matters: an empty initial is caught before File("") is tested, and a file path
        // falls back to its parent, so "/sdcard/a.txt" opens "/sdcard".
        when {
            initial.isNullOrEmpty() -> Environment.getExternalStorageDirectory()
            it.isDirectory -> it
            it.parentFile?.isDirectory == true -> it.parentFile!!
            else -> Environment.getExternalStorageDirectory()
        }
    }
    private var folder = top
    private val marked = linkedSetOf<String>()
    private val subject = SingleSubject.create<Array<String>>()
    // What each row stands for; null is "..".
    private var entries: List<File?> = emptyList()
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var dialog: AlertDialog

    fun show(): Single<Array<String>> {
        runOnMain { create() }
        return subject
    }

    private fun create() {
        adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, mutableListOf<String>())
        val list = ListView(activity)
        list.adapter = adapter
        // entries lines up with the adapter rows, so a row position maps straight to its File,
        // with null meaning "..".
        list.setOnItemClickListener { _, _, position, _ -> onTap(entries[position]) }
        val builder = AlertDialog.Builder(activity)
            .setTitle(folder.path)
            .setView(list)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener {
                // Dismiss also follows a pick, so hasValue keeps an error from following a value.
                if (!subject.hasValue()) subject.onError(ActionCancelledException("No file selected"))
            }
        // Without pickFolder or multiple there is no OK button, so only a tap on a file can
        // answer.
        if (pickFolder || multiple) builder.setPositiveButton(android.R.string.ok) { _, _ -> pickShown() }
        dialog = builder.show()
        fill()
    }

    private fun fill() {
        val children = folder.listFiles().orEmpty()
            .filter { showHidden || !it.name.startsWith(".") }
            .filter { it.isDirectory || (showFiles && accept(it)) }
            .sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase() }))
        // At top with allowUp false, no ".." row is shown, so browsing cannot leave top.
        val up = folder.parentFile != null && (allowUp || folder != top)
        entries = (if (up) listOf<File?>(null) else emptyList()) + children
        adapter.clear()
        adapter.addAll(entries.map {
            when {
                it == null -> ".."
                it.isDirectory -> it.name + "/"
                it.path in marked -> "\u2713 " + it.name
                else -> it.name
            }
        })
        dialog.setTitle(folder.path)
    }

    private fun onTap(file: File?) {
        when {
            // At the root parentFile is null, so folder stays put.
            file == null -> folder = folder.parentFile ?: folder
            file.isDirectory -> folder = file
            !pickFiles -> return
            // remove returns false when the path was not marked, so the tap then marks it.
            multiple -> if (!marked.remove(file.path)) marked.add(file.path)
            else -> {
                subject.onSuccess(arrayOf(file.path))
                dialog.dismiss()
                return
            }
        }
        fill()
    }

    private fun pickShown() {
        // With multiple and nothing marked, OK sends no value, so the dismiss listener fails the
        // subject.
        if (!multiple) subject.onSuccess(arrayOf(folder.path))
        else if (marked.isNotEmpty()) subject.onSuccess(marked.toTypedArray())
    }
}
