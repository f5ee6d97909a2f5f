package com.fenvolia.taskerm.filewrapper

import android.content.Context
import java.io.File

/** FileWrapperFactoryKt.fromFileReversed as an extension of the file. */
fun File.fromFileReversed(context: Context, wantDocFile: Boolean = false): FileWrapper? =
    FileWrapperFactoryKt.fromFileReversed(this, context, wantDocFile)
