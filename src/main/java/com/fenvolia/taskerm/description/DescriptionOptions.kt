package com.fenvolia.taskerm.description

/** How an item is described: as HTML (lines joined by <br>) or as plain lines. */
class DescriptionOptions(val html: Boolean) {
    fun join(lines: List<String>): String = lines.joinToString(if (html) "<br>" else "\n")
}
