/*
 * A colour picker whose text field and four channel sliders all edit one shared Int, answering
 * once through a SingleSubject.
 */
package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import com.fenvolia.taskerm.rx.runOnMain
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.DensityUtil
import net.ixletro.android.taskerm.R

/** The colour as the dialogs write it: #AARRGGBB. */
fun formatColor(color: Int): String = String.format("#%08X", color)

/**
 * A colour dialog: a swatch, the colour as #AARRGGBB text and one slider per channel (alpha, red,
 * green, blue), each kept in step with the others. OK gives the colour, any other close none.
 */
internal fun showColorDialog(activity: Activity, initialColor: Int): Single<ButtonsDialogResult> {
    // The subject is returned at once. The dialog is built inside runOnMain and fills the subject
    // later.
    val subject = SingleSubject.create<ButtonsDialogResult>()
    runOnMain {
        var color = initialColor
        // Set while show writes to the views, so the listeners those writes fire return early
        // instead of looping back.
        var updating = false
        val swatch = View(activity)
        val text = EditText(activity).apply { setSingleLine(true) }
        // Bit offset of each channel in the ARGB Int, in slider order: alpha 24, red 16, green 8,
        // blue 0.
        val shifts = intArrayOf(24, 16, 8, 0)
        val bars = shifts.map { SeekBar(activity).apply { max = 255 } }
        // fromText leaves the text field alone, so a value being typed isn't rewritten under the
        // cursor.
        fun show(fromText: Boolean) {
            updating = true
            swatch.setBackgroundColor(color)
            if (!fromText) text.setText(formatColor(color))
            // For example, color 0x80FF0000 sets the sliders to 128, 255, 0, 0.
            bars.forEachIndexed { i, bar -> bar.progress = (color ushr shifts[i]) and 0xFF }
            updating = false
        }
        bars.forEachIndexed { i, bar ->
            bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (updating) return
                    // Clears this channel's 8 bits and puts progress there. Red (shift 16) set to
                    // 0x40 turns 0xFFFF0000 into 0xFF400000.
                    color = (color and (0xFF shl shifts[i]).inv()) or (progress shl shifts[i])
                    show(false)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (updating) return
                // Text that Color.parseColor rejects, such as a half-typed value, leaves color and
                // the views unchanged.
                color = try {
                    Color.parseColor(s.toString())
                } catch (e: IllegalArgumentException) {
                    return
                }
                show(true)
            }
        })
        val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(swatch, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(48)))
        layout.addView(text)
        bars.forEach { layout.addView(it) }
        show(false)
        // OK answers DialogState(3) with the colour text. Cancel, back or any other close answers
        // DialogState(99). After OK, the dismiss listener sees hasValue and adds nothing.
        AlertDialog.Builder(activity)
            .setTitle(R.string.pl_colour)
            .setView(layout)
            .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(3), formatColor(color))) }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(ButtonsDialogResult(DialogState(99))) }
            .show()
    }
    return subject
}
