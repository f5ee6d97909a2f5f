package com.fenvolia.taskerm.action.display;

import android.media.MediaRecorder;

/** The video encoders MediaRecorder offers, by their constant names. */
public enum VideoEncoder {
    H263(MediaRecorder.VideoEncoder.H263),
    H264(MediaRecorder.VideoEncoder.H264),
    MPEG_4_SP(MediaRecorder.VideoEncoder.MPEG_4_SP),
    VP8(MediaRecorder.VideoEncoder.VP8),
    HEVC(MediaRecorder.VideoEncoder.HEVC);

    private final int encoderId;

    VideoEncoder(int encoderId) {
        this.encoderId = encoderId;
    }

    /** The MediaRecorder.VideoEncoder constant. */
    public Integer getEncoderId() {
        return encoderId;
    }
}
