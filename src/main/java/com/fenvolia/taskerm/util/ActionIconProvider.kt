package com.fenvolia.taskerm.util

import android.content.Context
import net.ixletro.android.taskerm.ActionIcon

/** Icons of plugin actions. */
class ActionIconProvider {
    companion object {
        /** No plugins are installed in this app, so a plugin code has no icon. */
        fun getIcon(context: Context, code: Int): ActionIcon? = null
    }
}
