/*
 * Holds args 1 to 11 of Parse/Format DateTime plus the output list. Its getters turn the raw
 * offset and name texts into lists, recomputed on each access. The mask constructor lets each
 * parameter take its default: null, or a new ActionOutput for outputClass.
 */
package com.fenvolia.taskerm.action.variables

import com.fenvolia.taskerm.inputoutput.ActionOutput
import com.fenvolia.taskerm.inputoutput.ArgSpec
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Input of Parse/Format DateTime (394). Inputs, formats and names are read raw: the executor
 * expands their variables itself, after splitting.
 */
class FormatDateTimeData(
    @field:ArgSpec(index = 1) var inputType: TimestampFormat?,
    @field:ArgSpec(index = 2, isRaw = true) var inputs: String?,
    @field:ArgSpec(index = 3, isRaw = true) var inputFormats: String?,
    @field:ArgSpec(index = 4) var inputSeparator: String?,
    @field:ArgSpec(index = 5, isRaw = true) var outputFormats: String?,
    @field:ArgSpec(index = 6) var outputFormatSeparator: String?,
    @field:ArgSpec(index = 7, isRaw = true) var outputFormattedVariableName: String?,
    @field:ArgSpec(index = 8) var getAllDetails: Boolean?,
    @field:ArgSpec(index = 9) var doMaths: Boolean?,
    @field:ArgSpec(index = 10) var outputOffsetType: DurationUnit?,
    @field:ArgSpec(index = 11) var outputOffsets: String?,
    var outputClass: ActionOutput
) {
    /**
     * Every arg starts null, but the output list is a new empty ActionOutput.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, ActionOutput())

    /** Each bit of mask set (bit i for parameter i) gives that parameter its default. */
    constructor(
        inputType: TimestampFormat?, inputs: String?, inputFormats: String?, inputSeparator: String?,
        outputFormats: String?, outputFormatSeparator: String?, outputFormattedVariableName: String?,
        getAllDetails: Boolean?, doMaths: Boolean?, outputOffsetType: DurationUnit?, outputOffsets: String?,
        outputClass: ActionOutput?, mask: Int, marker: DefaultConstructorMarker?
    ) : this(
        inputType.unlessMasked(mask, 0), inputs.unlessMasked(mask, 1), inputFormats.unlessMasked(mask, 2),
        inputSeparator.unlessMasked(mask, 3), outputFormats.unlessMasked(mask, 4),
        outputFormatSeparator.unlessMasked(mask, 5), outputFormattedVariableName.unlessMasked(mask, 6),
        getAllDetails.unlessMasked(mask, 7), doMaths.unlessMasked(mask, 8), outputOffsetType.unlessMasked(mask, 9),
        outputOffsets.unlessMasked(mask, 10), outputClass.unlessMasked(mask, 11) ?: ActionOutput()
    )

    /**
     * Only Custom gives true; a null inputType gives false.
     */
    val hasCustomInput get() = inputType == TimestampFormat.Custom

    val doMathsNotNull get() = doMaths ?: false

    val outputOffsetTypeNotNull get() = outputOffsetType ?: DurationUnit.None

    /** The names the formatted dates go to, split on new lines or commas. */
    val formattedVariableNames: List<String>
        get() = outputFormattedVariableName
            ?.split(LineOrCommaSeparator.getSeparator(outputFormattedVariableName))
            ?.mapNotNull { it.trim().takeIf { name -> name.isNotEmpty() } }
            ?: listOf()

    /** Each offset in seconds; none when the offset type is None. */
    val outputOffsetsSeconds: List<Int>
        get() {
            // The chosen unit decides how many seconds one offset counts for.
            val unitSeconds = when (outputOffsetTypeNotNull) {
                // None returns an empty list early, so any offsets typed in are ignored.
                DurationUnit.None -> return listOf()
                DurationUnit.Seconds -> 1
                DurationUnit.Minutes -> 60
                // One hour is 3600 s and one day is 86400 s.
                DurationUnit.Hours -> 60 * 60
                DurationUnit.Days -> 60 * 60 * 24
            }
            // Parts that are not whole numbers are dropped. For example, "5, x, -2" with Minutes
            // gives [300, -120].
            return outputOffsets
                ?.split(LineOrCommaSeparator.getSeparator(outputOffsets))
                ?.mapNotNull { it.trim().toIntOrNull()?.times(unitSeconds) }
                ?: listOf()
        }

    /**
     * Builds the whole offset list on each access, so it follows any change to the offsets or the
     * offset type.
     */
    val outputHasOffset get() = outputOffsetsSeconds.isNotEmpty()
}

/**
 * Gives null when bit number bit of mask is set. For example, mask 5 (binary 101) clears
 * parameters 0 and 2. A masked or null outputClass then becomes a new ActionOutput through the ?:
 * in the constructor.
 */
private fun <T> T.unlessMasked(mask: Int, bit: Int): T? = if (mask and (1 shl bit) != 0) null else this
