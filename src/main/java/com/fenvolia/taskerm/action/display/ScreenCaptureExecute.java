/*
 * Runs the screen capture action by dispatching on the mode to start, stop or query the app's
 * ScreenCapturer, and wraps each outcome in an OutputScreenCapture success or an error result.
 * Start resolves the output file, reads the optional sound, resolution, encoder and bitrate
 * settings, then blocks until the recorder returns its file. Stop blocks on the recorder's stop
 * Single, while query only reads the current output file. The boolean in each output is true after
 * start, false after stop, and in query true exactly when an output file exists.
 */
package com.fenvolia.taskerm.action.display;

import android.graphics.Point;
import android.os.Bundle;

import io.reactivex.Single;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.screencapture.ScreenCaptureRequest;
import com.fenvolia.taskerm.screencapture.ScreenCapturer;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.AndroidUtils;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.LocationUtils;
import com.fenvolia.taskerm.util.ResultFactory;

import java.io.File;
import java.util.List;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class ScreenCaptureExecute extends ActionRunner<ScreenCaptureInput> {
    public ScreenCaptureExecute(@NotNull ExecuteService service, @NotNull Configurable action, @NotNull Bundle taskVars, @NotNull com.fenvolia.taskerm.action.ActionBase<ScreenCaptureInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public ActionResult execute(ScreenCaptureInput input) {
        ScreenCaptureMode mode = input.getMode();
        // A missing mode gives an error and never touches the capturer.
        if (mode != null) {
            ScreenCapturer screenCapturer = AndroidUtils.getApp(getService()).getScreenCapturer();
            switch (mode) {
                case Start:
                    return startCapture(input, screenCapturer);
                case Stop:
                    return stopCapture(screenCapturer);
                case Query:
                    return queryCapture(screenCapturer);
                default:
                    // This branch is reached only by a mode other than the three handled above.
                    throw new NoWhenBranchMatchedException();
            }
        } else {
            return ResultFactory.error("No mode specified");
        }
    }

    private final ActionResult stopCapture(ScreenCapturer screenCapturer) {
        File file;
        Single<File> stopRecording = screenCapturer.stopRecording();
        // A null Single and a null file both mean nothing is being recorded; the assignment inside
        // the condition keeps the file for the success result.
        if (stopRecording == null || (file = stopRecording.blockingGet()) == null) {
            return ResultFactory.error("No capturing is currently being done");
        }
        return ResultFactory.success(new OutputScreenCapture(BundleUtils.toPathString(file), false));
    }

    private final ActionResult queryCapture(ScreenCapturer screenCapturer) {
        File outputFile = screenCapturer.getOutputFile();
        return ResultFactory.success(new OutputScreenCapture(outputFile != null ? BundleUtils.toPathString(outputFile) : null, outputFile != null));
    }

    private final ActionResult startCapture(ScreenCaptureInput input, ScreenCapturer screenCapturer) {
        // A second start while recording is refused instead of replacing the running capture.
        if (screenCapturer.isRecording()) {
            return ResultFactory.error("Already capturing screen");
        }
        // A null result means the path could not be resolved, which falls through to the "Invalid
        // file or folder" error.
        File file = getService().getSDPath(input.getFile(), getTaskVars(), false, true, true);
        if (file != null) {
            if (file.isDirectory()) {
                // A directory target gets a new file inside it named "capture_" plus the current
                // time in yyyy_MM_dd_HH_mm_ss form and ".mp4".
                file = new File(file, "capture_" + BundleUtils.formatDate(LocationUtils.now(), "yyyy_MM_dd_HH_mm_ss") + ".mp4");
            }
            Boolean captureSound = input.getCaptureSound();
            // A missing sound setting means no audio.
            boolean withAudio = captureSound != null ? captureSound.booleanValue() : false;
            Point point = null;
            String resolution = input.getResolution();
            if (resolution != null) {
                // "1280,720" gives Point(1280, 720), and "1,2,3" uses only the first two parts;
                // "1280" or "1280,x" leaves point null, so no resolution is requested.
                List parts = kotlin.text.StringsKt.split(resolution, new String[]{","}, false, 0);
                if (parts != null) {
                    String widthText = (String) kotlin.collections.CollectionsKt.getOrNull(parts, 0);
                    Integer width = widthText != null ? kotlin.text.StringsKt.toIntOrNull(widthText) : null;
                    String heightText = (String) kotlin.collections.CollectionsKt.getOrNull(parts, 1);
                    Integer height = heightText != null ? kotlin.text.StringsKt.toIntOrNull(heightText) : null;
                    if (!(width == null || height == null)) {
                        point = new Point(width.intValue(), height.intValue());
                    }
                }
            }
            String videoEncoder = input.getVideoEncoder();
            Integer encoderId = null;
            if (videoEncoder != null) {
                // valueOf throws for an unknown name, and tryOrNull turns that into a null
                // encoder, so the request is sent without an encoder id.
                VideoEncoder encoder = (VideoEncoder) BundleUtils.tryOrNull(null, new VideoEncoderLookup(videoEncoder), 1, null);
                if (encoder != null) {
                    encoderId = encoder.getEncoderId();
                }
            }
            String bitrate = input.getBitrate();
            // A bitrate that is not numeric becomes null and is left out of the request.
            Integer bitrateValue = bitrate != null ? kotlin.text.StringsKt.toIntOrNull(bitrate) : null;
            // Blocks until the capturer hands back the file it records to, which may differ from
            // the file that was asked for.
            File recordedFile = screenCapturer.getOrStartRecording(new ScreenCaptureRequest(file, withAudio, encoderId, point, bitrateValue)).blockingGet();
            return ResultFactory.success(new OutputScreenCapture(BundleUtils.toPathString(recordedFile), true));
        }
        return ResultFactory.error("Invalid file or folder");
    }
}
