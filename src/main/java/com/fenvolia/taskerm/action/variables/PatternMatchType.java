/*
 * Two constants, Simple and Regex, each hold a pair of Kotlin function objects that are fixed at
 * construction and exposed through getters. Invoking what the getters return yields a group-name
 * source or a new match result.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.pattern.PatternGroupName;
import com.fenvolia.taskerm.pattern.PatternMatchResult;
import com.fenvolia.taskerm.pattern.SimplePatternMatchResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Each type supplies its group name source and a factory that matches a pattern against text.
public enum PatternMatchType {
    /**
     * The first lambda returns the class's static Companion object, the same instance on every
     * call. The second builds a new result on each call, taking the pattern first and the text
     * second.
     */
    Simple(() -> SimplePatternMatchResult.Companion, (pattern, toMatch) -> new SimplePatternMatchResult(pattern, toMatch)),
    Regex(() -> PatternMatchResult.Companion, (pattern, toMatch) -> new PatternMatchResult(pattern, toMatch));

    private final Function0<PatternGroupName> groupNameFactory;
    private final Function2<String, String, PatternMatchResult> regexMatchesFactory;

    private PatternMatchType(Function0<? extends PatternGroupName> groupNameGetter, Function2<? super String, ? super String, ? extends PatternMatchResult> regexMatchesGetter) {
        // These casts only drop the wildcards; generics are erased, so nothing is checked at run
        // time.
        this.groupNameFactory = (Function0<PatternGroupName>) groupNameGetter;
        this.regexMatchesFactory = (Function2<String, String, PatternMatchResult>) regexMatchesGetter;
    }

    public final Function0<PatternGroupName> getGroupNameGetter() {
        return this.groupNameFactory;
    }

    public final Function2<String, String, PatternMatchResult> getRegexMatchesGetter() {
        return this.regexMatchesFactory;
    }
}
