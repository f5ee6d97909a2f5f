/*
 * Drives the edit screen of the date-time formatting action. It decides which numbered fields are
 * enabled or visible from the current input, and it reveals dependent fields as text, checkboxes
 * or section counts change. Fields 5 and 3 get a selector that runs a dialog loop, building a date
 * pattern from chosen parts and emitting the joined string. Outputs are either the detailed or the
 * plain date-time set, plus one named output per valid formatted variable name when output formats
 * exist.
 */
package com.fenvolia.taskerm.action.variables

import android.content.Context
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.dialog.DialogRequest
import com.fenvolia.taskerm.dialog.dialogInput
import com.fenvolia.taskerm.dialog.toSingleChoiceRequest
import com.fenvolia.taskerm.helper.actions.ActionEditBase
import com.fenvolia.taskerm.helper.selector.SelectorHelper
import com.fenvolia.taskerm.inputoutput.ActionOutput
import com.fenvolia.taskerm.inputoutput.NamedOutput
import com.fenvolia.taskerm.inputoutput.writeTo
import com.fenvolia.taskerm.rx.fromBlock
import com.fenvolia.taskerm.util.containsAny
import com.fenvolia.taskerm.util.formatCurrentDate
import com.fenvolia.taskerm.util.getButtonLabel
import com.fenvolia.taskerm.util.getLabel
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.isIn
import com.fenvolia.taskerm.util.prettyValue
import com.fenvolia.taskerm.util.validVariable
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.R

