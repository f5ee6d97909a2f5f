package com.fenvolia.taskerm.util

import android.graphics.Bitmap
import java.io.File

/**
 * Keeps a value of one type; ValueStoreFactory picks the store for a type. Nothing in the code
 * reads or writes through a store, so the stores carry only what the factory gives them.
 */
interface ValueStore<T>

class BitmapStore : ValueStore<Bitmap>

class FileStore(val file: File) : ValueStore<File>

class StringStore : ValueStore<String>

class ByteArrayStore : ValueStore<ByteArray>

class GenericStore<T>(val cls: Class<T>) : ValueStore<T>
