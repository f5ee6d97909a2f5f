package com.fenvolia.taskerm.action.misc;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * Say WaveNet: a text spoken by a voice of the Google Cloud text-to-speech service. Its editor
 * picks the voice from the service's list (the API key: arg 2, else the saved one).
 */
public final class WaveNetVoiceActionBase extends ActionBase<WaveNetVoiceInput, ActionRunner<WaveNetVoiceInput>, ActionEditResult> {
    public static final int CODE = 650;

    public WaveNetVoiceActionBase() {
        super(new ActionSpec(CODE, R.string.an_say_wavenet, 55, 0, "say_wavenet",
                ActionSpec.ARG_TEXT, R.string.pl_text, "t:3", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_voice, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_api_key, "t:1:?", 0, 1));
    }

    @Override
    public WaveNetVoiceInput getDefaultInput() {
        return new WaveNetVoiceInput();
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new WaveNetVoiceActionEdit((ActionEdit) edit, this);
    }
}
