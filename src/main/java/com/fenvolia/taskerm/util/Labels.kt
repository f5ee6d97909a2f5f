package com.fenvolia.taskerm.util

import android.content.Context
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/** A dialog message. */
class MessageButtonLabel(message: String) : ButtonLabel(message)

fun Int.getString(context: Context): String = context.getString(this)

fun Int.getLabel(context: Context): ButtonLabel = ButtonLabel(context.getString(this))

fun Int.getButtonLabel(context: Context): ButtonLabel = ButtonLabel(context.getString(this))

fun Int.isIn(vararg values: Int): Boolean = this in values

fun String?.containsAny(vararg values: String): Boolean = this != null && values.any { contains(it) }

/** Now, in this Joda-Time date pattern. */
fun String.formatCurrentDate(): String = DateTimeFormat.forPattern(this).print(DateTime.now())

/** A variable name as a user reads it: "%due_date" gives "Due date". */
val String.prettyValue: String get() = StringUtils.toDisplayText(removePrefix("%"))
