/*
 * Shows selection dialogs and returns the user's choice as RxJava Singles. Enum pickers turn the
 * constants into a DialogRequest and go through toSingleChoiceRequest. That function sets up a
 * RadioDialogFragment inside withHandler and maps the closing DialogState to a DialogResult.
 * selectTaskerAction wraps TaskerActionDialog in a SingleSubject that is settled on dismiss or
 * cancel. showMultipleChoiceDialog builds an AlertDialog around a ListView of ItemHolder rows that
 * all write one boolean array, which is read again when a button is pressed or the dialog closes.
 */
package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.fenvolia.taskerm.genericaction.GenericActionActivitySelectFile
import com.fenvolia.taskerm.helper.DialogHelper
import com.fenvolia.taskerm.helper.DialogHelperArgs
import com.fenvolia.taskerm.rx.error
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.util.formatEnumName
import com.fenvolia.taskerm.util.getResourceString
import com.fenvolia.taskerm.util.joinCodes
import com.fenvolia.taskerm.util.parseIndices
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.RadioDialogFragment
import net.ixletro.android.taskerm.StringResources
import net.ixletro.android.taskerm.TaskerActionDialog

/**
 * Wraps a button code as a DialogButtonResult; showMultipleChoiceDialog passes 0, 1 and 2 for
 * positive, negative and neutral, and 99 for a close without a button.
 */
fun toIndexItem(i: Int): DialogButtonResult = makeIndexItem(i)

private fun makeIndexItem(i: Int): DialogButtonResult = DialogButtonResult(i)

/**
 * The Single fails with RuntimeException whenever the result holds no constant: on cancel, on a
 * negative or neutral button, on a positive click with nothing chosen, or when an empty list is
 * answered without a dialog.
 */
fun <T> selectEnum(
    activity: Activity,
    title: String,
    clazz: Class<T>,
    stringGetter: (T) -> String = { formatEnumName((it as Enum<*>).name) },
    enumFilter: (T) -> Boolean = { true }
): Single<T> {
    // enumConstants is null for a non-enum class, so the list is then empty, just as when
    // enumFilter rejects every constant.
    val items = clazz.enumConstants?.filter(enumFilter).orEmpty()
    val args = DialogRequest(
        activity = activity,
        title = title,
        items = items,
        showDividers = false,
        itemNames = { DialogItem(stringGetter(it)) }
    )
    return toSingleChoiceRequest(args)
        .map { it.selected ?: throw RuntimeException("Not Selected") }
}

fun <T> selectEnumByResource(
    activity: Activity,
    resourceId: Int,
    clazz: Class<T>
): Single<String> {
    return selectEnum(
        activity,
        getResourceString(resourceId, activity),
        clazz
    ).map { (it as Enum<*>).name }
}

fun <T> selectEnumByTitle(
    activity: Activity,
    title: String,
    clazz: Class<T>
): Single<String> {
    return selectEnum(
        activity,
        title,
        clazz
    ).map { (it as Enum<*>).name }
}


/**
 * For an empty list, no dialog is shown unless showIfEmpty is true. Otherwise the first lambda
 * configures the dialog, the second reacts to clicks, and the third wraps what withHandler passes
 * into a DialogState for the final mapping.
 */
