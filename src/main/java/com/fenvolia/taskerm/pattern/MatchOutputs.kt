package com.fenvolia.taskerm.pattern

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.R

/** The outputs of a match: every part of the text that matched, in order (%mt_match()). */
@TaskerOutputObject(varPrefix = "mt")
class MatchOutputs(
    @get:TaskerOutputVariable(name = "match", labelResId = R.string.pattern_matches, htmlLabelResId = R.string.pattern_matches_html, index = 1)
    val match: List<String>
)
