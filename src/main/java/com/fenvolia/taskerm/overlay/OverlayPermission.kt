package com.fenvolia.taskerm.overlay

object OverlayPermission {
    /** Whether the app may draw over other apps, once asked. */
    class OverlayResult(val granted: Boolean)
}