fun <T> toSingleChoiceRequest(args: DialogRequest<T>): Single<DialogResult<T>> {
    val showIfEmpty = args.showIfEmpty ?: false
    if (args.items.isEmpty() && !showIfEmpty) {
        return Single.just(DialogResult<T>(DialogState()))
    }
    // Turns the state's selectedIndex into the matching entry of args.items; a null index stays
    // null.
    val selectedItem: DialogState.() -> T? = { selectedIndex?.let { args.items[it] } }
    return withHandler(args.activity, { handler ->
        val dialog = RadioDialogFragment.create(handler, args.title)
        dialog.setHtml(args.html ?: false)
        dialog.setTheme(args.theme)
        args.columns?.let { dialog.setColumns(it) }
        val dialogItems = args.items.map { args.itemNames(it) }
        // A single icon anywhere switches the whole list to setItemsWithIcons, with null in the
        // slots of items that have none.
        val hasIcons = dialogItems.any { it.icon != null }
        val texts = dialogItems.map { it.text }
        if (!hasIcons) {
            dialog.setItems(texts)
        } else {
            dialog.setItemsWithIcons(texts, dialogItems.map { it.icon })
        }
        if (args.showDividers) {
            dialog.showDividers()
        }
        val onItemSelected = args.onItemSelected
        // Traces: preset 2 without a listener gives setSelected(2, true); preset 2 with a listener
        // gives setSelected(2, showRadioButtons); no preset with a listener gives setSelected(-1,
        // showRadioButtons); no preset, no listener and radio buttons gives setSelected(-1, true);
        // otherwise setSelected is not called.
        var selectedIndex = args.selectedIndex
        // A selection listener needs a selectable list even if nothing is selected yet
        if (selectedIndex == null && onItemSelected != null) {
            selectedIndex = -1
        }
        val showRadioButtons = args.showRadioButtons ?: false
        if (selectedIndex != null) {
            dialog.setSelected(selectedIndex, onItemSelected == null || showRadioButtons)
        } else if (showRadioButtons) {
            dialog.setSelected(-1, true)
        }
        args.cancelable?.let { dialog.setCancelable(it) }
        dialog.setMessage(args.message)
        args.positiveButton?.let { dialog.setPositiveButton(it.text) }
        args.negativeButton?.let { dialog.setNegativeButton(it.text) }
        args.neutralButton?.let { dialog.setNeutralButton(it.text) }
        if (args.longClicks) dialog.setLongClickOptions(-1, true)
        dialog.setExtras(args.extras)
    }, handleClick@{ state ->
        if (!state.itemClicked) return@handleClick false
        var handled = false
        val onItemSelected = args.onItemSelected
        if (onItemSelected != null) {
            val selected = state.selectedItem() ?: return@handleClick false
            onItemSelected(selected)
            handled = true
        }
        handled
    }, { DialogState(it) }).map {
        // Only the positive button or an item (long) click carries a selection; other buttons and
        // cancel drop any preset index.
        if (!it.positiveClicked && !it.itemClicked && !it.isItemLongClicked) {
            DialogResult(it)
        } else {
            DialogResult(it, it.selectedItem(), it.selectedIndex)
        }
    }
}

fun selectFile(activity: Activity, shouldHide: Boolean): Single<String> {
    return GenericActionActivitySelectFile.select(activity, shouldHide = shouldHide)
}

fun selectTaskerAction(
    activity: Activity,
    general: Boolean = true,
    currentCode: Int? = null
): Single<SelectedTaskerAction> {
    // A SingleSubject keeps only its first terminal event, so whichever of the cancel and dismiss
    // listeners runs first settles the result.
    return SingleSubject.create<SelectedTaskerAction>().apply {
        runOnMain {
            val dialog = TaskerActionDialog(activity)
            currentCode?.let {
                dialog.configure(general, false, it)
            } ?: dialog.configure(general, false)

            // Reads the choice only when the dialog goes away: a code of -1 fails the Single, and
            // any other code is emitted with dialog.selectedNames() joined by joinCodes.
            val onDismiss = { _: DialogInterface ->
                val selectedCode = dialog.selectedCode()
                if (selectedCode == -1) {
                    error(this, "No code selected")
                } else {
                    onSuccess(
                        SelectedTaskerAction(
                            selectedCode,
                            dialog.selectedNames().joinCodes()
                        )
                    )
                }
                Unit
            }
            dialog.setOnDismissListener(onDismiss)
            dialog.setOnCancelListener(onDismiss)
            dialog.show()
        }
    }
}

