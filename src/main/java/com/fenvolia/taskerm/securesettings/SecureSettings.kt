package com.fenvolia.taskerm.securesettings

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import io.reactivex.Single

/** The three tables of android.provider.Settings. */
enum class SecureSettingType(val uri: Uri) {
    Global(Settings.Global.CONTENT_URI),
    Secure(Settings.Secure.CONTENT_URI),
    System(Settings.System.CONTENT_URI);

    fun put(resolver: ContentResolver, key: String, value: String?): Boolean = when (this) {
        Global -> Settings.Global.putString(resolver, key, value)
        Secure -> Settings.Secure.putString(resolver, key, value)
        System -> Settings.System.putString(resolver, key, value)
    }

    fun get(resolver: ContentResolver, key: String): String? = when (this) {
        Global -> Settings.Global.getString(resolver, key)
        Secure -> Settings.Secure.getString(resolver, key)
        System -> Settings.System.getString(resolver, key)
    }
}

/** One setting: its table, key and value; with isRegexp the key is a pattern for the names to read. */
class SecureSetting(val type: SecureSettingType, val key: String?, val value: String, val isRegexp: Boolean)

/** The app lacks the permission to write a setting. */
class SecureSettingsPermissionException(cause: Throwable?) : RuntimeException(cause?.message, cause)

/** What a request to change a secure setting came to. */
class SecureSettingResult(val isSuccess: Boolean, val message: String? = null)

object SecureSettingsRunner {
    /** Writes the setting; fails with a SecurityException, as the system does, without the permission to. */
    @JvmStatic
    fun set(context: Context, setting: SecureSetting): Single<Boolean> = Single.fromCallable {
        val key = setting.key ?: throw IllegalArgumentException("No setting name")
        val allowed = if (setting.type == SecureSettingType.System) Settings.System.canWrite(context)
        else context.checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED
        if (!allowed) throw SecurityException("No permission to write ${setting.type} setting $key")
        setting.type.put(context.contentResolver, key, setting.value)
    }

    /** The value ("" when unset); with isRegexp, the values of all settings whose names match, one a line. */
    @JvmStatic
    fun get(context: Context, setting: SecureSetting): Single<String> = Single.fromCallable {
        val key = setting.key ?: throw IllegalArgumentException("No setting name")
        if (!setting.isRegexp) return@fromCallable setting.type.get(context.contentResolver, key) ?: ""
        val regex = Regex(key)
        val values = mutableListOf<String>()
        context.contentResolver.query(setting.type.uri, arrayOf("name", "value"), null, null, null)?.use {
            while (it.moveToNext()) {
                if (regex.matches(it.getString(0) ?: "")) values.add(it.getString(1) ?: "")
            }
        }
        values.joinToString("\n")
    }
}
