package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Heard text and confidence under the "gv" prefix. Confidence is a primitive int, so it is never
 * null, unlike the Integer indexes of the list outputs.
 */
@TaskerOutputObject(varPrefix = "gv")
public final class OutputGetVoiceSingle {


    @TaskerOutputVariable(name = "heard", htmlLabelResId = 2131299317, labelResId = 2131299828)
    public final String getHeard() {
        return this.heard;
    }

    private final String heard;

    @TaskerOutputVariable(name = "confidence", htmlLabelResId = 2131299364, labelResId = 2131299335)
    public final int getConfidence() {
        return this.confidence;
    }

    private final int confidence;

    public OutputGetVoiceSingle(String heard, int confidence) {
        this.heard = heard;
        this.confidence = confidence;
    }

}
