/*
 * Implements FileWrapper directly over a java.io.File with no document layer. Queries and streams
 * go straight to the File, while path, ordering and description come from the shared
 * FileWrapperDefaults through getFile(). Both fields refer to the same File, so getFile returns
 * the object the wrapper was built with.
 */
package com.fenvolia.taskerm.filewrapper;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class RawFileWrapper implements FileWrapper {
    private final File raw;
    private final File rawFile;

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public File getParentFile() {
        return FileWrapperDefaults.parentFileOf(this);
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public String getPath() {
        return FileWrapperDefaults.pathOf(this);
    }

    @Override
    public int compareTo(FileWrapper other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        return FileWrapperDefaults.compareWrappers(this, other);
    }

    public String describe() {
        return FileWrapperDefaults.describe(this);
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean exists() {
        // The same value that isPresent reports.
        return this.raw.exists();
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public File getFile() {
        return this.rawFile;
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public String getName() {
        String name = this.raw.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "raw.name");
        return name;
    }

    public RawFileWrapper getParent() {
        // The parent is always wrapped as a raw file, never re-checked for document access, and is
        // null at the root of a relative or absolute path.
        File parentFile = this.raw.getParentFile();
        if (parentFile != null) {
            return new RawFileWrapper(parentFile);
        }
        return null;
    }

    public long getLength() {
        // java.io reports 0 for a missing file.
        return this.raw.length();
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean isDirectory() {
        return this.raw.isDirectory();
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean isFile() {
        return this.raw.isFile();
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean isPresent() {
        return FileWrapperDefaults.existsFor(this);
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean mkDirs(Context context, boolean recursive) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // mkdir creates only the last level and fails when a parent is missing; mkdirs creates
        // every missing level. Both return false when the directory already exists.
        return recursive ? this.raw.mkdirs() : this.raw.mkdir();
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean mkDirsAll(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return FileWrapperDefaults.mkDirsFor(this, context);
    }

    public InputStream openInputStream() throws FileNotFoundException {
        // Throws FileNotFoundException rather than returning null, so openInputStreamSafe never
        // hits its null branch here.
        return newInputStream();
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public InputStream openInputStreamSafe() {
        return FileWrapperDefaults.openInputStreamOrThrow(this);
    }

    public OutputStream openOutputStream(String mimeType, boolean append) throws FileNotFoundException {
        return newOutputStream(mimeType, append);
    }

    public RawFileWrapper(File raw) {
        Intrinsics.checkParameterIsNotNull(raw, "raw");
        this.raw = raw;
        this.rawFile = this.raw;
    }

    public FileOutputStream newOutputStream(String str, boolean append) throws FileNotFoundException {
        Intrinsics.checkParameterIsNotNull(str, "mimeType");
        // The MIME type only passes the null check; append chooses between appending to and
        // truncating the file.
        return new FileOutputStream(this.raw, append);
    }

    public FileInputStream newInputStream() throws FileNotFoundException {
        return new FileInputStream(this.raw);
    }

    public String toString() {
        return describe();
    }
}
