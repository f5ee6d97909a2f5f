/*
 * Binds one row of a multiple-choice list: a label and a checkbox whose changes are written into a
 * boolean array shared with CheckedIndices. Checking an item that would push the count above
 * maxSelections shows a toast and unchecks it again. Tapping the label toggles the checkbox.
 */
package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.fenvolia.taskerm.util.getResourceString
import com.fenvolia.taskerm.util.showToast
import net.ixletro.android.taskerm.R

class ItemHolder(
    private val checked: BooleanArray,
    private val maxSelections: Int?,
    private val checkedIndices: CheckedIndices,
    private val activity: Activity,
    val text: TextView,
    val selected: CheckBox,
    var position: Int,
) {
    constructor(
        checked: BooleanArray,
        maxSelections: Int?,
        checkedIndices: CheckedIndices,
        activity: Activity,
        base: View,
        position: Int
    ) : this(
        checked,
        maxSelections,
        checkedIndices,
        activity,
        base.findViewById(android.R.id.text1),
        base.findViewById(R.id.checkbox) as CheckBox,
        position
    )

    init {
        selected.setOnCheckedChangeListener { buttonView, isChecked ->
            checked[position] = isChecked
            maxSelections?.let {
                if (!isChecked) return@setOnCheckedChangeListener
                // The count already includes this item, so with maxSelections 2 and two items
                // checked, a third gives 3 > 2 and is reverted.
                if (checkedIndices.checkedIndices().size > it) {
                    val text = getResourceString(R.string.can_only_select_x_items, activity, maxSelections)
                    showToast(text, activity)
                    checked[position] = false
                    buttonView.isChecked = false
                }
            }
        }
        text.setOnClickListener {
            selected.performClick()
        }
    }
}
