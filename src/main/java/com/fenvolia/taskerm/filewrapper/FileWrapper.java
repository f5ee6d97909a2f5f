/*
 * Declares the common file abstraction that both RawFileWrapper and DocumentFileWrapper implement.
 * It also holds FileWrapperDefaults, the shared bodies that both implementations delegate to.
 * Ordering, path text and description all come from getFile(), so two wrappers of different kinds
 * compare by path alone.
 */
package com.fenvolia.taskerm.filewrapper;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileWrapper extends Comparable<FileWrapper> {
    boolean exists();

    File getFile();

    String getName();

    FileWrapper getParent();

    File getParentFile();

    String getPath();

    boolean isDirectory();

    boolean isFile();

    /**
     * Both shown implementations answer this with exists().
     */
    boolean isPresent();

    long getLength();

    boolean mkDirs(Context context, boolean recursive);

    boolean mkDirsAll(Context context);

    InputStream openInputStream() throws FileNotFoundException;

    /**
     * Unlike openInputStream, never returns null: it throws instead.
     */
    InputStream openInputStreamSafe();

    OutputStream openOutputStream(String mimeType, boolean append) throws FileNotFoundException;

    final class FileWrapperDefaults {
        public static boolean existsFor(FileWrapper fileWrapper) {
            return fileWrapper.exists();
        }

        public static File parentFileOf(FileWrapper fileWrapper) {
            return fileWrapper.getFile().getParentFile();
        }

        public static String pathOf(FileWrapper fileWrapper) {
            // Uses '/' as the separator whatever the platform separator is.
            return kotlin.io.FilesKt.getInvariantSeparatorsPath(fileWrapper.getFile());
        }

        public static int compareWrappers(FileWrapper fileWrapper, FileWrapper other) {
            Intrinsics.checkParameterIsNotNull(other, "other");
            // Compares by File path order. listFiles sorts with this, so a directory "b" comes
            // after "a" and before "c".
            return fileWrapper.getFile().compareTo(other.getFile());
        }

        public static String describe(FileWrapper fileWrapper) {
            String s = fileWrapper.getFile().toString();
            Intrinsics.checkExpressionValueIsNotNull(s, "rawFile.toString()");
            return s;
        }

        public static InputStream openInputStreamOrThrow(FileWrapper fileWrapper) {
            try {
                InputStream stream = fileWrapper.openInputStream();
                // A null stream becomes a RuntimeException that names the path.
                if (stream == null) {
                    throw new RuntimeException("Couldn't get input stream from " + fileWrapper.getFile());
                }
                return stream;
            } catch (FileNotFoundException e) {
                // The FileNotFoundException reaches the caller unchanged, even though this method
                // declares no checked exception.
                throw sneakyThrow(e);
            }
        }

        public static boolean mkDirsFor(FileWrapper fileWrapper, Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Always recursive, so missing ancestors are created as well.
            return fileWrapper.mkDirs(context, true);
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
