package com.fenvolia.taskerm.inputoutput

import android.content.Context

/** Declares the outputs of cls (a TaskerOutputObject class). */
fun ActionOutput.writeTo(context: Context, cls: Class<*>) =
    OutputWriter.addOutputsFromClass(this, context, cls, null, null, false, null, 60, null)
