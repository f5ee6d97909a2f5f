/*
 * Converts one or more date-times into formatted text and stores the results as task variables.
 * execute expands and splits the input text with the local splitAndFormat helper, then parses each
 * piece by the input type, or takes the current time. It shifts each date by its offset and prints
 * every date with every output format. The printed strings go to the configured variable names by
 * position, through VariableSetter and updateTaskVarValue, and the whole batch is the success
 * result. A missing input type, missing inputs or non-numeric seconds or millis return an error
 * result before any variable is set.
 */
package com.fenvolia.taskerm.action.variables

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.errorResult
import com.fenvolia.taskerm.util.evaluateMaths
import com.fenvolia.taskerm.util.expandVariables
import com.fenvolia.taskerm.util.getArrayValues
import com.fenvolia.taskerm.util.isArrayVariable
import com.fenvolia.taskerm.util.nullIfEmpty
import com.fenvolia.taskerm.util.nullIfEmptyArray
import com.fenvolia.taskerm.util.setLocalVariable
import com.fenvolia.taskerm.util.successResult
import com.fenvolia.taskerm.util.tryOrNull
import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.Configurable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import java.util.Calendar

class FormatDateTimeExecute(service: ExecuteService, action: Configurable, taskVars: Bundle, actionBase: ActionBase<FormatDateTimeData, *, *>) : ActionRunner<FormatDateTimeData>(service, action, taskVars, actionBase) {
    override fun isAvailable(): Boolean = false

    /**
     * Gives the element at index, or the last element when index runs past the end, and null only
     * when the receiver is null or empty. With three inputs and two custom formats, the third
     * input reuses the second format.
     */
    private fun List<String>?.itemOrLast(index: Int) = this?.getOrNull(index) ?: this?.lastOrNull()
    private fun Array<String>?.itemOrLast(index: Int) = this?.getOrNull(index) ?: this?.lastOrNull()

