package com.fenvolia.taskerm.util

/** What block gives, or null when it throws. */
inline fun <T> tryOrNull(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    null
}

/** The constant of E that the text names (or whose index it holds), or null. */
inline fun <reified E : Enum<E>> String.stringToEnum(): E? = BundleUtils.toEnum(this, E::class.java)

/** The array, or null when it is null or empty. */
fun <T> Array<T>?.nullIfEmptyArray(): Array<T>? = if (isNullOrEmpty()) null else this