class FormatDateTimeEdit(actionEdit: ActionEdit, actionBase: FormatDateTimeAction) :
    ActionEditBase<FormatDateTimeData>(actionEdit, actionBase) {

    // Lets the user build a date format piece by piece from a list of format parts
    private fun formatsObservable() = fromBlock {
        // Shared by every nested showDialog call: each pick appends a part and undo removes the
        // last one. Parts are joined with no separator, so ["dd", "/", "MM"] gives "dd/MM".
        val formats = mutableListOf<String>()
        val currentFormat = { formats.joinToString("") }

        fun showDialog() {
            val choices = mutableListOf<Pair<String, String>>()
            // Choosing this entry asks the user for a literal character to add
            val otherCharacter = "\$\$\$"
            // Each label carries a preview of the part applied to the current date, but the
            // sentinel entry is not a pattern and gets no preview.
            val addFormat = { format: String, description: String ->
                if (otherCharacter == format) {
                    choices.add(format to description)
                } else {
                    choices.add(format to "$description (${format.formatCurrentDate()})")
                }
            }
            addFormat("\$\$\$", "Any Other Character")
            addFormat("y", "Four digit year")
            addFormat("yy", "Two digit year")
            addFormat("M", "Month in year")
            addFormat("MM", "Month in year with leading zero")
            addFormat("MMM", "Month in year abbreviated")
            addFormat("MMMM", "Month in year full")
            addFormat("w", "Week in year")
            addFormat("D", "Day in year")
            addFormat("d", "Day in month")
            addFormat("dd", "Day in month with leading zero")
            addFormat("e", "Day number of week")
            addFormat("E", "Day name in week abbreviated")
            addFormat("EEEE", "Day name in week full")
            addFormat("a", "AM/PM")
            addFormat("H", "Hour in day (0-23)")
            addFormat("HH", "Hour in day with leading zero (00-23)")
            addFormat("k", "Hour in day (1-24)")
            addFormat("kk", "Hour in day with leading zero (01-24)")
            addFormat("K", "Hour in AM/PM (0-11)")
            addFormat("KK", "Hour in AM/PM with leading zero (00-11)")
            addFormat("h", "Hour in AM/PM (1-12)")
            addFormat("hh", "Hour in AM/PM with leading zero (01-12)")
            addFormat("m", "Minute in hour")
            addFormat("mm", "Minute in hour with leading zero")
            addFormat("s", "Seconds")
            addFormat("ss", "Seconds with leading zero")
            addFormat("SSS", "Millisecond")
            addFormat("z", "Time Zone abbreviated")
            addFormat("zzzz", "Time Zone Pacific Standard Time")
            addFormat("Z", "Time Zone RFC 822")

            val title = R.string.pl_format.getString(actionEdit)
            // With no parts chosen there is no message. Otherwise it shows the joined pattern and
            // the current date formatted with it.
            val message = if (formats.isEmpty()) null
            else
                R.string.current_format.getString(actionEdit) +
                        ": " + currentFormat() +
                        "\n" +
                        R.string.formatted_date.getString(actionEdit) +
                        ": " + currentFormat().formatCurrentDate()
            val undoText = if (formats.size != 0) R.string.bl_undo.getLabel(actionEdit) else null
            // blockingGet waits for the user's answer, so the loop advances one dialog at a time.
            val choice =
                toSingleChoiceRequest(
                    DialogRequest(
                        actionEdit,
                        title,
                        choices,
                        false,
                        { item: Pair<String, String> -> DialogItem(item.second) },
                        positiveButton = R.string.button_label_done.getButtonLabel(actionEdit),
                        negativeButton = undoText,
                        message = message
                    )
                )
                    .blockingGet()

            if (choice.state.isNegative) {
                // Undo drops the last added part and the dialog reopens. Undo is only offered once
                // at least one part exists.
                formats.removeAt(formats.size - 1)
                showDialog()
                return
            }
            // When nothing is selected the loop stops without reopening, and the pattern built so
            // far becomes the result.
            var format = choice.selected?.first ?: return
            if (otherCharacter == format) {
                // The typed text replaces the sentinel and is appended as entered, as the next
                // part.
                format = dialogInput(
                    actionEdit,
                    R.string.pl_format,
                    R.string.please_input_any_character_use_date_format
                ).blockingGet()
            }
            formats.add(format)
            // Every accepted pick nests one more showDialog call. The calls unwind only after a
            // dialog returns with no selection.
            showDialog()
        }

        showDialog()
        // The joined pattern is the value the block emits to the selector.
        currentFormat()
    }

    override fun onValueChanged(configurable: Configurable, valueLabel: String?) {
        super.onValueChanged(configurable, valueLabel)
        // Once field 3 is emptied, a custom input type falls back to the Now timestamp type.
        if (input.hasCustomInput && valueLabel.isNullOrEmpty() && getFieldValue(3).isNullOrEmpty())
            // Writes the Now ordinal into field 1, the same input type that field 2 and field 9
            // test for.
            setFieldValue(1, TimestampFormat.Now.ordinal)
    }

    // True when there is at most one output format, so no separator is needed
    private fun hasNoSeparators(outputFormats: String?): Boolean {
        if (outputFormats.isNullOrEmpty()) return true
        return !outputFormats.containsAny(",", "\n")
    }

    /**
     * Enablement is worked out from the current input on each call. Any id not matched below is
     * disabled.
     */
    override fun isFieldEnabled(id: Int) =
        input.let { input ->
            when {
                id.isIn(2, 9) ->
                    input.inputType == TimestampFormat.Now
                id == 3 ->
                    !input.hasCustomInput
                // Field 7 stays enabled only until output formats are entered.
                id == 7 ->
                    input.outputFormats.isNullOrEmpty()
                id == 4 ->
                    !input.hasCustomInput
                // Field 6 holds the separator, and it is enabled only while the formats contain no
                // comma or newline.
                id == 6 ->
                    hasNoSeparators(input.outputFormats)
                id == 11 ->
                    !input.outputHasOffset
                else -> false
            }
        }

    override fun onSectionsChanged(oldSections: Int, newSections: Int) {
        super.onSectionsChanged(oldSections, newSections)
        val changedFields = arrayListOf<Int>()
        // Which fields are revealed depends on the previous section count: from 1 it shows 2, 3
        // and 9; from 10 it shows 11. Any other count calls setVisibleFields with no ids.
        when (oldSections) {
            1 ->
                changedFields.addAll(listOf(2, 3, 9))
            10 ->
                changedFields.addAll(listOf(11))
        }
        setVisibleFields(*changedFields.toIntArray())
    }

    /**
     * Default visibility rests only on isIn(3, 5). Other fields appear through the
     * setVisibleFields calls in the handlers.
     */
    override fun isFieldVisible(id: Int): Boolean =
        id.isIn(3, 5)

    override fun getTextChangeHandlers(): Map<Int, (String) -> Unit> = mapOf(
        3 to { _: String -> setVisibleFields(4) },
        2 to { _: String -> setVisibleFields(4) },
        5 to { _: String ->
            val input = input
            setFieldContent(6, input.outputFormatSeparator)
            setFieldContent(7, input.outputFormattedVariableName)
            setVisibleFields(0, 6, 7)
        },
        7 to { _: String -> setVisibleFields(0) }
    )

    override fun addOutputs(context: Context, input: FormatDateTimeData, outputs: ActionOutput) {
        super.addOutputs(context, input, outputs)
        outputs.writeTo(
            context,
            if (input.getAllDetails ?: false) DetailedDateTimeOutputs::class.java else DateTimeOutputs::class.java
        )
        // Without output formats there are no formatted variables to publish, so only the
        // date-time outputs are added.
        if (input.outputFormats.isNullOrEmpty()) return
        input.formattedVariableNames.forEach {
            // Names that fail validVariable are skipped, and each valid one gets a label prefixed
            // with "00. ".
            if (it.validVariable)
                NamedOutput(it, "00. " + it.prettyValue)
                    .let(outputs::add)
        }
    }

    override fun onFieldChanged(id: Int, checked: Boolean): Boolean {
        // The result of super is returned unchanged. Toggling field 8 also reveals field 0.
        return super.onFieldChanged(id, checked).also {
            when (id) {
                8 -> setVisibleFields(0)
            }
        }
    }

    override fun getHelpers(): Array<SelectorHelper> {
        // Both fields open the same pattern builder, and its emitted string becomes the selected
        // value.
        return arrayOf(
            SelectorHelper(5, { _: Int -> formatsObservable() }),
            SelectorHelper(3, { _: Int -> formatsObservable() })
        )
    }
}
