package com.fenvolia.taskerm.screencapture

import android.graphics.Point
import java.io.File

/** What ScreenCapturer records: to outputDir/fileName.mp4, with or without sound, and how. */
open class RecordingArgs(
    val fileName: String,
    val outputDir: String,
    val withAudio: Boolean,
    val videoEncoder: Int?,
    val size: Point?,
    val bitRate: Int?
)

/** A recording into file; ScreenCapturer adds the .mp4 itself, so a name's .mp4 is taken off. */
class ScreenCaptureRequest(file: File, withAudio: Boolean, videoEncoder: Int?, size: Point?, bitRate: Int?) : RecordingArgs(
    file.name.removeSuffix(".mp4"),
    file.absoluteFile.parent ?: "/",
    withAudio,
    videoEncoder,
    size,
    bitRate
)

/** Why a screen capture failed. */
class ExceptionScreenCapture(message: String) : Exception(message)
