/*
 * Records the screen to an MP4 file through a MediaRecorder fed by a MediaProjection virtual
 * display, and hands the finished file out as a Single. getOrStartRecording asks for capture
 * permission, then configures and starts the recorder in background work, and remembers the
 * started file so later calls reuse it. stopRecording tears down the recorder and projection, then
 * completes the SingleSubject created at start with the file or with an error. The recorder,
 * projection, output file, subject and started file are shared fields that stopRecording resets
 * together, and failWith sends any error through the same teardown.
 */
package com.fenvolia.taskerm.screencapture

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.MediaRecorder.AudioEncoder
import android.media.MediaRecorder.AudioSource
import android.media.MediaRecorder.OutputFormat
import android.media.MediaRecorder.VideoEncoder
import android.media.MediaRecorder.VideoSource
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.fenvolia.taskerm.filewrapper.fromFileReversed
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestScreenCapture
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.util.AndroidVersion
import com.fenvolia.taskerm.util.ErrorPayloadString
import com.fenvolia.taskerm.util.SimpleResultWithPayload
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Utils
import java.io.File

class ScreenCapturer(
    private val context: Context
) {
    private var recorder: MediaRecorder? = null
    private var projection: MediaProjection? = null
    private var outputFile: File? = null
    private var audioRecord: AudioRecord? = null
    private var emitter: SingleSubject<File>? = null
    private var startedFile: File? = null
    /**
     * True only once a start Single from getOrStartRecording has been subscribed and succeeded,
     * because startedFile is set in its doOnSuccess and is cleared by stopRecording.
     */
    val isRecording get() = startedFile != null

    fun getOutputFile(): File? {
        if (isRecording)
            return outputFile
        return null
    }

    private fun failWithMessage(message: String) = failWith(ExceptionScreenCapture(message))
    private fun failWith(throwable: Throwable) {
        // The error is pushed only when something observes the subject, and the subject is cleared
        // before stopRecording, so that teardown neither emits the file nor returns the subject.
        emitter?.takeIf { it.hasObservers() }?.onError(throwable)
        emitter = null
        stopRecording()
    }

    private fun errorSingle(error: String): Single<File> = errorSingle(ExceptionScreenCapture(error))

    private fun errorSingle(error: Throwable): Single<File> = Single.error(error)

    private fun emitFile(file: File) = emitter?.onSuccess(file)

    /**
     * While a recording is active this returns the already started file; otherwise it creates a
     * fresh subject for stopRecording to complete and returns the start Single, which marks the
     * recording as started only when it succeeds.
     */
    fun getOrStartRecording(args: RecordingArgs): Single<File> {
        startedFile?.let {
            return Single.just(it)
        }
        emitter = SingleSubject.create()
        return startRecording(args).doOnSuccess {
            startedFile = it
        }
    }

    /**
     * Runs in background work and blocks on the permission request, failing with the no-permission
     * message if it is refused or yields no projection, then builds and starts the recorder and
     * emits the output File. The result is cached, so several subscribers share one start rather
     * than each starting a new recorder.
     */
    @TargetApi(Build.VERSION_CODES.S)
    private fun startRecording(recordingArgs: RecordingArgs): Single<File> {
        return RxRunner.getInBackground {
            val mProjection: MediaProjection?

            val activityResult = GenericActionActivityRequestScreenCapture().run(context).blockingGet()

            //suspends until complete
            if (!activityResult.isSuccess) {
                return@getInBackground errorSingle(context.getString(R.string.dc_screen_capture_no_permissions))
            }
            projection = (activityResult as SimpleResultWithPayload<MediaProjection, ErrorPayloadString>).payload
            mProjection = projection
            if (mProjection == null) {
                return@getInBackground errorSingle(context.getString(R.string.dc_screen_capture_no_permissions))
            }
            Thread.sleep(1000)

            // Get device dimensions
            val point = Utils.getRealDisplaySize(context)
            val displayWidth = point.x
            val displayHeight = point.y

            val targetFrameDimensions = recordingArgs.size ?: Point(
                displayWidth,
                displayHeight
            )
            // When no bit rate is given, 5,000,000 bits per second is used, just as the size falls
            // back to the real display size.
            val bitRate = recordingArgs.bitRate ?: 5000000
            val fileName = recordingArgs.fileName + ".mp4"
            val filePath = recordingArgs.outputDir + "/" + fileName

            val mMediaRecorder = if (AndroidVersion.isAtLeastS()) MediaRecorder(context) else MediaRecorder()

            mMediaRecorder.setOnErrorListener { mr: MediaRecorder?, what: Int, extra: Int ->
                failWithMessage("Error: $what:$extra")
            }
            mMediaRecorder.setOnInfoListener { recorder: MediaRecorder, what: Int, extra: Int ->
                Log.v("ScreenCapturer", "Info: $what:$extra")
            }

            // MediaRecorder requires the sources before setOutputFormat, and the encoders, sizes
            // and rates after it, with prepare last, so any new setting must keep this order.
            mMediaRecorder.setVideoSource(VideoSource.SURFACE)
            if (recordingArgs.withAudio)
                mMediaRecorder.setAudioSource(AudioSource.MIC)
            mMediaRecorder.setOutputFormat(OutputFormat.MPEG_4)
            if (recordingArgs.withAudio) {
                mMediaRecorder.setAudioEncodingBitRate(96000)
                mMediaRecorder.setAudioChannels(1)
                mMediaRecorder.setAudioSamplingRate(48000)
                mMediaRecorder.setAudioEncoder(AudioEncoder.AAC)
            }
            mMediaRecorder.setVideoEncoder(recordingArgs.videoEncoder ?: VideoEncoder.H264)
            mMediaRecorder.setVideoFrameRate(30)
            mMediaRecorder.setVideoSize(
                targetFrameDimensions.x,
                targetFrameDimensions.y
            )
            mMediaRecorder.setVideoEncodingBitRate(bitRate)
            mMediaRecorder.setMaxDuration(0) // no limit

            val mediaSaveFile = File(filePath)
            outputFile = mediaSaveFile
            // Parent directories are created through the file wrapper before the recorder opens
            // the path.
            mediaSaveFile.parentFile?.also {
                val fileWrapperParent = it.fromFileReversed(context)
                fileWrapperParent?.mkDirsAll(context)
            }
            mMediaRecorder.setOutputFile(filePath)
            try {
                mMediaRecorder.prepare()
                // The virtual display always uses the real screen size. recordingArgs.size only
                // changes the encoded frame size. From Android 14 capture starts only with a
                // callback registered; the system's end of the projection ends the capture as
                // Stop does.
                mProjection.registerCallback(object : MediaProjection.Callback() {
                    override fun onStop() {
                        stopRecording()
                    }
                }, Handler(Looper.getMainLooper()))
                mProjection.createVirtualDisplay(
                    "ScreenSharingDemo",
                    displayWidth,
                    displayHeight,
                    context.resources.displayMetrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mMediaRecorder.surface, null, null
                )
                mMediaRecorder.start()
            } catch (e: Exception) {
                // The new recorder is not in the recorder field yet, so it is released here;
                // failWith releases the rest and clears the state. The error is also returned so
                // subscribers of the start Single see it.
                mMediaRecorder.release()
                failWith(e)
                return@getInBackground errorSingle(e)
            }
            // The recorder is stored only after start succeeds, so stopRecording never stops one
            // that failed to start.
            recorder = mMediaRecorder
            // outputFile was set above and is cleared only by stopRecording, so the "No output
            // file" error appears only if a stop ran before this point.
            outputFile?.let { file ->
                Single.just(file)
            } ?: errorSingle("No output file")
        }.cache()
    }

    fun stopRecording(): Single<File>? {
        // Taken before the work starts, which clears it.
        val stopped = emitter
        // Each resource is stopped in its own try, so a failure in one still lets the next be
        // released; stop errors from the recorder and audio recorder are ignored, and release
        // always runs.
        RxRunner.run {
            try {
                try {
                    recorder?.stop()
                } catch (e: Exception) {
                } finally {
                    recorder?.release()
                }
                try {
                    audioRecord?.stop()
                } catch (e: Exception) {
                } finally {
                    audioRecord?.release()
                }
                try {
                    projection?.stop()
                } catch (e: Exception) {
                    // A failed projection stop is reported as an error on the subject instead of a
                    // file.
                    emitter?.let { emitter -> failWith(e) }
                    return@run
                }
                val file = outputFile
                if (file == null) {
                    emitter?.let {
                        failWithMessage("No File To Save")
                    }
                    return@run
                }
                // On the success path, the subject handed to callers receives the recorded file.
                emitter?.let {
                    emitFile(file)
                }
            } finally {
                // This runs on every path, so after any stop the capturer is no longer recording
                // and the next getOrStartRecording starts afresh.
                emitter = null
                recorder = null
                projection = null
                outputFile = null
                startedFile = null
            }
        }
        return stopped
    }
}
