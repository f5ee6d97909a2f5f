package com.fenvolia.taskerm.pattern

import android.app.Activity
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.dialog.DialogRequest
import com.fenvolia.taskerm.dialog.toSingleChoiceRequest
import io.reactivex.Observable
import net.ixletro.android.taskerm.R
import java.util.regex.Pattern

/**
 * A regular expression matched against text: every match, and for each named group (?<name>...)
 * its value in each match ("" where the group took no part).
 */
open class PatternMatchResult(val pattern: String, val toMatch: String) {
    /** The regex to run, and the group name for each group of it that is an output. */
    protected open fun compile(): Pair<Pattern, Map<String, List<String>>> =
        Pattern.compile(pattern) to Companion.getNames(pattern).associateWith { listOf(it) }

    val matches = ArrayList<String>()
    val groups = HashMap<String, ArrayList<String>>()

    init {
        val (regex, groupNames) = compile()
        groupNames.keys.forEach { groups[it] = ArrayList() }
        val matcher = regex.matcher(toMatch)
        while (matcher.find()) {
            matches.add(matcher.group())
            groupNames.forEach { (name, regexGroups) ->
                regexGroups.forEach { groups.getValue(name).add(matcher.group(it) ?: "") }
            }
        }
    }

    /** The output object whose class declares the match outputs. */
    open val value: Any get() = MatchOutputs(matches)

    val matchOutputs: Collection<Any> get() = listOf(value)

    companion object : PatternGroupName {
        // (?<name> not preceded by an escaping backslash; (?<= and (?<! are look-behinds.
        private val groupName = Regex("(?<!\\\\)\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>")

        override fun getNames(pattern: String?): Iterable<String> =
            pattern?.let { groupName.findAll(it).map { match -> match.groupValues[1] }.distinct().toList() } ?: emptyList()

        private val help = listOf(
            "(?<name>.+)" to "Named group: its value goes to %name",
            "." to "Any character",
            "\\d" to "A digit",
            "\\w" to "A letter, digit or underscore",
            "\\s" to "A space, tab or new line",
            "*" to "The one before, any number of times",
            "+" to "The one before, once or more",
            "?" to "The one before, or nothing",
            "|" to "Or",
            "[]" to "Any one of the characters inside",
            "^" to "Start of the text",
            "$" to "End of the text"
        )

        /** Picks a regex part, which the editor appends to the pattern. */
        override fun getHelpObservable(activity: Activity): Observable<String> =
            toSingleChoiceRequest(
                DialogRequest(activity, activity.getString(R.string.ml_matches_regex), help, false, { DialogItem(it.first + "   " + it.second) })
            ).flatMapObservable { result -> result.selected?.let { Observable.just(it.first) } ?: Observable.empty() }

        override fun hasHelp() = true
    }
}
