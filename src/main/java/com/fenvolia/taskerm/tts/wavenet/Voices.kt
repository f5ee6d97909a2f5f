package com.fenvolia.taskerm.tts.wavenet

import com.fenvolia.taskerm.util.ErrorPayload
import com.google.gson.annotations.SerializedName

/** A voice of the text-to-speech service; its name is what the WaveNet action's voice arg takes. */
class Voice(val name: String?, val languageCodes: Array<String>?) {
    override fun toString() = name.orEmpty()
}

/** The voices of one language. */
class VoicesEntry(val languageCode: String?, val voice: Array<Voice>)

/** The service's voices, by language. */
class Voices(entries: List<VoicesEntry>) : ArrayList<VoicesEntry>(entries)

/** What the service answered instead of voices. */
class ErrorWaveNet(@field:SerializedName("message") override val errorMessage: String?) : ErrorPayload
