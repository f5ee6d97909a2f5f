package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

/**
 * The texts heard and their confidences (0 to 100, -1 when the recognizer gave none), best first,
 * as arrays under the "gv" prefix: the several-results form of OutputGetVoiceSingle.
 */
@TaskerOutputObject(varPrefix = "gv")
public final class OutputGetVoice {
    private final String[] heard;
    private final Integer[] confidence;

    public OutputGetVoice(String[] heard, Integer[] confidence) {
        this.heard = heard;
        this.confidence = confidence;
    }

    @TaskerOutputVariable(name = "heard", htmlLabelResId = R.string.voice_heard_description, labelResId = R.string.voice_heard)
    public final String[] getHeard() {
        return heard;
    }

    @TaskerOutputVariable(name = "confidence", htmlLabelResId = R.string.voice_confidence_description, labelResId = R.string.voice_confidence)
    public final Integer[] getConfidence() {
        return confidence;
    }
}
