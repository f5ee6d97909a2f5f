/*
 * Configures the WaveNet voice action by letting the user pick a voice from a list fetched with a
 * Google API key. onEdit starts the flow through RxRunner. The Boolean fetchVoices obtains a key,
 * prompting for one when needed. The String overload requests voices under a loading dialog and
 * offers to re-enter the key on an API error. It stores the chosen voice name as argument 1, the
 * only argument isSupported accepts.
 */
package com.fenvolia.taskerm.action.misc

import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.dialog.DialogFactory
import com.fenvolia.taskerm.dialog.DialogRequest
import com.fenvolia.taskerm.dialog.LoadingDialog
import com.fenvolia.taskerm.dialog.toSingleChoiceRequest
import com.fenvolia.taskerm.genericaction.GenericActionActivityInsertGoogleApiKey
import com.fenvolia.taskerm.helper.HelperActivityActionEdit
import com.fenvolia.taskerm.helper.actions.ActionArgs
import com.fenvolia.taskerm.helper.actions.ActionEditBase
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.tts.wavenet.WaveNetVoicesRequest
import com.fenvolia.taskerm.util.BundleUtils
import com.fenvolia.taskerm.util.IntResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TextUtil
import net.ixletro.android.taskerm.TipHelper

class WaveNetVoiceActionEdit(actionEdit: ActionEdit, actionBase: ActionBase<WaveNetVoiceInput, *, *>) :
    ActionEditBase<WaveNetVoiceInput>(actionEdit, actionBase) {
    override fun onConfigure(configurable: Configurable) {
        super.onConfigure(configurable)
        // The API key tip is shown after the base configuration has run.
        TipHelper.showTip(activity, R.string.tip_google_api_key)
    }
    override fun onEdit(args: ActionArgs<Configurable>, helperActivityActionEdit: HelperActivityActionEdit<*, *, *, *, *>, input: WaveNetVoiceInput) {
        RxRunner.run { fetchVoices(input, false) }
    }

    // Asks for an API key when none is set or when the user wants to enter a new one
    private fun fetchVoices(input: WaveNetVoiceInput, forceNewApiKey: Boolean) {
        val apiKey = input.getApiKey(activity)
        if(apiKey.isNullOrEmpty() || forceNewApiKey) {
            // The key-entry result must be an IntResult whose payload is a String. Any other
            // result, or a null payload, ends the flow silently with no argument changed.
            val result = GenericActionActivityInsertGoogleApiKey().run(activity).blockingGet() as? IntResult<*, *> ?: return
            val newApiKey = result.payload as String? ?: return
            fetchVoices(input, newApiKey)
        } else {
            fetchVoices(input, apiKey)
        }
    }

    private fun fetchVoices(input: WaveNetVoiceInput, apiKey: String) {
        val dialogWait = LoadingDialog.show(activity, R.string.dc_getting_voices)
        try {
            val result = WaveNetVoicesRequest(apiKey).execute().blockingGet()
            if (!result.success) {
                val errorWaveNet = result.error
                if (errorWaveNet != null) {
                    // Choosing yes restarts from the key prompt with forceNewApiKey set. This
                    // loading dialog stays up until the nested attempt returns and the finally
                    // block runs.
                    val reenterApiKey = DialogFactory.showYesNo(activity, R.string.word_error, "${errorWaveNet.errorMessage}.\n\nWant to re-enter your API Key?").blockingGet().isPositive
                    if(reenterApiKey) {
                        fetchVoices(input, true)
                    }
                    return
                }
            }
            // A failed result without an error object falls through to here. It ends in the
            // "Couldn't get voices" toast only when it also has no payload.
            val voices = result.payload
            if (voices == null) {
                runOnMain { TextUtil.showToast(activity, "Couldn't get voices") }
                return
            }
            val voiceList = voices.map {
                it.voice
            }.toTypedArray().flatten()
            val voice = toSingleChoiceRequest(DialogRequest(activity, activity.getString(R.string.pl_voice), voiceList, true)).blockingGet().selected
                    ?: return
            // A dismissed dialog or a voice without a name leaves argument 1 unchanged.
            setArgument(1, voice.name ?: return)
        } finally {
            dialogWait.dismiss()
        }
    }

    override fun isSupported(argId: Int) = BundleUtils.isOneOf(argId, 1)
}
