/*
 * Picks a ValueStore by comparing the class against four fixed types, and otherwise builds a
 * GenericStore from the class.
 */
package com.fenvolia.taskerm.util

import android.graphics.Bitmap
import java.io.File

object ValueStoreFactory {
    @JvmStatic
    fun <T> create(cls: Class<T>, value: T) = when {
        cls == Bitmap::class.java -> BitmapStore()
        cls == File::class.java -> FileStore(value as File)
        cls == String::class.java -> StringStore()
        cls == ByteArray::class.java -> ByteArrayStore()
        else -> GenericStore(cls)
    } as ValueStore<T>
}
