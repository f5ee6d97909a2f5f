/*
 * Builds FileWrapper instances and lists directory contents. Each one is either a RawFileWrapper
 * or a DocumentFileWrapper, chosen by whether FileUtil.canAccessViaDocFile accepts the path for
 * the given wantDocFile flag. The "$default" variants take a bit mask. Each set bit stands for an
 * argument that was left out and replaces it with its default: null for the filter and false for
 * wantDocFile. The short-named helpers at the end fill in those masks for common calls.
 */
package com.fenvolia.taskerm.filewrapper;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import net.ixletro.android.taskerm.DocFile;
import net.ixletro.android.taskerm.FileUtil;
import net.ixletro.android.taskerm.Log2;

public final class FileWrapperFactoryKt {
    /**
     * Converts the string to a File and chooses the wrapper exactly as fromFile does.
     */
    public static final FileWrapper fromPath(Context context, String path, boolean wantDocFile) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Intrinsics.checkParameterIsNotNull(path, "path");
        return fromFile(context, new File(path), wantDocFile);
    }

    public static FileWrapper fromPath$default(Context context, String path, boolean wantDocFile, int mask, Object obj) {
        // Bit 2 marks wantDocFile as omitted, so it becomes false.
        if ((mask & 2) != 0) {
            wantDocFile = false;
        }
        return fromPath(context, path, wantDocFile);
    }

    public static FileWrapper fromFile$default(Context context, File file, boolean wantDocFile, int mask, Object obj) {
        if ((mask & 2) != 0) {
            wantDocFile = false;
        }
        return fromFile(context, file, wantDocFile);
    }

    public static final FileWrapper fromFile(Context context, File file, boolean wantDocFile) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Intrinsics.checkParameterIsNotNull(file, "file");
        // For document access the wrapper keeps both the resolved document and the original file;
        // the document may still be null if resolution fails.
        if (FileUtil.canAccessViaDocFile(context, file, wantDocFile)) {
            return new DocumentFileWrapper(context, FileUtil.resolveDocFileEx(context, file, false, null, "FileWrapper", true), file, wantDocFile);
        }
        return new RawFileWrapper(file);
    }

    /**
     * Same as fromFile with the file as the first argument, for calling on a File.
     */
    public static final FileWrapper fromFileReversed(File file, Context context, boolean wantDocFile) {
        Intrinsics.checkParameterIsNotNull(file, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");
        return fromFile(context, file, wantDocFile);
    }

    public static FileWrapper fromFileReversed$default(File file, Context context, boolean wantDocFile, int mask, Object obj) {
        if ((mask & 2) != 0) {
            wantDocFile = false;
        }
        return fromFileReversed(file, context, wantDocFile);
    }

    public static List listFiles$default(Context context, File file, boolean directoriesOnly, boolean directoriesFirst, FilenameFilter filenameFilter, boolean wantDocFile, int mask, Object obj) {
        // Bit 8 clears the filter and bit 16 clears wantDocFile.
        if ((mask & 8) != 0) {
            filenameFilter = (FilenameFilter) null;
        }
        if ((mask & 16) != 0) {
            wantDocFile = false;
        }
        return listFiles(context, file, directoriesOnly, directoriesFirst, filenameFilter, wantDocFile);
    }

    /**
     * Returns an empty list for a null directory or a document directory that does not resolve.
     * Children are wrapped in the same kind of wrapper that the parent uses.
     */
    public static final List<FileWrapper> listFiles(final Context context, File file, final boolean directoriesOnly, final boolean directoriesFirst, FilenameFilter filenameFilter, boolean wantDocFile) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        if (file == null) {
            return CollectionsKt.emptyList();
        }
        // Puts directories before files, leaving files out when only directories are wanted
        final class DirectoriesFirstSorter extends Lambda implements kotlin.jvm.functions.Function1 {
            DirectoriesFirstSorter() {
                super(1);
            }

            public final List<FileWrapper> sort(List<? extends FileWrapper> list) {
                Intrinsics.checkParameterIsNotNull(list, "receiver$0");
                // Without directoriesFirst, the list is returned in listing order, unsorted, with
                // files kept even when directoriesOnly is set.
                if (!directoriesFirst) {
                    return (List<FileWrapper>) list;
                }
                Iterable iterable = (Iterable) list;
                ArrayList directories = new ArrayList();
                ArrayList files = new ArrayList();
                // Each isDirectory call may resolve a document, so this partition touches storage
                // once per child.
                for (Object next : iterable) {
                    if (((FileWrapper) next).isDirectory()) {
                        directories.add(next);
                    } else {
                        files.add(next);
                    }
                }
                Pair pair = new Pair(directories, files);
                List directoryList = (List) pair.component1();
                List fileList = (List) pair.component2();
                ArrayList<FileWrapper> result = new ArrayList<>();
                // Each group is sorted by path. For example, children "c/", "a.txt" and "b/" give
                // [b, c, a.txt], or [b, c] when only directories are wanted.
                result.addAll(CollectionsKt.sorted(directoryList));
                if (!directoriesOnly) {
                    result.addAll(CollectionsKt.sorted(fileList));
                }
                return result;
            }

            @Override
            public Object invoke(Object obj) {
                return sort((List) obj);
            }
        }
        DirectoriesFirstSorter sorter = new DirectoriesFirstSorter();
        boolean canAccessViaDocFile = FileUtil.canAccessViaDocFile(context, file, wantDocFile);
        String tag = FileUtil.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("listWrapper: ");
        stringBuilder.append(file);
        stringBuilder.append(" wantDocFile: ");
        stringBuilder.append(canAccessViaDocFile);
        Log2.debug(tag, stringBuilder.toString());
        if (!canAccessViaDocFile) {
            File[] files;
            // A filtered listing that returns null is retried unfiltered, and a null result then
            // becomes an empty array, so an unreadable directory yields an empty list.
            if (filenameFilter == null || (files = file.listFiles(filenameFilter)) == null) {
                files = file.listFiles();
            }
            if (files == null) {
                files = new File[0];
            }
            ArrayList<FileWrapper> wrappers = new ArrayList<>(files.length);
            for (File child : files) {
                Intrinsics.checkExpressionValueIsNotNull(child, "it");
                wrappers.add(new RawFileWrapper(child));
            }
            return sorter.sort(wrappers);
        }
        DocFile resolveDocFile = FileUtil.resolveDocFile(context, file, false, null, "getListWrapper");
        if (resolveDocFile != null) {
            DocFile[] children = resolveDocFile.listFiles();
            Intrinsics.checkExpressionValueIsNotNull(children, "df.listFiles()");
            List list = kotlin.collections.ArraysKt.toList(children);
            if (filenameFilter != null) {
                ArrayList filtered = new ArrayList();
                for (Object child : (Iterable) list) {
                    DocFile kid = (DocFile) child;
                    Intrinsics.checkExpressionValueIsNotNull(kid, "kid");
                    // The filter receives the parent File as its directory argument and the
                    // document's display name, matching the java.io filter contract.
                    if (filenameFilter.accept(file, kid.getName())) {
                        filtered.add(child);
                    }
                }
                list = filtered;
            }
            ArrayList<FileWrapper> wrappers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) list, 10));
            for (DocFile child : (Iterable<DocFile>) list) {
                // Mask 4 drops the file, so each child's path is later derived from its document
                // URI.
                wrappers.add(new DocumentFileWrapper(context, child, null, wantDocFile, 4, null));
            }
            return sorter.sort(wrappers);
        }
        return CollectionsKt.emptyList();
    }

    public static final FileWrapper fromFileDefault(Context context, File file) {
        // Mask 2 makes wantDocFile default to false.
        return fromFile$default(context, file, false, 2, null);
    }

    public static final FileWrapper fromFileReversedDefault(File file, Context context) {
        return fromFileReversed$default(file, context, false, 2, null);
    }

    public static final List<FileWrapper> listFilesSimple(Context context, File file, boolean directoriesOnly, boolean directoriesFirst) {
        // Mask 24 (8 + 16) defaults the filter to null and wantDocFile to false.
        return listFiles$default(context, file, directoriesOnly, directoriesFirst, null, false, 24, null);
    }
}
