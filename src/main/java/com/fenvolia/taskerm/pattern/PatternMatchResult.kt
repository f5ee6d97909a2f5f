package com.fenvolia.taskerm.pattern

import android.app.Activity
import io.reactivex.Observable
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

        override fun getHelpObservable(activity: Activity): Observable<String> = Observable.empty()

        override fun hasHelp() = true
    }
}
