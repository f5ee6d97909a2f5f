package com.fenvolia.taskerm.function

/**
 * One call in a function text: the function's name and its parameters as written between the
 * commas of the call.
 */
class FunctionArgs(val name: String, val parameters: List<String>) {
    /** The parameters without surrounding blanks, and without the quotes around a quoted one. */
    val trimmedParameters: List<String>
        get() = parameters.map { it.trim().unquoted() }
}

private fun String.unquoted(): String =
    if (length >= 2 && (startsWith("\"") || startsWith("'")) && last() == first()) substring(1, length - 1) else this

/**
 * The calls in this text, such as `generateUUID()` or `locationsDistance(1, 2, 3, 4)`, one after
 * another, apart by blanks, new lines or ';'. Parameters are split at commas outside nested
 * parentheses and outside quotes ('…' or "…" opening a parameter). Null when the text is not a
 * list of calls (no name, no '(' after it, an unclosed call).
 */
fun String.getFunctionArgs(): List<FunctionArgs>? {
    val calls = mutableListOf<FunctionArgs>()
    var i = 0
    while (true) {
        while (i < length && (this[i].isWhitespace() || this[i] == ';')) i++
        if (i >= length) return calls
        val nameStart = i
        while (i < length && (this[i].isLetterOrDigit() || this[i] == '_')) i++
        val name = substring(nameStart, i)
        if (name.isEmpty() || i >= length || this[i] != '(') return null
        i++
        val parameters = mutableListOf<String>()
        val current = StringBuilder()
        var depth = 0
        var quote: Char? = null
        var closed = false
        while (i < length) {
            val c = this[i++]
            when {
                quote != null -> {
                    current.append(c)
                    if (c == quote) quote = null
                }
                // A quote opens only at the start of a parameter, so "it's" stays plain text.
                (c == '"' || c == '\'') && current.isBlank() -> {
                    quote = c
                    current.append(c)
                }
                c == '(' -> {
                    depth++
                    current.append(c)
                }
                c == ')' && depth == 0 -> {
                    closed = true
                    break
                }
                c == ')' -> {
                    depth--
                    current.append(c)
                }
                c == ',' && depth == 0 -> {
                    parameters.add(current.toString())
                    current.clear()
                }
                else -> current.append(c)
            }
        }
        if (!closed) return null
        // "name()" has no parameters; "name(a,)" has an empty second one.
        if (parameters.isNotEmpty() || current.isNotBlank()) parameters.add(current.toString())
        calls.add(FunctionArgs(name, parameters))
    }
}
