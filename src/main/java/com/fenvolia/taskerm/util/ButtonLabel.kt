package com.fenvolia.taskerm.util

/** The text of a dialog button. */
open class ButtonLabel(val text: String)