    override fun execute(input: FormatDateTimeData): ActionResult {
        // Returns null for null or empty text. Otherwise it expands variables once, splits, and
        // formats each piece, so "1000,2000" split on "," gives ["1000", "2000"] when maths is
        // skipped.
        fun splitAndFormat(stringIn: String?, separator: String?, skipMath: Boolean = false): Array<String>? {
            if (stringIn.isNullOrEmpty()) return null
            var valueToUse: String = stringIn
            if (stringIn.contains("%")) {
                valueToUse = stringIn.expandVariables(service, taskVars)
            }

            val doMaths = !skipMath && input.doMathsNotNull
            // With no separator configured, LineOrCommaSeparator picks one from the expanded text
            // itself.
            val separatorToUse = separator ?: LineOrCommaSeparator.getSeparator(valueToUse)
            // With maths on, a piece is evaluated with zero rounding digits. Any null result from
            // either path becomes "", so a piece never drops out of the array.
            fun String.formatValue(): String {
                return if (contains("%")) {
                    if (doMaths) {
                        evaluateMaths(service, action.displayName, 0, taskVars) ?: ""
                    } else {
                        expandVariables(service, taskVars)
                    }
                } else {
                    if (doMaths) evaluateMaths(service, action.displayName, 0, taskVars) else this
                } ?: ""
            }
            fun String.transformToList() = listOf(formatValue())

            // An array variable with values contributes one formatted item per value, so one piece
            // can yield several dates. An empty or unresolved array falls back to formatting the
            // piece text itself.
            return valueToUse.split(separatorToUse).flatMap {
                when {
                    it.isArrayVariable() -> {
                        it.getArrayValues(service, taskVars)
                            .nullIfEmpty()
                            ?.map { it.formatValue() }
                            ?: it.transformToList()
                    }
                    else -> it.transformToList()
                }
            }.toTypedArray()
        }

        val inputType = input.inputType
            ?: return errorResult("No input type provided")
        // Formats are patterns, not numbers, so maths is always skipped for them.
        val inputFormats = splitAndFormat(input.inputFormats, input.inputSeparator, skipMath = true)

        //input
        val zone = DateTimeZone.forTimeZone(Calendar.getInstance().timeZone)
        // Now gives exactly one date in the device's default zone and ignores the inputs. Every
        // other type yields one date per split input piece, in input order.
        val inputDates: List<DateTime> = when (inputType) {
            //Now has no value
            TimestampFormat.Now -> listOf(DateTime.now(zone))
            else -> {
                val inputDates = splitAndFormat(input.inputs, input.inputSeparator)
                    .nullIfEmptyArray()
                    ?: return errorResult("No input dates provided")

                inputDates.mapIndexed { index, s ->
                    when (inputType) {
                        // Joda's parseDateTime throws IllegalArgumentException on text it cannot
                        // parse, and that propagates out of execute rather than becoming an error
                        // result.
                        TimestampFormat.ISO8601 -> ISODateTimeFormat.dateTimeParser().parseDateTime(s)
                        TimestampFormat.Seconds, TimestampFormat.SecondsUTC -> {
                            val seconds = s.toLongOrNull()
                                ?: return errorResult("Invalid seconds \"$s\"")
                            // "1700000000" becomes 1700000000000 ms. The Seconds and SecondsUTC
                            // variants give the same instant and differ only in the zone attached,
                            // which printing uses.
                            val millis = seconds * 1000
                            when (inputType) {
                                TimestampFormat.Seconds -> DateTime(millis, zone)
                                else -> DateTime(millis, DateTimeZone.UTC)
                            }
                        }
                        TimestampFormat.Millis, TimestampFormat.MillisUTC -> {
                            val millis = s.toLongOrNull()
                                ?: return errorResult("Invalid millis \"$s\"")
                            when (inputType) {
                                TimestampFormat.Millis -> DateTime(millis, zone)
                                else -> DateTime(millis, DateTimeZone.UTC)
                            }
                        }
                        TimestampFormat.Custom -> {
                            // The format is picked by the same index as the input, falling back to
                            // the last format.
                            val format = inputFormats.itemOrLast(index)
                                ?: return errorResult("No custom format provided")
                            DateTimeFormat.forPattern(format).parseDateTime(s)
                        }
                        TimestampFormat.Now -> return errorResult("Now doesn't need an input")
                    }
                }
            }

        }

        //output
        val detailsOutput = input.getAllDetails ?: false
        // Offsets pair with dates by index, reusing the last offset for extra dates. With no
        // offsets, a date is left unchanged.
        val outputOffsetValues = input.outputOffsetsSeconds
        val outputs = inputDates.mapIndexed { index, dateTimeBeforeAddingSeconds ->
            val seconds = outputOffsetValues.getOrNull(index) ?: outputOffsetValues.lastOrNull()
            val dateTimeAfterOffset = seconds?.let {
                when (input.outputOffsetTypeNotNull) {
                    DurationUnit.Days -> {
                        // This is integer division, so 172800 gives 2 days and 90000 gives 1,
                        // dropping the remainder.
                        val days = seconds/60/60/24
                        // Joda's plusDays keeps the local wall-clock time across a DST change,
                        // while plusSeconds adds an exact duration.
                        dateTimeBeforeAddingSeconds.plusDays(days)
                    }
                    else -> dateTimeBeforeAddingSeconds.plusSeconds(seconds)
                }
            } ?: dateTimeBeforeAddingSeconds

            // getAllDetails chooses the output wrapper, and both expose the dateTime that the
            // formatters print.
            when {
                detailsOutput -> DetailedDateTimeOutputs(dateTimeAfterOffset)
                else -> DateTimeOutputs(dateTimeAfterOffset)
            }
        }

        // Each format is applied to every output. Every "u" in the pattern is swapped for Joda's
        // day-of-week number letter "e", including inside quoted literal text.
        val formattedPerFormat = splitAndFormat(input.outputFormats, input.outputFormatSeparator, skipMath = true).nullIfEmptyArray()
            ?.map { format ->
                val formatter = DateTimeFormat.forPattern(format.replace("u", "e"))
                outputs.mapNotNull { formatter?.print(it.dateTime) }
            }
        // The order is format-major: with formats F1 and F2 and dates d1 and d2, the list is
        // [F1(d1), F1(d2), F2(d1), F2(d2)]. It is null when no output formats are given.
        val formattedValues = formattedPerFormat.nullIfEmpty()?.flatten()
        // The date outputs are put into the batch both as an array and as a list, before any
        // formatted variables are added.
        MultiOutput().apply {
            add(service, outputs.toTypedArray())
            addList(service, outputs.toMutableList())
        }.let { batch ->
            val namesTail = NamesTail(input.formattedVariableNames)
            // Tail names are all names but the last (the root). A failure there leaves no tail names.
            val tailVariableNames = tryOrNull { namesTail.tailNames() } ?: listOf()
            val rootVariableName = input.formattedVariableNames.lastOrNull()
            val setVariable = VariableSetter(batch, this@FormatDateTimeExecute, outputs, input, formattedValues)
            tailVariableNames.forEachIndexed { index, variableName ->
                val value = formattedValues.itemOrLast(index)
                setVariable.setVariable(variableName, value)
                updateTaskVarValue(value, variableName)
            }
            if (rootVariableName != null) {
                // With names [a, b, root] and values [v0, v1, v2, v3], a gets v0 and b gets v1.
                // The root first gets v2 as a single value.
                val listResult = formattedValues?.getOrNull(tailVariableNames.size) ?: formattedValues?.lastOrNull()
                updateTaskVarValue(listResult, rootVariableName)
                setVariable.setVariable(rootVariableName, listResult)
                // The root is then set again with the remainder, [v2, v3]. For a plain name,
                // VariableSetter only stores a list with more than one item.
                setVariable.setVariable(rootVariableName, formattedValues?.drop(tailVariableNames.size))
            }

            return successResult(batch)
        }
    }

    /**
     * Skips null values and runs without a task. Otherwise it records the value on the task and
     * writes it as a local variable in the active TaskerData.
     */
    private fun updateTaskVarValue(value: String?, variableName: String) {
        value ?: return
        val task = task ?: return
        task.recordValue(value)
        TaskerData.getActive(service).setLocalVariable(task, variableName, value)
    }
}
