package com.fenvolia.taskerm.tts.wavenet

import com.fenvolia.taskerm.util.AppContextProvider
import com.fenvolia.taskerm.util.IntResult
import com.google.gson.Gson
import io.reactivex.Single
import net.ixletro.android.taskerm.TextUtil
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Lists the voices of the Google Cloud text-to-speech service with an API key: GET
 * {server}/v1/voices?key=…, the server being the setting PREF_SERVER (the service's own address
 * unless set). Gives the voices, or the service's error message, or (no connection) a failure
 * without one.
 */
class WaveNetVoicesRequest(private val apiKey: String) {
    private class Answer(val voices: Array<Voice>?, val error: ErrorWaveNet?)

    fun execute(): Single<IntResult<Voices, ErrorWaveNet>> = Single.fromCallable {
        val context = AppContextProvider.getContext("WaveNetVoicesRequest")
        val server = TextUtil.getPrefs(context).getString(PREF_SERVER, null) ?: DEFAULT_SERVER
        val connection = URL(server.trimEnd('/') + "/v1/voices?key=" + URLEncoder.encode(apiKey, "UTF-8")).openConnection() as HttpURLConnection
        try {
            val ok = connection.responseCode in 200..299
            val body = (if (ok) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
            val answer = body?.let { Gson().fromJson(it, Answer::class.java) }
            if (ok && answer?.voices != null) {
                val entries = answer.voices.groupBy { it.languageCodes?.firstOrNull() }.map { VoicesEntry(it.key, it.value.toTypedArray()) }
                IntResult(true, Voices(entries), null)
            } else {
                IntResult<Voices, ErrorWaveNet>(false, null, answer?.error ?: ErrorWaveNet("HTTP ${connection.responseCode}"))
            }
        } catch (e: IOException) {
            // A failed connection carries no service error.
            IntResult<Voices, ErrorWaveNet>(false, null, null)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /** Preference (in PrefNames.PREFS_NAME): the address of the text-to-speech service. */
        const val PREF_SERVER = "waveNetServer"
        const val DEFAULT_SERVER = "https://texttospeech.googleapis.com"
    }
}
