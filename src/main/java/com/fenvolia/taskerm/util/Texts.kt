package com.fenvolia.taskerm.util

import android.app.Activity
import android.content.Context
import android.widget.Toast
import java.util.Locale

/** "SOME_NAME" or "SomeName" as "Some Name". */
fun formatEnumName(name: String): String =
    name.replace('_', ' ')
        .replace(Regex("([a-z])([A-Z])"), "$1 $2")
        .split(' ')
        .filter { it.isNotEmpty() }
        .joinToString(" ") { it.lowercase().replaceFirstChar { c -> c.uppercase() } }

fun getResourceString(resId: Int, context: Context, vararg args: Any?): String =
    context.getString(resId, *args)

/** The string resource this id names, formatted with args. */
fun Int.localized(context: Context, vararg args: Any?): String = context.getString(this, *args)

/** The text without any occurrence of part. */
fun String.remove(part: String): String = replace(part, "")

/** The text with its first letter upper case. */
fun String.capitalized(): String = replaceFirstChar { it.titlecase(Locale.ROOT) }

/** The app's name as the launcher shows it. */
fun Context.getAppName(): String = applicationInfo.loadLabel(packageManager).toString()

fun showToast(text: String, activity: Activity) {
    Toast.makeText(activity, text, Toast.LENGTH_LONG).show()
}

/** The names joined with commas. */
fun List<String>.joinCodes(): String = joinToString(",")

/** The indices of the items that contain filter, or null (no filter) when it is empty. */
fun parseIndices(filter: String?, items: Array<CharSequence>): ArrayList<Int>? =
    StringUtils.getMatchingIndices(filter, items)
