package com.fenvolia.taskerm.action

import android.content.Context
import net.ixletro.android.taskerm.PrefNames

/**
 * An action that calls a Google API. Its key is its own override when set, else the key saved by
 * GenericActionActivityInsertGoogleApiKey.
 */
interface ApiKeyAction {
    val overrideApiKey: String?
        get() = null

    fun getApiKey(context: Context): String? {
        val override = overrideApiKey
        if (!override.isNullOrEmpty()) return override
        return context.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(PREF_GOOGLE_API_KEY, null)
    }

    companion object {
        /** Preference (in PrefNames.PREFS_NAME) holding the saved Google API key. */
        const val PREF_GOOGLE_API_KEY = "googleApiKey"
    }
}
