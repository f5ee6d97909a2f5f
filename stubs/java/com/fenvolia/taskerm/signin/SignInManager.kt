/*
 * STAND-IN for the sign-in service (an account sign-in that can't be had here); see README.
 */
package com.fenvolia.taskerm.signin

import android.content.Context
import io.reactivex.Single
import net.ixletro.android.taskerm.TextUtil

/**
 * Signing in answers a local user id ("local-" and the system user's name), kept in the app's
 * preferences.
 */
object SignInManager {
    private const val KEY = "signInUserId"

    @JvmStatic
    fun isSignedIn(context: Context): Boolean = TextUtil.getPrefs(context).contains(KEY)

    /** The signed-in user's id; silent is not used here (no account screen to show). */
    @JvmStatic
    fun signIn(context: Context, silent: Boolean): Single<String> = Single.fromCallable {
        val prefs = TextUtil.getPrefs(context)
        prefs.getString(KEY, null)
            ?: "local-${System.getProperty("user.name") ?: "user"}".also { prefs.edit().putString(KEY, it).apply() }
    }
}
