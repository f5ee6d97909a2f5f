/*
 * A function that reads the highest volume index of eight audio streams from AudioManager and
 * returns them together.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.media.AudioManager;

import net.ixletro.android.taskerm.R;

public final class GetMaxAudioVolumes extends FunctionBase<InputGetMaxAudioVolumes, OutputGetMaxAudioVolumes> {

    @Override
    protected Class<InputGetMaxAudioVolumes> getInputClass() {
        return InputGetMaxAudioVolumes.class;
    }

    @Override
    public Class<OutputGetMaxAudioVolumes> getOutputClass() {
        return OutputGetMaxAudioVolumes.class;
    }

    @Override
    public OutputGetMaxAudioVolumes doIt(Context context, InputGetMaxAudioVolumes input) {
        // The maxima depend on the device, so each call asks the system.
        AudioManager audio = context.getSystemService(AudioManager.class);
        // The streams are passed by position, so their order must match OutputGetMaxAudioVolumes's
        // constructor parameters: music, alarm, notification, ring, accessibility, voice call,
        // system, DTMF.
        return new OutputGetMaxAudioVolumes(
                audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                audio.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION),
                audio.getStreamMaxVolume(AudioManager.STREAM_RING),
                audio.getStreamMaxVolume(AudioManager.STREAM_ACCESSIBILITY),
                audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM),
                audio.getStreamMaxVolume(AudioManager.STREAM_DTMF));
    }

    @Override
    protected int getNameResId() {
        return R.string.get_max_audio_volumes;
    }
}