fun <T> showMultipleChoiceDialog(args: MultipleChoiceRequest<T>): Single<MultipleChoiceResult<T>> {
    // A null html flag counts as plain text; when it is true, the title and every item label go
    // through Html.fromHtml.
    val isHtml = args.html == true

    val activity = args.activity
    val helper = DialogHelper(DialogHelperArgs(args.theme, activity))
    val dialogBuilder = helper.createBuilder()

    val title = if (isHtml) Html.fromHtml(args.title) else args.title
    dialogBuilder.setTitle(title)

    val dialogItems = args.items.map { args.itemNames(it) }
    val charSequences: Array<CharSequence> = dialogItems.map { if (isHtml) Html.fromHtml(it.text) else it.text }.toTypedArray()
    // This is the one checked-state array: ItemHolder rows write it, while CheckedIndices and
    // checkedValues read it.
    val booleans = dialogItems.map { it.checked }.toBooleanArray()

    // A lambda, so the checked items are collected when a button fires rather than from the
    // initial checks.
    val checkedValues = {
        args.items.filterIndexed { index, _ ->
            booleans[index]
        }
    }
    val maxSelections = args.maxSelections
    val checkedIndexes = CheckedIndices(booleans)
    val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    helper.addDialogText(activity, layout, args.message, args.html ?: false)

    val adapter = object : BaseAdapter() {
        // Original item indices of the visible rows in display order, taken from parseIndices on
        // the filter text; null shows every item at its own position.
        private var filtered: ArrayList<Int>? = null
        private val inflater: LayoutInflater

        init {
            this.inflater = LayoutInflater.from(activity)
        }

        fun filterItems(toSet: String) {
            filtered = parseIndices(toSet, charSequences)
            notifyDataSetChanged()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            // Maps the list row to the item index; for example, with filtered [3, 7], row 1 shows
            // item 7 and its checkbox writes booleans[7].
            val position = filtered?.get(i) ?: i
            val (itemView, holder) = if (view == null) {
                val newView = inflater.inflate(R.layout.multiple_select_dialog_item, null)
                val newHolder = ItemHolder(booleans, maxSelections, checkedIndexes, activity, newView, position)
                newView.tag = newHolder
                helper.styleTextView(newHolder.text)
                helper.styleTextView(newHolder.selected)
                newView to newHolder
            } else {
                val existingHolder = view.tag as ItemHolder
                // position must be updated before isChecked is set below, because setting it fires
                // the row's listener, which writes into booleans at the holder's position.
                existingHolder.position = position
                view to existingHolder
            }
            holder.text.text = charSequences[position]
            holder.selected.isChecked = booleans[position]
            return itemView
        }

        override fun getItem(i: Int): Any {
            val position = filtered?.get(i)
            return if (position != null) charSequences[position] else charSequences[i]
        }

        override fun getItemId(i: Int): Long {
            val position = filtered?.get(i)
            return (if (position != null) position else i).toLong()
        }

        override fun getCount(): Int {
            return filtered?.size ?: charSequences.size
        }
    }
    val listView = ListView(activity)
    listView.adapter = adapter
    listView.setPadding(10, 10, 10, 10)
    listView.dividerHeight = 1
    // Height 0 with weight 1 lets the list take the space left beside the message and the filter
    // field.
    val params = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        0
    )
    params.weight = 1f
    listView.layoutParams = params
    layout.addView(listView)

    if (args.filterEnabled == true) {
        val editText = EditText(activity)
        editText.hint = StringResources.getString(activity, R.string.hint_filter)
        val filterLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        editText.layoutParams = filterLayoutParams
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                adapter.filterItems(editable.toString())
            }
        })

        helper.styleEditText(editText)
        layout.addView(editText)
    }

    dialogBuilder.setView(layout)

    return try {
        val result = SingleSubject.create<MultipleChoiceResult<T>>()
        // Each emission pairs the button code with the items checked at that moment and their
        // positions counted from 1.
        val onButton: (Int) -> Unit = { button ->
            result.onSuccess(MultipleChoiceResult(toIndexItem(button), checkedValues(), checkedIndexes.checkedIndices()))
        }
        val buttonListener: (Int) -> (DialogInterface, Int) -> Unit = { button ->
            { _, _ -> onButton(button) }
        }
        // The positive button always exists, labelled OK when the request gives no text, and
        // reports code 0.
        val positiveButton = args.positiveButton?.text ?: "OK"
        dialogBuilder.setPositiveButton(positiveButton, buttonListener(0))
        args.negativeButton?.text?.let {
            dialogBuilder.setNegativeButton(it, buttonListener(1))
        }
        args.neutralButton?.text?.let {
            dialogBuilder.setNeutralButton(it, buttonListener(2))
        }
        // 99 marks a dialog closed without a button
        val cancel: (DialogInterface) -> Unit = {
            onButton(99)
        }
        // Cancel and dismiss both report 99. After a button press, the button listener runs before
        // the dismissal, so the SingleSubject has already completed and ignores the later 99.
        dialogBuilder.setOnCancelListener(cancel)
        dialogBuilder.setOnDismissListener(cancel)

        // The dialog is created and shown on the main thread, while result is returned at once and
        // completes only when a listener fires.
        runOnMain {
            val alert = dialogBuilder.create()
            helper.onDialogCreated(alert)
            alert.show()
        }
        result
    } catch (e: Throwable) {
        Single.error(RuntimeException("Couldn't show multiple choice dialog: $e"))
    }
}
