package com.fenvolia.taskerm.util

import android.graphics.Bitmap
import java.io.File

object ValueStoreFactory {
    @JvmStatic
    fun <T> create(clzz: Class<T>, o: T) = when {
        clzz == Bitmap::class.java -> BitmapStore()
        clzz == File::class.java -> FileStore(o as File)
        clzz == String::class.java -> StringStore()
        clzz == ByteArray::class.java -> ByteArrayStore()
        else -> GenericStore(clzz)
    } as ValueStore<T>
}
