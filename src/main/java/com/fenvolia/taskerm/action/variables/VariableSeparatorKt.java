/*
 * Picks the separator for a list of variable values. An explicit separator that is not blank wins.
 * Otherwise a newline is used when the text contains one, and a comma in every other case.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.util.StringUtils;

import kotlin.text.StringsKt;

public final class VariableSeparatorKt {
    public static final String separatorOr(String receiver, String str) {
        return resolveSeparator(receiver, str);
    }

    private static final String resolveSeparator(String str, String str2) {
        String nullIfBlank = StringUtils.nullIfBlank(str2);
        // For example, separatorOr("a\nb", null) gives "\n", separatorOr("a,b", null) gives ",",
        // and separatorOr(null, null) gives ",".
        return nullIfBlank != null ? nullIfBlank : defaultSeparator(str);
    }

    private static final String defaultSeparator(String str) {
        // A null receiver falls through to the comma, because the newline check needs a non-null
        // string.
        return str != null && StringsKt.contains((CharSequence) str, (CharSequence) String.valueOf('\n'), false) ? String.valueOf('\n') : String.valueOf(',');
    }
}
