package com.fenvolia.taskerm.action.variables

import com.fenvolia.taskerm.inputoutput.ActionOutput
import com.fenvolia.taskerm.inputoutput.ArgSpec
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Input of Simple Match/Regex (396): the text, and the pattern of the chosen type (arg 3 for
 * Regex, arg 4 for Simple).
 */
class RegexInput(
    @field:ArgSpec(index = 1) var type: PatternMatchType?,
    @field:ArgSpec(index = 2) var text: String?,
    @field:ArgSpec(index = 3) var regex: String?,
    @field:ArgSpec(index = 4) var simplePattern: String?,
    var outputClass: ActionOutput
) {
    constructor() : this(null, null, null, null, ActionOutput())

    /** Each bit of mask set (bit i for parameter i) gives that parameter its default. */
    constructor(
        type: PatternMatchType?, text: String?, regex: String?, simplePattern: String?, outputClass: ActionOutput?,
        mask: Int, marker: DefaultConstructorMarker?
    ) : this(
        if (mask and 1 != 0) null else type, if (mask and 2 != 0) null else text,
        if (mask and 4 != 0) null else regex, if (mask and 8 != 0) null else simplePattern,
        (if (mask and 16 != 0) null else outputClass) ?: ActionOutput()
    )

    val typeNotNull get() = type ?: PatternMatchType.Simple

    val pattern: String?
        get() = when (typeNotNull) {
            PatternMatchType.Simple -> simplePattern
            PatternMatchType.Regex -> regex
        }
}
