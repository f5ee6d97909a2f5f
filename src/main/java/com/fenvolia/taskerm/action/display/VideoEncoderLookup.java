/*
 * Looks up a VideoEncoder constant by its exact enum name when the lambda is invoked.
 */
package com.fenvolia.taskerm.action.display;

final class VideoEncoderLookup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final String encoderName;

    @Override
    public Object invoke() {
        return getEncoder();
    }

    public final VideoEncoder getEncoder() {
        // valueOf throws for unknown or differently cased names, and ScreenCaptureExecute wraps
        // this call in tryOrNull.
        return VideoEncoder.valueOf(encoderName);
    }

    VideoEncoderLookup(String str) {
        // Arity 0 matches Function0.
        super(0);
        this.encoderName = str;
    }
}
