package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.ArgSpec;

/**
 * The input of the Get Voice action, by arg index; arg 6 lists its outputs.
 */
public final class VoiceActionInput {
    @ArgSpec(index = 0)
    private String prompt;
    @ArgSpec(index = 1)
    private String language;
    @ArgSpec(index = 2)
    private Boolean preferOffline;
    @ArgSpec(index = 3)
    private Integer maximumResults;
    @ArgSpec(index = 4)
    private Integer timeoutSeconds;
    @ArgSpec(index = 5)
    private Boolean hideDialog;

    public String getPrompt() {
        return prompt;
    }

    public String getLanguage() {
        return language;
    }

    public Boolean getPreferOffline() {
        return preferOffline;
    }

    public Integer getMaximumResults() {
        return maximumResults;
    }

    public Integer getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public Boolean getHideDialog() {
        return hideDialog;
    }

    /** One result is asked for (the default): single outputs instead of arrays. */
    public boolean getShouldOutputSingle() {
        return maximumResults == null || maximumResults <= 1;
    }
}
