package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.os.Bundle
import com.fenvolia.taskerm.util.ButtonLabel
import net.ixletro.android.taskerm.ActionIcon

/** A row of a list dialog: its text, an optional icon and, in a multiple choice, its check. */
data class DialogItem @JvmOverloads constructor(
    val text: String,
    val icon: ActionIcon? = null,
    val checked: Boolean = false
)

/**
 * A single-choice list dialog: the items, how each shows (itemNames) and the options of the
 * dialog (see toSingleChoiceRequest).
 */
class DialogRequest<T>(
    val activity: Activity,
    val title: String,
    val items: List<T>,
    val showDividers: Boolean = false,
    val itemNames: (T) -> DialogItem = { DialogItem(it.toString()) },
    val message: String? = null,
    val selectedIndex: Int? = null,
    val showIfEmpty: Boolean? = null,
    val html: Boolean? = null,
    val theme: Int? = null,
    val onItemSelected: ((T) -> Unit)? = null,
    val positiveButton: ButtonLabel? = null,
    val negativeButton: ButtonLabel? = null,
    val neutralButton: ButtonLabel? = null,
    val cancelable: Boolean? = null,
    val showRadioButtons: Boolean? = null,
    val columns: Int? = null,
    val extras: Bundle? = null,
    val longClicks: Boolean = false
) {
    /**
     * The form Java callers use: the title as a string resource, the options up to
     * showRadioButtons, whether an item's long click is answered, and a mask whose bits 3 and 4
     * leave showDividers and itemNames at their defaults (the other options default to null).
     */
    constructor(
        activity: Activity, title: Int, items: List<T>, showDividers: Boolean, itemNames: ((T) -> DialogItem)?,
        message: String?, selectedIndex: Int?, showIfEmpty: Boolean?, html: Boolean?, theme: Int?,
        onItemSelected: ((T) -> Unit)?, positiveButton: ButtonLabel?, negativeButton: ButtonLabel?,
        neutralButton: ButtonLabel?, cancelable: Boolean?, showRadioButtons: Boolean?, longClicks: Boolean, mask: Int, marker: Any?
    ) : this(
        activity, activity.getString(title), items, (mask and 8 == 0) && showDividers,
        if (mask and 16 != 0 || itemNames == null) { it: T -> DialogItem(it.toString()) } else itemNames,
        message, selectedIndex, showIfEmpty, html, theme, onItemSelected, positiveButton, negativeButton,
        neutralButton, cancelable, showRadioButtons, longClicks = longClicks
    )
}

/** A multiple-choice list dialog (showMultipleChoiceDialog). */
class MultipleChoiceRequest<T>(
    val activity: Activity,
    val title: String,
    val items: List<T>,
    val itemNames: (T) -> DialogItem = { DialogItem(it.toString()) },
    val message: String? = null,
    val maxSelections: Int? = null,
    val filterEnabled: Boolean? = null,
    val html: Boolean? = null,
    val theme: Int? = null,
    val positiveButton: ButtonLabel? = null,
    val negativeButton: ButtonLabel? = null,
    val neutralButton: ButtonLabel? = null
)

/** The button that closed a dialog: 0 positive, 1 negative, 2 neutral, 99 none. */
data class DialogButtonResult(val button: Int) {
    val isPositive: Boolean get() = button == 0
    val isNegative: Boolean get() = button == 1
    val isNeutral: Boolean get() = button == 2
    val isCanceled: Boolean get() = button == 99
}

/** The answer of a multiple-choice dialog: the button, the checked items and their 1-based indices. */
data class MultipleChoiceResult<T>(
    val button: DialogButtonResult,
    val selected: List<T>,
    val indices: List<Int>
)

/** An action code picked in the action selector, with the names shown for it. */
data class SelectedTaskerAction(val code: Int, val data: String)
