package com.fenvolia.taskerm.util

/** The list, or null when it is null or empty. */
fun <T> List<T>?.nullIfEmpty(): List<T>? = if (isNullOrEmpty()) null else this

/** What block gives, or null when it throws. */
fun <T> tryOrNull(receiver: Any? = null, block: () -> T): T? =
    try {
        block()
    } catch (e: Exception) {
        null
    }
