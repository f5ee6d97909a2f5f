/*
 * Wraps a file reached through a storage-access document (DocFile) and answers FileWrapper queries
 * from that document, using a plain File path only to find it again. Most queries go through
 * resolveDocument. It uses the cached document while it still exists; otherwise it asks
 * FileWrapperFactoryKt to rebuild a wrapper from getFile(). When no document can be found, the
 * queries answer false, zero or null. The path from getFile also drives comparison, the name
 * fallback and parent lookup.
 */
package com.fenvolia.taskerm.filewrapper;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.MimeTypes;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import net.ixletro.android.taskerm.DocFile;
import net.ixletro.android.taskerm.FileUtil;

public final class DocumentFileWrapper implements FileWrapper {
    private final Context context;
    /**
     * Cached document, possibly null; openOutputStream fills it in when it is missing so later
     * calls reuse it.
     */
    private DocFile document;
    /**
     * Null for wrappers built from listed children, in which case getFile derives the path from
     * the document URI instead.
     */
    private final File rawFile;
    /**
     * Passed on to the factory each time this wrapper re-resolves itself or builds its parent, so
     * both follow the same choice.
     */
    private final boolean wantDocFile;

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

    /**
     * The re-resolved document is not stored back into the field, so while the cached one is
     * missing or gone, each call resolves again from the path.
     */
    private final DocFile resolveDocument() {
        DocFile document = this.document;
        if (document != null && document.exists()) {
            return document;
        }
        FileWrapper fromFileReversed = FileWrapperFactoryKt.fromFileReversed(getFile(), this.context, this.wantDocFile);
        // The factory returns a RawFileWrapper when the path cannot be reached as a document,
        // which counts here as no document.
        if (fromFileReversed instanceof DocumentFileWrapper) {
            return ((DocumentFileWrapper) fromFileReversed).document;
        }
        return null;
    }

    public String describe() {
        return FileWrapperDefaults.describe(this);
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean exists() {
        DocFile resolveDocument = resolveDocument();
        return resolveDocument != null && resolveDocument.exists();
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public File getFile() {
        File file;
        Uri uri = null;
        // Path order: the given raw file first, then the full path that FileUtil derives from the
        // document's tree URI.
        if (this.rawFile == null) {
            DocFile document = this.document;
            String fullPathFromTreeUriEx = FileUtil.getFullPathFromTreeUriEx(document != null ? document.getUri() : null, this.context, true);
            file = fullPathFromTreeUriEx != null ? new File(fullPathFromTreeUriEx) : null;
        } else {
            file = this.rawFile;
        }
        if (file != null) {
            return file;
        }
        // Last resort when neither gives a path: a File whose path is the document URI's text, so
        // callers still get a non-null File.
        StringBuilder stringBuilder = new StringBuilder();
        DocFile document = this.document;
        if (document != null) {
            uri = document.getUri();
        }
        stringBuilder.append(uri);
        return new File(stringBuilder.toString());
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public String getName() {
        DocFile resolveDocument = resolveDocument();
        // The document's own display name wins; the last segment of getFile() is used only when no
        // document resolves or it has no name.
        if (resolveDocument != null) {
            String name = resolveDocument.getName();
            if (name != null) {
                return name;
            }
        }
        String name = getFile().getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "rawFile.name");
        return name;
    }

    public FileWrapper getParent() {
        File parentFile = getFile().getParentFile();
        // The parent is rebuilt from the path through the factory, so it may come back as either
        // wrapper type.
        return parentFile != null ? FileWrapperFactoryKt.fromFileReversed(parentFile, this.context, this.wantDocFile) : null;
    }

    public long getLength() {
        DocFile resolveDocument = resolveDocument();
        // A missing document reads as length zero, the same as an empty file.
        return resolveDocument != null ? resolveDocument.length() : 0L;
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean isDirectory() {
        DocFile resolveDocument = resolveDocument();
        return resolveDocument != null ? resolveDocument.isDirectory() : false;
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean isFile() {
        DocFile resolveDocument = resolveDocument();
        return resolveDocument != null ? resolveDocument.isFile() : false;
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean isPresent() {
        return FileWrapperDefaults.existsFor(this);
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean mkDirs(Context context, boolean recursive) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean created = true;
        // An existing target counts as success, and no document is created.
        if (exists()) {
            return true;
        }
        // The type is looked up from the target's own path, with the directory type used when the
        // name maps to none.
        String mimeType = MimeTypes.getMimeType(getFile());
        if (mimeType == null) {
            mimeType = "vnd.android.document/directory";
        }
        // Success only means FileUtil returned a document for the path.
        if (FileUtil.resolveDocFile(context, getFile(), recursive, mimeType, "FileWrapperSaf.mkDirs") == null) {
            created = false;
        }
        return created;
    }

    @Override // com.fenvolia.taskerm.filewrapper.FileWrapper
    public boolean mkDirsAll(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return FileWrapperDefaults.mkDirsFor(this, context);
    }

    public InputStream openInputStream() {
        DocFile resolveDocument = resolveDocument();
        return resolveDocument != null ? FileUtil.openInputStreamForDoc(this.context.getContentResolver(), resolveDocument) : null;
    }

    public InputStream openInputStreamSafe() {
        return FileWrapperDefaults.openInputStreamOrThrow(this);
    }

    public OutputStream openOutputStream(String str, boolean append) {
        Intrinsics.checkParameterIsNotNull(str, "mimeType");
        // The mimeType argument is only checked for null; the type passed on comes from getFile().
        String fileMimeType = MimeTypes.getMimeType(getFile());
        DocFile document = this.document;
        if (document == null) {
            document = FileUtil.resolveDocFileEx(this.context, getFile(), true, fileMimeType, "FileWrapperSaf.getOutputStream", false);
        }
        // Caches the resolved document so exists, getName and later streams use it.
        this.document = document;
        if (append) {
            return FileUtil.openAppendStreamForDoc(this.context.getContentResolver(), document);
        }
        return FileUtil.openWriteStreamForDoc(this.context.getContentResolver(), document);
    }

    public DocumentFileWrapper(Context context, DocFile document, File file, boolean wantDocFile) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.document = document;
        this.rawFile = file;
        this.wantDocFile = wantDocFile;
    }

    public String toString() {
        return describe();
    }

    /**
     * Default-argument form: mask bit 4 replaces file with null and bit 8 replaces wantDocFile
     * with false, as when listFiles passes mask 4 for child documents.
     */
    public DocumentFileWrapper(Context context, DocFile document, File file, boolean wantDocFile, int mask, DefaultConstructorMarker marker) {
        this(context, document, (mask & 4) != 0 ? null : file, (mask & 8) != 0 ? false : wantDocFile);
    }
}
