/*
 * Carries the heard text and a confidence value, exposed as the "heard" and "confidence" output
 * variables under the "gv" prefix.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

@TaskerOutputObject(varPrefix = "gv")
public final class OutputGetVoiceSingle {


    @TaskerOutputVariable(name = "heard", htmlLabelResId = R.string.voice_heard_description, labelResId = R.string.voice_heard)
    public final String getHeard() {
        return this.heard;
    }

    private final String heard;

    @TaskerOutputVariable(name = "confidence", htmlLabelResId = R.string.voice_confidence_description, labelResId = R.string.voice_confidence)
    public final int getConfidence() {
        return this.confidence;
    }

    /**
     * A primitive int, so confidence is never null even when the heard text is.
     */
    private final int confidence;

    public OutputGetVoiceSingle(String heard, int confidence) {
        this.heard = heard;
        this.confidence = confidence;
    }

}
