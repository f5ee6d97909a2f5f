/*
 * Builds a speech-recognition Intent from the input's prompt, language, offline preference and
 * maximum results, then gets an answer in one of two ways. With the dialog shown it runs the
 * recognizer's screen through GenericActionGetVoice; with it hidden it drives SpeechRecognizer
 * directly on the main thread. Each way waits at most the timeout in seconds, and each yields a
 * list of texts plus an optional float score array. execute turns the scores into whole
 * percentages and wraps the result as the single or the array output, while getRequiredPermissions
 * asks for the microphone only on the hidden path.
 */
package com.fenvolia.taskerm.action.input;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.IntResult;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Get Voice: recognizes speech, in the recognizer's own screen or, with the dialog hidden, in the
 * background (which needs the microphone permission), and gives what was heard in %gv_heard and
 * %gv_confidence: arrays when more than one result is asked for. Edited by VoiceActionEdit.
 */
public final class GetVoiceAction extends ActionBase<VoiceActionInput, ActionRunner<VoiceActionInput>, ActionEditResult> {
    public GetVoiceAction() {
        // The arg order here fixes the indices VoiceActionInput reads: prompt 0, language 1,
        // prefer offline 2, maximum results 3, timeout 4, hide dialog 5 and outputs 6. execute
        // falls back to 1 result and 20 seconds when an int is unset, which matches the last
        // figure of each range string.
        super(new ActionSpec(945, R.string.an_get_voice, 55, 4, "get_voice",
                ActionSpec.ARG_TEXT, R.string.pl_prompt, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_language, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_prefer_offline, "", 0, 0,
                ActionSpec.ARG_INT, R.string.pl_maximum_results, "1:10:1", 0, 0,
                ActionSpec.ARG_INT, R.string.pl_timeout_seconds, "1:300:20", 0, 0,
                ActionSpec.ARG_BOOL, R.string.pl_hide_dialog, "", 0, 0,
                ActionSpec.ARG_OUTPUTS, R.string.pl_output_variables, "", 1, 0));
    }

    @Override
    public VoiceActionInput getDefaultInput() {
        return new VoiceActionInput();
    }

    /**
     * A null hideDialog counts as false, and in that case this returns null rather than an empty
     * array.
     */
    @Override
    public String[] getRequiredPermissions(Context context, VoiceActionInput input) {
        // Without the recognizer's screen this app itself records.
        return Boolean.TRUE.equals(input.getHideDialog()) ? new String[]{Manifest.permission.RECORD_AUDIO} : null;
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle taskVars) {
        return new Execute(service, action, taskVars, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new VoiceActionEdit((ActionEdit) edit, this);
    }

    /**
     * execute blocks its thread until an answer arrives or the timeout expires. On the hidden path
     * the recognizer work is scheduled on the main executor, so execute has to run off the main
     * thread.
     */
    static final class Execute extends ActionRunner<VoiceActionInput> {
        Execute(ExecuteService service, Configurable action, Bundle taskVars, GetVoiceAction actionBase) {
            super(service, action, taskVars, actionBase);
        }

        /** The recognizer's answer, from SpeechRecognizer on the main thread. */
        private Single<Bundle> listen(Intent intent) {
            // Each subscription creates its own recognizer inside create, on the main thread,
            // because SpeechRecognizer must be used from there. Errors go through tryOnError, so
            // an error that arrives after success or disposal is dropped instead of being sent to
            // RxJava's global handler.
            return Single.<Bundle>create(emitter -> {
                SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(getService());
                recognizer.setRecognitionListener(new RecognitionListener() {
                    @Override
                    public void onResults(Bundle results) {
                        emitter.onSuccess(results);
                    }

                    @Override
                    public void onError(int error) {
                        // The recognizer's numeric error code is passed on only as text in the
                        // message.
                        emitter.tryOnError(new RuntimeException("Speech recognition error " + error));
                    }

                    // Only the final onResults counts; partial results and the progress callbacks
                    // below are ignored.
                    @Override
                    public void onReadyForSpeech(Bundle params) {
                    }

                    @Override
                    public void onBeginningOfSpeech() {
                    }

                    @Override
                    public void onRmsChanged(float rmsdB) {
                    }

                    @Override
                    public void onBufferReceived(byte[] buffer) {
                    }

                    @Override
                    public void onEndOfSpeech() {
                    }

                    @Override
                    public void onPartialResults(Bundle partialResults) {
                    }

                    @Override
                    public void onEvent(int eventType, Bundle params) {
                    }
                });
                recognizer.startListening(intent);
                // Whether the Single succeeds, fails, times out or is disposed, the emitter then
                // runs destroy, and unsubscribeOn keeps that call on the main thread.
                emitter.setCancellable(recognizer::destroy);
            }).subscribeOn(Schedulers.from(getService().getMainExecutor()))
                    .unsubscribeOn(Schedulers.from(getService().getMainExecutor()));
        }

        @Override
        public ActionResult execute(VoiceActionInput input) {
            // An unset maximum asks for 1 result, and a null prefer-offline flag is sent as false.
            Integer maximum = input.getMaximumResults();
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maximum != null ? maximum : 1)
                    .putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, Boolean.TRUE.equals(input.getPreferOffline()));
            // The prompt and language extras are added only when given, so otherwise the
            // recognizer's own defaults apply.
            if (input.getPrompt() != null)
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, input.getPrompt());
            if (input.getLanguage() != null)
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, input.getLanguage());
            Integer timeout = input.getTimeoutSeconds();
            // The same limit bounds both paths. When it runs out, timeout signals a
            // TimeoutException, which blockingGet throws out of execute wrapped in a
            // RuntimeException instead of returning an error result.
            long seconds = timeout != null ? timeout : 20;

            List<String> heard;
            float[] scores;
            if (Boolean.TRUE.equals(input.getHideDialog())) {
                Bundle results = listen(intent).timeout(seconds, TimeUnit.SECONDS).blockingGet();
                heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                scores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
            } else {
                // A failed host result, for example one where the user gave no speech, is returned
                // unchanged; on success its payload is the recognizer's answer Intent.
                ActionResult result = new GenericActionGetVoice(intent).run(getService()).timeout(seconds, TimeUnit.SECONDS).blockingGet();
                if (!result.isSuccess())
                    return result;
                Intent answer = (Intent) ((IntResult<?, ?>) result).getPayload();
                heard = answer.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                scores = answer.getFloatArrayExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES);
            }
            // Both a missing list and an empty list end as an error, so both outputs below get at
            // least one entry.
            if (heard == null || heard.isEmpty())
                return ResultFactory.error("Nothing was heard");
            // Each score becomes a rounded percentage, and a missing score becomes -1. For
            // example, 0.873 gives 87, and a third result with only two scores gives -1.
            Integer[] confidence = new Integer[heard.size()];
            for (int i = 0; i < confidence.length; i++)
                confidence[i] = scores != null && i < scores.length ? Math.round(scores[i] * 100) : -1;
            // The single form keeps only the first, best-ranked text and its confidence.
            if (input.getShouldOutputSingle())
                return ResultFactory.success(new OutputGetVoiceSingle(heard.get(0), confidence[0]));
            return ResultFactory.success(new OutputGetVoice(heard.toArray(new String[0]), confidence));
        }
    }
}
