package com.fenvolia.taskerm.dialog

/** A date from the date dialog; month counts from 1. */
class PickedDate(val year: Int, val month: Int, val day: Int)

/** A time of day from the time dialog. */
class PickedTime(val hour: Int, val minute: Int)
