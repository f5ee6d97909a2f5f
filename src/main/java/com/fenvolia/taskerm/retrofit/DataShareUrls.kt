package com.fenvolia.taskerm.retrofit

import android.content.Context
import net.ixletro.android.taskerm.TextUtil

/**
 * Addresses of the data share server. Its base address is the setting "dataShareServer"
 * (for example http://127.0.0.1:8099); a share's link is <base>/share/<share url>.
 */
object DataShareUrls {
    const val SETTING = "dataShareServer"

    /** The server's base address, or null when none is set. */
    @JvmStatic
    fun getServer(context: Context): String? = TextUtil.getPrefs(context).getString(SETTING, null)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** The link that opens the share whose url the server gave. */
    @JvmStatic
    fun getLink(context: Context, url: String): String = "${requireServer(context)}/share/$url"

    /** The share that link names, or null when it is no link to a share of the server set. */
    @JvmStatic
    fun getShareId(context: Context, link: String): String? {
        if (!link.startsWith("http://") && !link.startsWith("https://")) return null
        val prefix = "${requireServer(context)}/share/"
        return if (link.startsWith(prefix)) link.removePrefix(prefix) else null
    }

    @JvmStatic
    fun requireServer(context: Context): String =
        getServer(context) ?: throw IllegalStateException("No data share server set: set $SETTING to its address")
}
