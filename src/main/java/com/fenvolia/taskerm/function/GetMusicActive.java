/*
 * Reports whether music is playing, as AudioManager.isMusicActive reports it, and wraps that
 * boolean in the output; the input carries nothing.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.media.AudioManager;

import net.ixletro.android.taskerm.R;

public final class GetMusicActive extends FunctionBase<InputGetMusicActive, OutputGetMusicActive> {

    @Override
    protected Class<InputGetMusicActive> getInputClass() {
        return InputGetMusicActive.class;
    }

    @Override
    public Class<OutputGetMusicActive> getOutputClass() {
        return OutputGetMusicActive.class;
    }

    @Override
    public OutputGetMusicActive doIt(Context context, InputGetMusicActive input) {
        // Nothing is cached, so each run reads the current playback state.
        return new OutputGetMusicActive(context.getSystemService(AudioManager.class).isMusicActive());
    }

    @Override
    protected int getNameResId() {
        return R.string.get_music_active;
    }
}
