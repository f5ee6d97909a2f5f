package com.fenvolia.taskerm.pattern

import android.app.Activity
import com.fenvolia.taskerm.dialog.DialogFactory
import io.reactivex.Observable
import net.ixletro.android.taskerm.R
import java.util.regex.Pattern

/**
 * A simple pattern, matched against the whole text: $name takes any text (at least one
 * character, as little as lets the rest match), #name takes a number (digits, an optional minus
 * and decimals); every other character stands for itself. A name may be used more than once.
 */
class SimplePatternMatchResult(pattern: String, toMatch: String) : PatternMatchResult(pattern, toMatch) {
    override fun compile(): Pair<Pattern, Map<String, List<String>>> {
        val regex = StringBuilder("^")
        val groupNames = LinkedHashMap<String, MutableList<String>>()
        var last = 0
        part.findAll(pattern).forEach {
            regex.append(Pattern.quote(pattern.substring(last, it.range.first)))
            // Regex group names take no underscore, so each place gets a group g1, g2...
            val group = "g" + (groupNames.values.sumOf { names -> names.size } + 1)
            groupNames.getOrPut(it.groupValues[2]) { mutableListOf() }.add(group)
            regex.append("(?<").append(group).append('>')
                .append(if (it.groupValues[1] == "#") "-?\\d+(?:\\.\\d+)?" else ".+?").append(')')
            last = it.range.last + 1
        }
        regex.append(Pattern.quote(pattern.substring(last))).append('$')
        return Pattern.compile(regex.toString(), Pattern.DOTALL) to groupNames
    }

    companion object : PatternGroupName {
        private val part = Regex("([$#])([A-Za-z][A-Za-z0-9_]*)")

        override fun getNames(pattern: String?): Iterable<String> =
            pattern?.let { part.findAll(it).map { match -> match.groupValues[2] }.distinct().toList() } ?: emptyList()

        /** Explains the syntax; gives no text. */
        override fun getHelpObservable(activity: Activity): Observable<String> =
            DialogFactory.showHint(activity, R.string.simple_match_help).flatMapObservable { Observable.empty<String>() }

        override fun hasHelp() = false
    }
}
