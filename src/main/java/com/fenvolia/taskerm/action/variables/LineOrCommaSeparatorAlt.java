package com.fenvolia.taskerm.action.variables;

import kotlin.text.StringsKt;

public final class LineOrCommaSeparatorAlt {
    /**
     * Null or single-line text gives ","; text with any newline gives "\n".
     */
    public static final String getSeparator(String text) {
        return lineOrComma(text);
    }

    // A newline separates when the text contains one, otherwise a comma.
    private static final String lineOrComma(String text) {
        return (text == null || !StringsKt.contains(text, "\n", false)) ? "," : "\n";
    }
}
