package com.fenvolia.taskerm.dialog

import android.os.Message

/**
 * What happened in a handler dialog (RadioDialogFragment), from its Handler message: what 1 item
 * click, 2 item long click, 3 positive, 4 negative, 5 neutral, 99 cancelled. Item messages carry
 * "index" and "text".
 */
class DialogState(
    val what: Int = 0,
    val selectedIndex: Int? = null,
    val text: String? = null
) {
    constructor(message: Message) : this(
        message.what,
        if (message.data.containsKey("index")) message.data.getInt("index") else null,
        message.data.getString("text")
    )

    val itemClicked: Boolean get() = what == 1
    val isItemLongClicked: Boolean get() = what == 2
    val positiveClicked: Boolean get() = what == 3
    val isPositive: Boolean get() = positiveClicked
    val isNegative: Boolean get() = what == 4
    val isNeutral: Boolean get() = what == 5
    val isCanceled: Boolean get() = what == 99
}

/** The answer of a single-choice dialog: its state and, for a pick, the item and its index. */
class DialogResult<T> @JvmOverloads constructor(
    val state: DialogState,
    val selected: T? = null,
    val index: Int? = null
) {
    /** The picked item, null when nothing was picked. */
    val value: T? get() = selected
}

/** The answer of a dialog with buttons only; a colour dialog also gives the colour (#AARRGGBB). */
class ButtonsDialogResult @JvmOverloads constructor(val state: DialogState, val color: String? = null) {
    val isPositive: Boolean get() = state.isPositive
    val isNegative: Boolean get() = state.isNegative
    val isNeutral: Boolean get() = state.isNeutral
    val isCanceled: Boolean get() = state.isCanceled

    /** Anything but the positive button: negative, or closed. */
    val isCancel: Boolean get() = !isPositive

    companion object {
        /** What getter reads from a positive result; any other answer throws with message. */
        @JvmStatic
        fun <T> resultOrThrow(result: ButtonsDialogResult, message: String? = null, getter: (ButtonsDialogResult) -> T): T {
            if (!result.isPositive) throw RuntimeException(message ?: "Cancelled")
            return getter(result)
        }

        /** The form Java callers use: mask 1 leaves message at its default (result is not counted). */
        @JvmStatic
        fun <T> resultOrThrow(result: ButtonsDialogResult, message: String?, getter: (ButtonsDialogResult) -> T, mask: Int, marker: Any?): T =
            resultOrThrow(result, if (mask and 1 != 0) null else message, getter)
    }
}
