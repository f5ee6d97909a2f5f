package com.fenvolia.taskerm.function

/** The flags ORed together. */
fun getFlags(flags: List<DoNotDisturbFlag>): Int = flags.fold(0) { acc, flag -> acc or flag.id }
