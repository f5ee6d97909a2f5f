/*
 * Routes file operations either to plain java.io/java.nio calls or to Storage Access Framework
 * documents (DocFile), choosing per call through checkDocFileAccess. Files on removable volumes
 * are reached through persisted tree URI grants: each grant's tree URI is turned back into a
 * filesystem path from its volume UUID and document path, and a file is matched to the grant whose
 * path contains it. Doc-route operations obtain their DocFile through resolveDocFileEx, directly
 * or via getDocFileForLabel, and that method can also create missing directories and the leaf
 * document. Copy, rename, delete, gzip, zip and text helpers pick a route per call and otherwise
 * use direct File calls or PlainFileOps. The permission helpers build the tree-picker intent,
 * persist the granted read/write bits and test whether an existing grant covers a file, and
 * sortFileNames orders listings by name, extension, date, size or directory flag.
 */
package net.ixletro.android.taskerm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fenvolia.taskerm.filewrapper.FileWrapper;
import com.fenvolia.taskerm.filewrapper.FileWrapperFactoryKt;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.util.MimeTypes;
import com.fenvolia.taskerm.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@SuppressLint("NewApi")
public final class FileUtil
{
    /**
     * Log tag passed to every Log2 call in this class; it is a mutable public static, so an
     * assignment elsewhere changes the tag for all of them.
     */
    public static String TAG = "FileUtil";

    /**
     * Orders accepted by sortFileNames; the reverse variants, plus FileDirectory, set its reverse
     * flag. The constants are listed in the same order as SORT_LABEL_IDS.
     */
    public enum SortOrder
    { Alpha
    , AlphaReverse
    , DirectoryFile
    , Extension
    , ExtensionReverse
    , FileDirectory
    , ModifyDate
    , ModifyDateReverse
    , Size
    , SizeReverse
    }

    /**
     * Pairs a file name with a precomputed numeric key (modification time, size, or a 1/0
     * directory flag) so the attribute branch of sortFileNames reads each file's attributes once
     * per name instead of once per comparison.
     */
    private static class SortEntry
    {
        public String name;
        public long   sortKey;

        public SortEntry(final String name, final long sortKey)
        {
            this.name = name;
            this.sortKey = sortKey;
        }
    }

    /**
     * Label string resources in the same order as the SortOrder constants, Alpha first and
     * SizeReverse last.
     */
    private static int[] SORT_LABEL_IDS = new int[]{
        R.string.ml_sort_alpha
    , R.string.ml_sort_alpha_reverse
    , R.string.ml_sort_directory_file
    , R.string.ml_sort_extension
    , R.string.ml_sort_extension_reverse
    , R.string.ml_sort_file_directory
    , R.string.ml_sort_modification_date
    , R.string.ml_sort_modification_date_reverse
    , R.string.ml_sort_size
    , R.string.ml_sort_size_reverse
    };

    /**
     * Resolves the sort labels through ServiceReinit.getStrings, in SORT_LABEL_IDS order.
     */
    public static String[] getSortLabels(final Resources res)
    {
        return ServiceReinit.getStrings(res, SORT_LABEL_IDS);
    }

    /**
     * Collects root paths of secondary storage volumes from the app-specific external files
     * directories. The list is empty before Android M or when SafCompat reports volumes
     * unavailable.
     */
    public static ArrayList<String> getSdCardPaths(final Context context)
    {
        final ArrayList<String> paths = new ArrayList<>();

        if (SafCompat.volumes.isAvailable() && isMarshmallowOrLater()) {
            for (final File f : MimeTypes.getExternalFilesDirs(context)) {
                if (f != null) {
                    final String p = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // Anything under the primary external storage directory belongs to the primary
                    // volume, so it is left out.
                    if (!f.getAbsolutePath().startsWith(p)) {
                        // Trims the per-app suffix to reach the volume root, e.g.
                        // /storage/XXXX-XXXX/Android/data/pkg/files becomes /storage/XXXX-XXXX;
                        // when the marker is absent (end is -1) or at index 0, the full path is
                        // kept.
                        int end = f.getAbsolutePath().lastIndexOf("/Android/data");
                        String path = f.getAbsolutePath();
                        if (end > 0) {
                            path = path.substring(0, end);
                        }
                        try {
                            // Canonicalising resolves symlinks so later prefix tests in
                            // isWithinDirectory compare canonical forms; if it fails, the
                            // uncanonical path is kept.
                            path = new File(path).getCanonicalPath();
                        } catch (IOException e) {
                            // ignore
                        }
                        paths.add(path);
                    }
                }
            }
        }

        return paths;
    }

    /**
     * Same as getFullPathFromTreeUriEx with returnInaccessible false.
     */
    public static String getFullPathFromTreeUri(
            final Uri treeUri, final Context context)
    {
        return getFullPathFromTreeUriEx(treeUri, context, false);
    }
    /**
     * Maps a tree URI back to a filesystem path by joining the mount path of the volume named
     * before the colon in the tree document ID with the path after it. Example: ID
     * primary:Music/Rock on a volume mounted at /storage/emulated/0 gives
     * /storage/emulated/0/Music/Rock. Returns null for a null URI or an unreadable ID, and the
     * separator alone when the volume cannot be found.
     */
    public static String getFullPathFromTreeUriEx(
            final Uri treeUri,
            final Context context,
            final boolean returnInaccessible)
    {
        if (treeUri == null)
        {
            return null;
        }

        String volumePath;
        final String volumeId;
        final String intermediateDocPath;

        volumeId = getVolumeIdFromTreeUri(treeUri, "getFullPathFromTreeUriA");
        if (volumeId == null)
        {
            return null;
        }

        volumePath = getVolumePathForUuid(volumeId, context);
        if (volumePath == null)
        {
            // A lone separator, not null, marks an unknown volume; hasPersistedAccess and
            // resolveDocFileEx test for it explicitly so that it cannot contain every path.
            return File.separator;
        }

        if (volumePath.endsWith(File.separator))
        {
            // Drops a trailing separator so the join below does not put two separators between
            // volume and document path.
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }

        intermediateDocPath = getDocPathFromTreeUri(treeUri, "getFullPathFromTreeUriB", returnInaccessible);
        if (intermediateDocPath == null)
        {
            return null;
        }

        String docPath;

        if (intermediateDocPath.endsWith(File.separator))
        {
            // An ID with no path part yields the separator from getDocPathFromTreeUri; trimming
            // turns it into an empty string, which selects the bare volume path below.
            docPath = intermediateDocPath.substring(0, intermediateDocPath.length() - 1);
        }
        else
        {
            docPath = intermediateDocPath;
        }

        if (docPath.length() > 0)
        {
            String fullPath;

            // Handles doc paths with or without a leading separator so exactly one separator sits
            // between the volume path and the doc path.
            if (
              docPath.startsWith(File.separator)
            )
            {
                fullPath = volumePath + docPath;
            }
            else
            {
                fullPath = volumePath + File.separator + docPath;
            }
            return fullPath;
        }
        else
        {
            return volumePath;
        }
    }

    /**
     * Returns the text before the first colon of the tree document ID, e.g. primary for
     * primary:Download. An ID made only of colons splits to an empty array, hence the length
     * check.
     */
    private static String getVolumeIdFromTreeUri(final Uri treeUri, String label)
    {
        final String asString = DocFile.getTreeDocId(treeUri, label + "/getVolumeIdFromTreeUri");

        if (asString != null)
        {
            final String[] split = asString.split(":");
            if (split.length > 0)
            {
                return split[0];
            }
        }
        return null;
    } // getVolumeIdFromTreeUri

    /**
     * Returns the part after the first colon of the tree document ID, or the separator when there
     * is none: both primary and primary: give the separator, because split drops trailing empty
     * strings.
     */
    private static String getDocPathFromTreeUri(final Uri treeUri, String label, boolean returnInaccessible)
    {
        final String asString = DocFile.getTreeDocId(treeUri, label + "/getDocFromTreeUri", returnInaccessible);

        String result = null;
        if (asString != null)
        {
            final String[] split = asString.split(":");
            if ((split.length < 2) || (split[1] == null))
                result = File.separator;
            else
                result = split[1];
        }
        return result;
    }

    /**
     * True on API 23 (Android M) and later, with the current level taken from
     * TextUtil.getSdkVersion.
     */
    public static boolean isMarshmallowOrLater()
    {
        return TextUtil.getSdkVersion() >= Build.VERSION_CODES.M;
    }

    /** Mount path of the storage volume with the given UUID ("primary" for the primary volume), or null. */
    public static String getVolumePathForUuid(final String volumeUuidToFind, final Context context)
    {
        try
        {
            final StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // StorageVolume.getUuid and isPrimary are looked up reflectively and invoked on each
            // volume.
            final Class<?> volClz = Class.forName("android.os.storage.StorageVolume");
            final Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            final Method getUuid = volClz.getMethod("getUuid");
            final Method isPrimary = volClz.getMethod("isPrimary");
            // The volume list comes from StorageManager.getVolumeList, found by reflection, when
            // AndroidVersion.isLegacyVolumeApi holds, otherwise from MimeTypes.getStorageVolumes.
            // It is walked with java.lang.reflect.Array, and any exception on the way is swallowed
            // and yields null.
            final Object result = AndroidVersion.isLegacyVolumeApi()
                    ? getVolumeList.invoke(storageManager)
                    : MimeTypes.getStorageVolumes(context);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                final Object volumeAt = Array.get(result, i);
                // Elements that are not StorageVolume instances are skipped.
                if (volumeAt instanceof StorageVolume) {
                    final StorageVolume volume = (StorageVolume) volumeAt;

                    final String uuid = (String) getUuid.invoke(volume);
                    final Boolean primary = (Boolean) isPrimary.invoke(volume);

                    // primary volume?
                    if (primary != null && primary
                            && "primary".equals(volumeUuidToFind)) return MimeTypes.getVolumePath(volume);

                    // other volumes?
                    if (uuid != null && uuid.equals(volumeUuidToFind)) return MimeTypes.getVolumePath(volume);
                }
            }
        } catch (final Exception ex) {
            // ignore
        }
        return null;
    }

    /**
     * Opens the document for reading through the resolver; a missing document is logged and yields
     * null, so callers must handle a null stream.
     */
    public static java.io.InputStream openInputStreamForDoc(final ContentResolver cr, final DocFile df)
    {
        InputStream is = null;
        try {
            is = cr.openInputStream(df.getUri());
        } catch (final FileNotFoundException fnfe) {
            Log2.e(TAG, "ois: " + df.getName(), fnfe);
        }

        return is;
    }

    /**
     * Opens with mode w as passed to ContentResolver.openOutputStream.
     */
    public static java.io.OutputStream openWriteStreamForDoc(final ContentResolver cr, final DocFile df)
    {
        return openOutputStreamForDoc(cr, df, "w");
    }
    /**
     * Mode rwt opens read-write and truncates, so earlier content is discarded; copyFile and
     * non-append writeStringToFile use it.
     */
    public static java.io.OutputStream openReadWriteStreamForDoc(final ContentResolver cr, final DocFile df)
    {
        return openOutputStreamForDoc(cr, df, "rwt");
    }
    /**
     * Mode wa appends to existing content.
     */
    public static java.io.OutputStream openAppendStreamForDoc(final ContentResolver cr, final DocFile df)
    {
        return openOutputStreamForDoc(cr, df, "wa");
    }
    /**
     * Shared by the three wrappers above. A null DocFile, or a FileNotFoundException from the
     * provider, gives null rather than an exception.
     */
    public static java.io.OutputStream openOutputStreamForDoc(final ContentResolver cr, final DocFile df, String mode)
    {
        if(df != null) {
            try {
                return cr.openOutputStream(df.getUri(), mode);
            } catch (final FileNotFoundException fnfe) {
                Log2.e(TAG, "oos: " + df.getUri() + " mode: " + mode, fnfe);
            }
        }

        return null;
    }

    /**
     * True when the file lies within one of the roots from getSdCardPaths.
     */
    public static boolean isExternalFile(final Context context, final File f)
    {
        for (final String s : getSdCardPaths(context))
        {
            // Each root and the file are canonicalised and compared by path prefix; a path that
            // fails to canonicalise counts as no match.
            if (isWithinDirectory(s, f))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Shorthand for checkDocFileAccess with an empty log label.
     */
    public static boolean canAccessViaDocFile(final Context c, final File f, final boolean write)
    {
        return checkDocFileAccess(c, f, write, "");
    }

    // if SAF versions of calls will be needed
    public static boolean checkDocFileAccess(
            final Context c, final File f, final boolean write, final String label)
    {
        // The checks run in order and the first hit decides; MimeTypes.isInternal is consulted
        // before the null checks, so it sees f even when f is null. When write is false the result
        // can be true only through this first branch, which is why every read-only caller (length,
        // listing, isDirectory, sorting) takes the DocFile route only for files
        // MimeTypes.isInternal accepts.
        if (MimeTypes.isInternal(f))
        {
            return true;
        }
        else if (f == null)
        {
            Log2.w(TAG, label + ": wudc: file null");
            return false;
        }
        else if (c == null)
        {
            Log2.d(TAG, label + ": wudf: null context");
            return false;
        }
        else if (!write)
        {
            Log2.d(TAG, label + ": wudf: no write needed");
            return false;
        }
        else if (!isMarshmallowOrLater()) {
            Log2.d(TAG, label + ": wudf: no support");
            return  false;
        }
        // Writes use the DocFile route only for files under one of getSdCardPaths' volume roots;
        // anything else is written directly.
        if (!isExternalFile(c, f)) {
            Log2.d(TAG, label + ": wudf: not external: " + f);
            return false;
        }

        return true;
    }

    /**
     * Lists without a filter, via DocFile or File.list as listFilesFiltered decides, and tests the
     * array with TextUtil.isEmpty.
     */
    public static boolean hasChildFiles(final Context c, final File f)
    {
        return !TextUtil.isEmpty(listFilesFiltered(c, f, null));
    }

    /**
     * Reads the length through the document when the read check selects the DocFile route; an
     * unresolvable document gives 0 rather than throwing.
     */
    public static long getFileLength(final Context context, final File f)
    {
        if (canAccessViaDocFile(context, f, false))
        {
            final DocFile df = getDocFileForLabel(context, f, "lengthWrapper");
            return (df == null) ? 0L : df.length();
        }
        else
        {
            return f.length();
        }
    }

    /**
     * Same routing as getFileLength; 0 when the document cannot be resolved.
     */
    public static long getFileLastModified(final Context context, final File f)
    {
        if (canAccessViaDocFile(context, f, false))
        {
            final DocFile df = getDocFileForLabel(context, f, "modifiedWrapper");
            return (df == null) ? 0L : df.lastModified();
        }
        else
        {
            return f.lastModified();
        }
    }

    /**
     * Lists child names of dir, optionally filtered. On the DocFile route the filter receives the
     * original dir and each document's display name, and null is returned when the directory
     * document cannot be resolved; otherwise File.list is used, which returns null for a
     * non-directory or an I/O error.
     */
    public static String[] listFilesFiltered(final Context c, final File dir, final FilenameFilter ff)
    {
        final boolean wantDocFile = canAccessViaDocFile(c, dir, false);
        Log2.d(TAG, "listWrapper: " + dir + " wantDocFile: " + wantDocFile);

        String[] result = null;

        if (wantDocFile)
        {
            final java.util.List<String> fl = new LinkedList<>();

            final DocFile de = resolveDocFile(c, dir, false, null, "listWrapper");

            if (de != null)
            {
                for (final DocFile f : de.listFiles())
                {
                    final String name = f.getName();
                    if ((ff == null) || ff.accept(dir, name))
                    {
                        fl.add(name);
                    }
                }
                result = TextUtil.toStringArray(fl);
            }
        }
        else
        {
            result = (ff != null) ? dir.list(ff) : dir.list();
        }

        return result;
    }

    /**
     * Moves source to target. When either side needs DocFile write access, the move is a recursive
     * copy followed by deleting the source (as a tree when it is a directory), so a failed delete
     * leaves both copies; otherwise File.renameTo is tried first and Files.move second.
     */
    public static boolean renameFile(final Context c, final File source, final File target)
    {
        Log2.d(TAG, "rename: " + source + " -> " + target);

        if (canAccessViaDocFile(c, source, true) || canAccessViaDocFile(c, target, true))
        {
            if (copyFiles(c, source, target, true))
            {
                return isDirectory(c, source) ? deleteDirectory(c, source) : deleteFile(c, source);
            }
            else
            {
                return false;
            }
        }
        else
        {
            // Creates missing parent directories first; renameTo and Files.move both fail when the
            // target's parent does not exist.
            if (!ensureParentDirectory(target))
            {
                return false;
            }

            if (source.renameTo(target))
            {
                return true;
            }
            else
            {
                // renameTo can fail across filesystems, where Files.move can copy and delete
                // instead; REPLACE_EXISTING lets it overwrite an existing target.
                Log2.d(TAG, "Direct rename failed. Trying move...");
                final Path sourcePath = source.toPath();
                final Path targetPath = target.toPath();

                try {
                    Files.move(sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING);
                    return true;
                } catch (IOException e) {
                    Log2.d(TAG,
                            "Failed to move " + source + " to " + target + " - " + e.getMessage());
                }
            }

            return false;
        }
    }

    /**
     * When file is an existing directory, that directory is the one ensured; otherwise its parent
     * is. Returns true if it already exists, else the result of mkdirs, which also creates missing
     * ancestors.
     */
    public static boolean ensureParentDirectory(final File file) {
        File parent = file;
        if (!file.isDirectory()) {
            parent = file.getParentFile();
        }
        if (!parent.exists()) {
            return parent.mkdirs();
        }
        return true;
    }

    /**
     * Copies one file's bytes. The DocFile route is taken when the source is readable that way or
     * the target needs it for writing; the target document is resolved with the source document's
     * type, so it can be created when missing, and opened in rwt mode. Otherwise FileInputStream
     * and FileOutputStream are used, the latter creating or truncating the target.
     */
    public static boolean copyFile(final Context c, final File source, final File target,
                                   final boolean attr)
    {
        Log2.d(TAG, "copyFile: " + source + " -> " + target);
        boolean result = false;
        boolean needTargetStat = true;

        java.io.InputStream is = null;
        java.io.OutputStream os = null;

        // mixed or wholly doc
        if (canAccessViaDocFile(c, source, false) || canAccessViaDocFile(c, target, true))
        {
            final DocFile sf = getDocFileForLabel(c, source, "copyFile src");
            if (sf == null)
                return false;
            final DocFile df = resolveDocFile(c, target, false, sf.getType(), "copyFile dst");
            is = openInputStreamForDoc(c.getContentResolver(), sf);
            os = openReadWriteStreamForDoc(c.getContentResolver(), df);
            // No File-level timestamp copy on the DocFile route; attr only takes effect when both
            // ends were plain files.
            needTargetStat = false;
        }
        else
        {
            try
            {
                is = new java.io.FileInputStream(source);
                os = new java.io.FileOutputStream(target);
            }
            catch (final FileNotFoundException fnfe)
            {
                Log2.e(TAG, "copyFile", fnfe);
            }
        }

        if (is == null)
        {
            Log2.w(TAG, "copyFile: no is");
        }
        else if (os == null)
        {
            Log2.w(TAG, "copyFile: no os");
        }
        else
        {
            // Reached only when both streams opened; TextUtil.copyStream's result becomes the
            // method's result.
            result = TextUtil.copyStream(is, os);
        }

        if (result)
        {
            if (attr && needTargetStat)
            {
                // Copies the source's modification time when attr is set; a failure only logs and
                // does not change the true result.
                if (!target.setLastModified(source.lastModified()))
                {
                    Log2.w(TAG, "copyFile: set attr failed: " + source + " -> " + target);
                }
            }
        }

        // Streams are closed on every path past the source-document check, including failed opens
        // and failed copies.
        TextUtil.closeQuietly(is);
        TextUtil.closeQuietly(os);

        return result;
    }

    /**
     * DocFile route only for files MimeTypes.isInternal accepts (read check); an unresolvable
     * document counts as not a directory.
     */
    public static boolean isDirectory(final Context context, final File f)
    {
        if (canAccessViaDocFile(context, f, false))
        {
            final DocFile df = getDocFileForLabel(context, f, "isDirWrapper");
            return (df != null) && df.isDirectory();
        }
        else
        {
            return f.isDirectory();
        }
    }

    /**
     * Delegates to the FileWrapper chosen by FileWrapperFactoryKt.fromFileDefault rather than to
     * canAccessViaDocFile.
     */
    public static boolean fileExists(final Context context, final File f)
    {
        return FileWrapperFactoryKt.fromFileDefault(context, f).exists();
    }

    /**
     * Returns true when dir already is a directory or was created, false when a file occupies the
     * path or creation failed. Existence is probed through a FileWrapper, while creation follows
     * canAccessViaDocFile with write access: a directory document via resolveDocFile, or
     * File.mkdir/mkdirs.
     */
    public static boolean makeDirectory(final Context context, final File dir, final boolean withParents)
    {
        FileWrapper fw = FileWrapperFactoryKt.fromFileDefault(context, dir);

        boolean result = false;

        if (fw.isDirectory())
        {
            result = true;
        }
        else if (fw.isFile())
        {
            // let caller deal with file
        }
        else    // it doesn't exist as file and it doesn't exist as directory, so let's create it
        {
            if (canAccessViaDocFile(context, dir, true))
            {
                // Passing the directory MIME type makes resolveDocFile create the leaf as a
                // directory; withParents also creates missing ancestors.
                final DocFile dd = resolveDocFile(context, dir, withParents, DocumentsContract.Document.MIME_TYPE_DIR, "mkdirWrapper");

                result = (dd != null);
            }
            else
            {
                result = withParents ? dir.mkdirs() : dir.mkdir();
            }
        }

        return result;
    }

    /**
     * Copies each child named by File.list of source to the same name under target, recursing
     * through copyFiles so each child picks its own route. Stops at the first failure and returns
     * false; a directory with no children copies as true with nothing done.
     */
    private static boolean copyDirectory(
                final Context c, final File source, final File target, final boolean attr)
    {
        Log2.d(TAG, "copyDir: " + source + " -> " + target);
        boolean result = true;

        final String[] fl = source.list();
        for (int i = 0; i < fl.length; i++) {
            final File targetChild = new File(target, fl[i]);
            final File sourceChild = new File(source, fl[i]);
            result = copyFiles(c, sourceChild, targetChild, attr);
            if (!result)
            {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Copies a file or a directory tree. Directory targets are created before recursion: on the
     * DocFile route via resolveDocFile with parents and the directory type, otherwise with mkdirs
     * when missing. Single files go to copyFile.
     */
    public static boolean copyFiles(
            final Context c, final File source, final File target, final boolean attr)
    {
        Log2.d(TAG, "copyFiles: " + source + " -> " + target);
        boolean result = true;

        if (canAccessViaDocFile(c, source, false) || canAccessViaDocFile(c, target, true))
        {
            final DocFile sf = getDocFileForLabel(c, source, "copyFiles");
            // The source document must resolve even when only the target needs DocFile access,
            // because its isDirectory test picks the branch.
            if (sf == null)
                return false;

            if (sf.isDirectory())
            {
                final DocFile df = resolveDocFile(c, target, true, DocumentsContract.Document.MIME_TYPE_DIR, "copyFilesDir");
                if (df == null)
                    return false;
                result = copyDirectory(c, source, target, attr);
            }
            else
            {
                result = copyFile(c, source, target, attr);
            }
        }
        else
        {
            if (source.isDirectory()) {
                if (!target.exists()) {
                    if (!target.mkdirs()) {
                        Log2.w(TAG, "copyFiles: " + source + " -> " + target + ": couldn't make dest");
                        return false;
                    }
                }
                result = copyDirectory(c, source, target, attr);
            }
            else
            {
                result = copyFile(c, source, target, attr);
            }
        }

        return result;
    }

    /**
     * Deletes one file through its document when write access needs the DocFile route, else via
     * File.delete; false if the document cannot be resolved.
     */
    public static boolean deleteFile(final Context c, final File file)
    {
        if (canAccessViaDocFile(c, file, true))
        {
            final DocFile df = getDocFileForLabel(c, file, "deleteWrapper");
            if (df == null)
                return false;

            return df.delete();
        }
        else
        {
            return file.delete();
        }
    }

    // recursive
    public static boolean deleteDirectory(final Context c, final File dir)
    {
        // Both branches remove the whole tree: deleteDocDirectoryTree for documents,
        // TextUtil.deleteRecursive for plain paths.
        if (canAccessViaDocFile(c, dir, true))
        {
            final DocFile df = getDocFileForLabel(c, dir, "recDirDelete");
            if (df == null)
                return false;

            return deleteDocDirectoryTree(df);
        }
        else
        {
            return TextUtil.deleteRecursive(dir);
        }
    }

    /**
     * Deletes depth-first, so each child directory is emptied and removed before its parent; the
     * first failure stops the walk, is returned, and leaves df itself in place.
     */
    private static boolean deleteDocDirectoryTree(final DocFile df)
    {
        boolean result = true;

        DocFile[] children = df.listFiles();
        if (children != null)
        {
            for (int i = 0; i < children.length; i++)
            {
                final DocFile child = children[i];

                result = child.isDirectory()
                            ? deleteDocDirectoryTree(child)
                            : child.delete();
                if (!result)
                    break;
            }
            if (result)
                result = df.delete();
        }
        return result;
    }

    /**
     * Decompresses a gzip file. PlainFileOps.gunzip handles it when neither side needs the DocFile
     * route; otherwise the source document is read through a buffered GZIPInputStream into the
     * destination opened in w mode. Any exception, including a bad gzip header found when the
     * stream is built, is logged and yields false.
     */
    public static boolean gunzipFile(final Context c, final File srcFile, final File destFile)
    {
        if (!canAccessViaDocFile(c, srcFile, false) && !canAccessViaDocFile(c, destFile, true))
        {
            return PlainFileOps.gunzip(srcFile, destFile);
        }

        final DocFile sf = getDocFileForLabel(c, srcFile, "gunzipFile src");
        final DocFile df = resolveDocFile(c, destFile, false, "*/*", "gunzipFile dst");

        if (df == null || destFile == null) {
            return false;
        }

        java.io.InputStream is = null;
        java.io.OutputStream os = null;
        try {
            is = new java.util.zip.GZIPInputStream(
                    new java.io.BufferedInputStream(openInputStreamForDoc(c.getContentResolver(), sf)));
            os = openWriteStreamForDoc(c.getContentResolver(), df);

            return TextUtil.copyStream(is, os);

        } catch (final Exception e) {
            Log2.e(TAG, "gunzipDocFile", e);
        } finally {
            // Both streams close in finally, after copyStream's result has been computed for the
            // return.
            TextUtil.closeQuietly(is);
            TextUtil.closeQuietly(os);
        }
        return false;
    }

    /**
     * Compresses srcFile into destFile with the same routing as gunzipFile; the destination is
     * resolved with type application/gzip and written through a buffered GZIPOutputStream.
     */
    public static boolean gzipFile(final Context c, final File srcFile, final File destFile)
    {
        if (!canAccessViaDocFile(c, srcFile, false) && !canAccessViaDocFile(c, destFile, true))
        {
            return PlainFileOps.gzip(srcFile, destFile);
        }

        java.io.InputStream is = null;
        java.io.OutputStream os = null;
        try
        {
            final DocFile sf = getDocFileForLabel(c, srcFile, "gzipFile src");
            final DocFile df = resolveDocFile(c, destFile, false, "application/gzip", "gzipFile dst");

            is = openInputStreamForDoc(c.getContentResolver(), sf);
            os = new java.util.zip.GZIPOutputStream(
                    new java.io.BufferedOutputStream(openWriteStreamForDoc(c.getContentResolver(), df)));

            return TextUtil.copyStream(is, os);

        } catch (final Exception e) {
            Log2.e(TAG, "gzipFile", e);
        } finally {
            // Closing os completes the gzip output, since GZIPOutputStream writes its trailer on
            // close; this runs in finally after copyStream has returned.
            TextUtil.closeQuietly(is);
            TextUtil.closeQuietly(os);
        }
        return false;
    }

    /**
     * Builds an ACTION_VIEW intent granting read access, and write access when asked. With a
     * resolved document (read check, so internal files) its URI and, if wantType is empty, its
     * type are used; otherwise, including when the document cannot be resolved, the type is
     * guessed from the file name and the URI comes from MimeTypes.getFileUri, which also receives
     * the intent.
     */
    public static Intent getViewFileIntent(final Context c, final File f, final String wantType, final boolean write)
    {
        final Intent vi = new Intent(Intent.ACTION_VIEW);
        vi.addCategory(Intent.CATEGORY_DEFAULT);
        vi.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (write)
        {
            vi.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        String type = wantType;
        Uri uri;

        final DocFile df = canAccessViaDocFile(c, f, false)
                                ? getDocFileForLabel(c, f, "getViewFileIntent")
                                : null;

        if (df == null) {
            if (TextUtils.isEmpty(wantType)) {
                type = TextUtil.getMimeType(f);
            }
            uri = MimeTypes.getFileUri(f, c, null, vi);
        } else {
            if (TextUtils.isEmpty(wantType)) {
                type = df.getType();
            }
            uri = df.getUri();
        }

        Log2.d(TAG, "getViewFileIntent: file: " + f + " wantType: " + wantType + " uri: " + uri + " type " + type);

        vi.setDataAndType(uri, type);

        return vi;
    }

    /**
     * Opens a reader through FileWrapperFactoryKt.fromFileReversedDefault; InputStreamReader
     * without a charset decodes with the platform default. Any exception is logged and gives null.
     */
    public static java.io.InputStreamReader openFileReader(final Context c, final File f)
    {
        try
        {
            final FileWrapper fw = FileWrapperFactoryKt.fromFileReversedDefault(f, c);
            return new java.io.InputStreamReader(
                        fw.openInputStreamSafe());
        } catch (final Exception e)
        {
            Log2.e(TAG, "fileToISR", e);
        }

        return null;
    }

    /**
     * Reads the whole file as text by handing openFileReader's reader, which may be null, to
     * TextUtil.readString.
     */
    public static String readFileText(final Context c, final File f)
    {
        return TextUtil.readString(openFileReader(c, f));
    }

    /**
     * Reads all bytes through the document stream on the DocFile route or a FileInputStream
     * otherwise; null when the file cannot be opened or its document not resolved.
     */
    public static byte[] readFileBytes(final Context c, final File f)
    {
        byte[] result = null;
        if (canAccessViaDocFile(c, f, false))
        {
            final DocFile df = getDocFileForLabel(c, f, "fileToBytes");
            if (df != null)
            {
                result = TextUtil.readBytes(openInputStreamForDoc(c.getContentResolver(), df));
            }
        }
        else
        {
            try
            {
                result = TextUtil.readBytes(new java.io.FileInputStream(f));
            } catch (final FileNotFoundException fnfe)
            {
                Log2.e(TAG, "fileToBytes: " + f, fnfe);
            }
        }
        return result;
    }

    /**
     * Writes bb to f. On the DocFile route the document is created when missing, with a type
     * guessed from the name, and opened in w mode; plain files go through FileOutputStream, which
     * truncates. False if the target could not be opened, else TextUtil.writeBytes' result.
     */
    public static boolean writeFileBytes(final Context c, final byte[] bb, final File f)
    {
        boolean result = false;

        if (canAccessViaDocFile(c, f, true))
        {
            final DocFile df = resolveDocFile(c, f, false, TextUtil.getMimeType(f), "bytesToFile");
            if (df != null)
            {
                result = TextUtil.writeBytes(bb, openWriteStreamForDoc(c.getContentResolver(), df));
            }
        }
        else
        {
            try
            {
                result = TextUtil.writeBytes(bb, new java.io.FileOutputStream(f));
            } catch (final FileNotFoundException fnfe)
            {
                Log2.e(TAG, "bytesToFile: " + f, fnfe);
            }
        }
        return result;
    }

    /**
     * Zips files and directories into zipFile at the given deflate level. With DocFile write
     * access the archive document is created as application/zip and filled via addFileToZip, each
     * item rooted at . so its own name is the top entry; on any failure the stream is closed and
     * the partial archive document deleted. setLevel takes 0 to 9 or -1 and throws otherwise,
     * which ends in the same cleanup; without DocFile access PlainFileOps.zip does the work.
     */
    public static boolean zipFiles(final Context c, final File[] fl, final File zipFile, final int level)
    {
        if (canAccessViaDocFile(c, zipFile, true))
        {
            final DocFile df = resolveDocFile(c, zipFile, false, "application/zip", "zipFilesAndDirs");
            if (df != null)
            {
                ZipOutputStream zos = null;
                try {
                    final java.io.OutputStream os = openWriteStreamForDoc(c.getContentResolver(), df);
                    zos = new ZipOutputStream(os);
                    zos.setLevel(level);
                    for (File f : fl) {
                        if (!addFileToZip(c, f, new File("."), zos)) {
                            Log2.w(TAG, "failed to zip " + f + ", bailing");
                            zos.close();
                            df.delete();
                            return false;
                        }
                    }
                    TextUtil.closeQuietly(zos);
                    return true;
                } catch (Exception e) {
                    Log2.e(TAG, "zipFilesAndDirs", e);
                    TextUtil.closeQuietly(zos);
                    df.delete();
                }
            }
            return false;
        }
        else
        {
            return PlainFileOps.zip(c, fl, zipFile, level);
        }
    }


    /**
     * Adds f to zos under pathInZip, recursing into directories. With pathInZip . the entry is f's
     * name, otherwise pathInZip/name, so zipping a folder photos holding a.jpg yields photos/ and
     * then photos/a.jpg. Directory entries end with a separator, which is how ZipEntry.isDirectory
     * recognises them; children come from listFilesFiltered. Returns false on the first child
     * failure or any exception.
     */
    public static boolean addFileToZip(
            Context c, File f, File pathInZip, ZipOutputStream zos)
    {
        final FileWrapper fw = FileWrapperFactoryKt.fromFileDefault(c, f);
        final File nextPath = pathInZip.toString().equals(".") ? new File(f.getName()) : new File(pathInZip, f.getName());
        final String zipPath = nextPath.toString();
        Log2.d(TAG, "create entry " + zipPath);

        try {
            if (fw.isDirectory()) {
                String path = zipPath + File.separator;
                path.replace('\\', '/');
                ZipEntry dz = new ZipEntry(path);
                zos.putNextEntry(dz);
                zos.closeEntry();
                final String[] children = listFilesFiltered(c, f, null);
                if (!TextUtil.isEmpty(children)) {
                    for (String child : children) {
                        Log2.d(TAG, "zip: " + nextPath);
                        if (!addFileToZip(c, new File(f, child), nextPath , zos)) {
                            Log2.w(TAG, "failed to zip: " + f + ", bailing");
                            return false;
                        }
                    }
                }
            } else {
                final ZipEntry ze = new ZipEntry(zipPath);
                final byte[] buf = new byte[8192];

                final java.io.BufferedInputStream is;

                // Files are read through their document when the read check selects the DocFile
                // route, otherwise via FileInputStream, both wrapped with an 8 KB buffer.
                if (canAccessViaDocFile(c, f, false)) {
                    final DocFile df = resolveDocFile(c, f, false, TextUtil.getMimeType(f), "zipFileToStream");
                    if (df == null) {
                        return false;
                    }
                    is = new java.io.BufferedInputStream(openInputStreamForDoc(c.getContentResolver(), df));
                } else {
                    //noinspection IOResourceOpenedButNotSafelyClosed
                    is = new java.io.BufferedInputStream(new FileInputStream(f), 8192);
                }

                int len;

                // The input is closed in finally even when putNextEntry or a write throws;
                // closeEntry runs only after a complete copy.
                try {
                    zos.putNextEntry(ze);
                    while ((len = is.read(buf)) != -1) {
                        zos.write(buf, 0, len);
                    }
                } finally {
                    TextUtil.closeQuietly(is);
                }
                zos.closeEntry();
            }
        } catch (Exception e) {
            Log2.e(TAG, "zipToStream: " + f, e);
            return false;
        }

        return true;
    }

    /**
     * Extracts srcFile into its own parent directory. With DocFile write access unzipEntries
     * extracts every entry; otherwise PlainFileOps.unzip handles it.
     */
    public static boolean unzipFile(final Context c, final File srcFile)
    {
        if (canAccessViaDocFile(c, srcFile, true))
        {
            return unzipEntries(c, srcFile, srcFile.getParentFile(), null);
        }
        else
        {
            return PlainFileOps.unzip(srcFile);
        }
    }

    /**
     * Streams the archive from its document and recreates each entry under destDir as documents,
     * creating parents as needed. neededPath, when set, limits extraction to entry names it fully
     * matches, and entries resolving outside destDir are skipped. Returns true only when the
     * archive had at least one entry and every needed document was created; an empty archive or an
     * I/O error gives false.
     */
    private static boolean unzipEntries(
            final Context c, final File srcFile, final File destDir, final Pattern neededPath)
    {
        boolean result = false;
        java.util.zip.ZipInputStream zis = null;

        try
        {
            final DocFile df = getDocFileForLabel(c, srcFile, "unzipFile");
            if (df == null)
                return false;

            final java.io.BufferedInputStream is = new java.io.BufferedInputStream(openInputStreamForDoc(c.getContentResolver(), df), 8192);

            zis = new java.util.zip.ZipInputStream(is);
            int entryCount = 0;

            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null)
            {
                // Counts every entry, including ones filtered out or skipped, so an archive whose
                // entries are all skipped still returns true.
                entryCount++;

                final String pathInZip = ze.getName();
                if ((neededPath == null) || neededPath.matcher(pathInZip).matches())
                {
                    File newFile = new File(pathInZip);
                    if (!newFile.isAbsolute())
                    {
                        newFile = new File(destDir, pathInZip);
                    }

                    // Entries such as ../x or absolute names outside destDir resolve to canonical
                    // paths outside it and are skipped instead of written.
                    if (!isWithinDirectory(destDir, newFile))
                    {
                        Log2.w(TAG, srcFile.toString() + ": skipping entry outside " + destDir + ": " + pathInZip);
                        continue;
                    }

                    if (ze.isDirectory())
                    {
                        // A directory entry's document is created with its parents; failure aborts
                        // the whole extraction.
                        if (resolveDocFile(c, newFile, true, DocumentsContract.Document.MIME_TYPE_DIR, "unzipFileEntry:dir") == null)
                            return false;
                    }
                    else
                    {
                        final DocFile de = resolveDocFile(c, newFile, true, TextUtil.getMimeType(newFile), "unzipFileEntry:file");
                        if (de == null)
                            return false;

                        final byte[] buf = new byte[2048];

                        // Entry bytes stream in 2 KB chunks; ZipInputStream.read returns -1 at the
                        // end of the current entry, not of the archive.
                        final java.io.BufferedOutputStream os = new java.io.BufferedOutputStream(openWriteStreamForDoc(c.getContentResolver(), de), buf.length);

                        int n;
                        while ((n = zis.read(buf, 0, buf.length)) != -1)
                        {
                            os.write(buf, 0, n);
                        }

                        os.flush();
                        TextUtil.closeQuietly(os);
                    }
                }
            }

            zis.close();
            is.close();

            // An archive with no entries is logged and reported as failure.
            if (entryCount == 0)
            {
                Log2.w(TAG, srcFile.toString() + ": no zip entries");
            }
            else
            {
                result = true;
            }

        } catch (final FileNotFoundException e)
        {
            Log2.w(TAG, srcFile.toString() + ": file not found: " + e.getMessage());
        }

        catch (IOException e)
        {
            Log2.w(TAG, srcFile.toString() + ": " + e.toString());
        }
        finally
        {
            // Closes zis on the early-return and exception paths as well.
            TextUtil.closeQuietly(zis);
        }

        return result;
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. The
     * separator-terminated prefix stops sibling names matching: /a/bc is not within /a/b, while
     * /a/b itself and /a/b/c are. A null dir stands for the canonical form of the empty path, the
     * process's working directory.
     */
    private static boolean isWithinDirectory(final File dir, final File f) throws IOException
    {
        final String base = ((dir == null) ? new File("") : dir).getCanonicalPath();
        final String target = f.getCanonicalPath();
        final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /** isWithinDirectory for a directory path; false when either path can't be resolved. */
    private static boolean isWithinDirectory(final String dir, final File f)
    {
        try {
            return isWithinDirectory(new File(dir), f);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeStringToFile(
            final Context c, final String text, final File f,
            final boolean append, final boolean makeDirectories)
    {
        if (makeDirectories)
        {
            if (!makeDirectory(c, f.getParentFile(), true))
                return false;
        }

        if (canAccessViaDocFile(c, f, true))
        {
            String mimeType = TextUtil.getMimeType(f);
            if (TextUtils.isEmpty(mimeType))
            {
                mimeType = "text/*";
            }
            final DocFile df = resolveDocFile(c, f, false, mimeType, "stringToFile");
            if (df == null)
                return false;

            final OutputStream os = openOutputStreamForDoc(c.getContentResolver(), df, append ? "wa" : "rwt");
            // OutputStreamWriter without a charset encodes with the platform default.
            if (os != null)
                return TextUtil.writeString(text, new java.io.OutputStreamWriter(os));
            else
                return false;
        }
        else
        {
            return TextUtil.writeString(text, f, append);
        }
    }

    /**
     * Decides whether the user must be asked to grant a document tree. True only when alwaysSkip
     * is false, file is non-null, checkDocFileAccess selects the DocFile route for the requested
     * write mode, no persisted grant covers the file with the needed modes, and
     * MimeTypes.isExternalStorageAvailable reports the storage present. needsRead only affects the
     * grant check.
     */
    public static boolean needsDocAccessRequest(final Context context, final File file,
                                                final boolean alwaysSkip, final boolean needsRead, final boolean needsWrite)
    {
        boolean needRequest = false;

        if (alwaysSkip)
        {
            needRequest = false;
        }
        else if (file == null) {
            needRequest = false;
        }
        else if (checkDocFileAccess(context, file, needsWrite, "needReqDocAccess") && !hasPersistedAccess(context, file, needsRead, needsWrite)) {
            if (MimeTypes.isExternalStorageAvailable(file, context)) {
                needRequest = true;
            } else {
                Log2.i(TAG, "nrda: External storage " + file +"  doesn't exist");
            }
        }

        Log2.d(TAG, "nrda: need request: " + file + ": " + needRequest);

        return needRequest;
    }

    /**
     * True as soon as one grant has every wanted mode and the file lies within its tree path
     * (isWithinDirectory). Grants that resolve to null or "/" never match. The result is false
     * when the permission API is unavailable.
     */
    public static boolean hasPersistedAccess(
            final Context c, final File f, final boolean wantRead, final boolean wantWrite)
    {
        if (SafCompat.permissions.isAvailable()) {
            final java.util.List<UriPermission> grants = SafCompat.permissions.getPersistedUriPermissions(c.getContentResolver());

            if (!TextUtil.isEmpty(grants)) {
                for(UriPermission grant : grants) {
                    // Read and write bits come from the grant via SafCompat.permissionInfo; a
                    // grant lacking a wanted mode is skipped before its path is resolved.
                    final boolean gr = SafCompat.permissionInfo.isReadPermission(grant);
                    final boolean gw = SafCompat.permissionInfo.isWritePermission(grant);

                    final Uri treeUri = SafCompat.permissionInfo.getUri(grant);

                    Log2.d(TAG, "haveAccess: test : " + treeUri + " wr: " + wantRead + " ww: " + wantWrite + " ir: " + gr + " iw: " + gw);

                    if (wantRead && !gr) {
                        Log2.d(TAG, "haveAccess: " + treeUri + " grants no read for " + f);
                        continue;
                    }

                    if (wantWrite && !gw) {
                        Log2.d(TAG, "haveAccess: " + treeUri + " grants no write for " + f);
                        continue;
                    }

                    // fullPath is the filesystem directory the tree covers, e.g.
                    // /storage/XXXX-XXXX/Music for a tree on that volume's Music folder.
                    final String fullPath = getFullPathFromTreeUri(treeUri, c);
                    if ((fullPath != null) && !File.separator.equals(fullPath)) {
                        Log2.d(TAG, "haveAccess: fullPath: " + fullPath);
                        // The file must lie within the grant's tree path.
                        if (isWithinDirectory(fullPath, f)) {
                            return true;
                        }
                    } else {
                        Log2.d(TAG, "haveAccess: null fullpath for perm: " + grant + " uri: " + treeUri);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Takes a persistable grant for treeUri with only the read bit, or the read and write bits, of
     * intentFlags; other flags are dropped because takePersistableUriPermission takes just those
     * mode bits. Example: result flags READ, WRITE and PERSISTABLE with readOnly true persist READ
     * only, and a bit absent from intentFlags is never requested. Logs and does nothing when
     * SafCompat reports the API unavailable.
     */
    public static void persistUriPermission(final ContentResolver cr, final Uri treeUri,
                                            final int intentFlags, final boolean readOnly)
    {
        Log2.d(TAG, "persist " + treeUri + " existing: " + intentFlags + " ro: " + readOnly);

        if (SafCompat.permissions.isAvailable())
        {
            final int flags = intentFlags;
            final int persistFlags = (readOnly ?
                            flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION):
                            flags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

            SafCompat.permissions.takePersistableUriPermission(cr, treeUri, persistFlags);
        }
        else
        {
            Log2.w(TAG, "persist " + treeUri + ": no API");
        }
    }

    /**
     * Handles the tree picker's result: on RESULT_OK the chosen tree is persisted with the read
     * and write bits the result intent carries, but only when the tree maps to a path. A null path
     * is logged and nothing is persisted; the separator returned for an unknown volume is not null
     * and so is persisted.
     */
    public static void handleDocPermissionResult(
            final Context context, final int resultCode, final Intent resultData)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            final Uri treeUri = resultData.getData();

            final String fullPath = getFullPathFromTreeUri(treeUri, context);

            if (fullPath == null)
            {
                Log2.w(TAG, "handleDocFilePermResult: null fullpath for " + treeUri + ", can't persist uri");
            }
            else {
                Log2.d(TAG, "FS perm request: user selected uri: " + treeUri + " path " + fullPath);

                persistUriPermission(
                        context.getContentResolver(),
                        treeUri,
                        resultData.getFlags(), false);
            }
        }
        else
        {
            Log2.w(TAG, "result code " + resultCode + " from FS permission request");
        }
    }

    /**
     * Intent for the system document tree picker; localOnly adds EXTRA_LOCAL_ONLY to ask for local
     * storage only.
     */
    public static Intent createOpenDocumentTreeIntent(final boolean localOnly)
    {
        final Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        if (localOnly)
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        return i;
    }

    /**
     * Shows the grant-access dialog through ServiceLookup.showRequestDialog with the given
     * handler.
     */
    public static void requestDocTreeAccess(final Activity ac, final Handler h)
    {
        ServiceLookup.showRequestDialog(ac, R.string.ml_grant_doctree_access, R.string.dc_need_document_tree_access, h);
    }

    /**
     * Wraps DocFile.fromFile and logs the outcome; the result may be null.
     */
    private static DocFile getDocFileForPath(final File f, final String label)
    {
        final DocFile df = DocFile.fromFile(f);
        if (df == null)
        {
            Log2.w(TAG, label + ": docFromFile: " + f + ": null");
        }
        else
        {
            Log2.d(TAG, label + ": " + f + " -> " + df.getUri());
        }
        return df;
    }

    private static String adjustMimeType(
            final File f, final String startMimeType, final boolean allowNoType)
    {
        String outType = startMimeType;

        if ((startMimeType != null) && !startMimeType.equals(DocumentsContract.Document.MIME_TYPE_DIR))
        {
            final String typeFromGuess = MimeTypeMap.getSingleton().getExtensionFromMimeType(startMimeType);
            final String typeFromFile = MimeTypeMap.getFileExtensionFromUrl(f.getName());
            Log2.d(TAG, "extension from mime: " + typeFromGuess + " existing: " + typeFromFile);

            String ext = !TextUtils.isEmpty(typeFromFile) ? typeFromFile : "*";

            if ((typeFromGuess != null) && !typeFromGuess.toLowerCase().equals(ext.toLowerCase()))
            {
                outType = startMimeType.replaceFirst("/.*$", "/" + ext);
                Log2.d(TAG, "new type: " + outType);
            }
        }

        outType = (!allowNoType && TextUtils.isEmpty(outType)) ? "application/octet-stream" : outType;

        return outType;
    }

    /**
     * Looks up the document without creating parents. The null type still becomes
     * application/octet-stream in adjustMimeType, since allowNoType is false, so resolveDocFileEx
     * may create a missing leaf file.
     */
    public static DocFile getDocFileForLabel(final Context c, final File file, final String label)
    {
        return resolveDocFile(c, file, false, null, label);
    }

    /**
     * Like getDocFileForLabel but with allowNoType, so the null type stays null and no leaf is
     * created.
     */
    public static DocFile getDocFileNoCreate(final Context c, final File file, final String label, final boolean allowNoType)
    {
        return resolveDocFileEx(c, file, false, null, label, allowNoType);
    }

    /**
     * resolveDocFileEx with allowNoType false.
     */
    public static DocFile resolveDocFile(
            final Context c, final File file, final boolean makeIntermediateDirectories,
            final String finalFileType, final String label)
    {
        return resolveDocFileEx(c, file, makeIntermediateDirectories, finalFileType, label, false);
    }

    /**
     * Maps a File to a DocFile. Files outside every getSdCardPaths root go through
     * DocFile.fromFile, optionally creating missing parents and a leaf of the adjusted type under
     * the parent. Files on a removable volume are matched against persisted tree grants; the first
     * grant whose path contains the file and whose tree opens is walked segment by segment with
     * findFile, creating intermediate directories when makeIntermediateDirectories is set and the
     * last segment when a type is known. Returns null when nothing matches or a step fails.
     */
    public static DocFile resolveDocFileEx(
            final Context c, final File passedFile, final boolean makeIntermediateDirectories,
            final String finalFileType, final String label, final boolean allowNoType)
    {
        Log2.d(TAG, "fromFileTree: " + label + ": " + passedFile +
                " createIntermediate: " + makeIntermediateDirectories + " leafMime: " + finalFileType);

        DocFile thisResult = null;

        final String useMimeType = adjustMimeType(passedFile, finalFileType, allowNoType);

        if (!isExternalFile(c, passedFile))
        {
            final DocFile cdf = getDocFileForPath(passedFile, "fromFileTree");
            boolean resultValid = true;

            // The parent is looked up only when something may need creating.
            if (makeIntermediateDirectories || (useMimeType != null)) {

                DocFile pdf = cdf.getParentFile();

                if (makeIntermediateDirectories) {
                    if ((pdf == null) || !pdf.exists()) {

                        // makeDocDirectories creates every missing ancestor; a null result
                        // invalidates the lookup.
                        pdf = makeDocDirectories(passedFile.getParentFile(), true);

                        if (pdf == null) {
                            Log2.w(TAG, "fromFileTree: couldn't create intermediate dirs to " + passedFile.getParentFile());
                            resultValid = false;
                        }
                    }
                }

                // The leaf is created under the parent, but the value returned is cdf, the
                // document obtained from the path before any creation.
                if (resultValid && (useMimeType != null) && (pdf != null) && pdf.exists()) {
                    if (DocumentsContract.Document.MIME_TYPE_DIR.equals(useMimeType)) {
                        final DocFile df = pdf.createDirectory(passedFile.getName());
                        if (df == null) {
                            Log2.w(TAG, "fromFileTree: failed to create leaf of " + passedFile + " type " + useMimeType);
                            resultValid = false;
                        }
                    } else {
                        final DocFile df = pdf.createFile(useMimeType, passedFile.getName());
                        if (df == null) {
                            Log2.w(TAG, "fromFileTree: failed to create leaf of " + passedFile + " type " + useMimeType);
                            resultValid = false;
                        }
                    }
                }
            }
            if (resultValid) {
                thisResult = cdf;
            }
        }
        else if (SafCompat.permissions.isAvailable())
        {
            final String passedPath = passedFile.toString();

            final java.util.List<UriPermission> grants = SafCompat.permissions.getPersistedUriPermissions(c.getContentResolver());
            if (!TextUtil.isEmpty(grants))
            {
                // Grants are tried in the order getPersistedUriPermissions returns them.
                searchPermissions:
                for(UriPermission grant : grants)
                {
                    final Uri treeUri = SafCompat.permissionInfo.getUri(grant);

                    String fullPath = getFullPathFromTreeUri(treeUri, c);
                    if (fullPath == null)
                    {
                        Log2.d(TAG, "fromFileTree: perm " + grant + " treeUri: " + treeUri + ": null fullpath");
                        continue;
                    }

                    Log2.d(TAG, "try tree: " + treeUri + " path: " + fullPath);
                    // A grant whose volume could not be resolved maps to "/". It is excluded here
                    // because "/" would contain every path.
                    boolean matched = !fullPath.equals(File.separator) && isWithinDirectory(fullPath, passedFile);
                    if (matched)
                    {
                        DocFile treeDoc = DocFile.fromTreeUri(c, treeUri);
                        if (treeDoc == null)
                        {
                            Log2.d(TAG, "fromFileTree: perm: " + grant + " treeUri: " + treeUri + ": null df");
                            continue;
                        }

                        // match
                        String remainder = passedPath.replaceFirst(Pattern.quote(fullPath), "");
                        // remainder is now the file path relative to the tree, e.g. tree path
                        // /storage/XXXX-XXXX/Music and file /storage/XXXX-XXXX/Music/a/b.mp3 give
                        // /a/b.mp3, trimmed below to a/b.mp3; Pattern.quote keeps path characters
                        // from acting as regex syntax.
                        if (remainder.endsWith(File.separator))
                        {
                            remainder = remainder.substring(0, remainder.length() - 1);
                        }
                        if (remainder.startsWith(File.separator))
                        {
                            remainder = remainder.substring(1, remainder.length());
                        }

                        Log2.d(TAG, "tree match: " + treeDoc.getUri() + " remainder: " + remainder);

                        // Fast path: builds the child document URI straight from the tree URI plus
                        // the encoded remainder, and uses it only when it exists and is a file;
                        // otherwise the segment walk below runs.
                        final DocFile maybeThisResult =
                                DocFileFactory.fromUri(c, Uri.parse(treeDoc.getUri() + StringUtils.urlEncodePath(remainder)));

                        if (maybeThisResult.exists() && maybeThisResult.isFile()) {
                            thisResult = maybeThisResult;
                            break;
                        }
                        else {
                            String[] parts;
                            // An empty remainder means the file is the tree root itself; the loop
                            // is then skipped and the tree document is returned.
                            if (remainder.length() == 0)
                            {
                                parts = new String[0];
                            }
                            else if (remainder.contains(File.separator))
                            {
                                parts = remainder.split(Pattern.quote(File.separator));
                            }
                            else
                            {
                                parts = new String[]{remainder};
                            }
                            for (int partIndex = 0; partIndex < parts.length; partIndex++)
                            {
                                DocFile nextDf = treeDoc.findFile(parts[partIndex]);
                                if (nextDf == null)
                                {
                                    // An intermediate segment is created, as a directory, only
                                    // with makeIntermediateDirectories; the last segment is
                                    // created only when a type is known, as a directory for the
                                    // directory type and as a file otherwise.
                                    final boolean lastElem = (partIndex == parts.length - 1);

                                    Log2.d(TAG, treeDoc.getUri() + ": has no child " + parts[partIndex] + " lastElem: " + lastElem);

                                    if ((makeIntermediateDirectories && !lastElem) || (lastElem && (useMimeType != null))) {
                                        if (lastElem && !DocumentsContract.Document.MIME_TYPE_DIR.equals(useMimeType))
                                        {
                                            Log2.d(TAG, "try to create leaf file " + parts[partIndex]);
                                            nextDf = treeDoc.createFile(useMimeType, parts[partIndex]);
                                        }
                                        else
                                        {
                                            Log2.d(TAG, "try to create dir " + parts[partIndex]);
                                            nextDf = treeDoc.createDirectory(parts[partIndex]);
                                        }

                                        if (nextDf == null) {
                                            Log2.w(TAG, label + ": couldn't create missing element under " + treeDoc.getUri() + " / " + parts[partIndex]);
                                        }
                                    }
                                }

                                // A segment that was neither found nor created leaves treeDoc
                                // null.
                                treeDoc = nextDf;

                                if (treeDoc == null)
                                {
                                    Log2.d(TAG, label + ": no tree path for " + passedFile + " at part " + parts[partIndex]);
                                    // gives up on the remaining permissions too
                                    break searchPermissions;
                                }
                            }

                            // Every segment resolved; the last one is the result.
                            thisResult = treeDoc;
                            break;
                        }
                    }
                }
            }

            // Also reached when a matched tree was abandoned partway.
            if (thisResult == null)
            {
                Log2.w(TAG, "fromFileTree: " + label + ": no permission granted for " + passedPath);
            }
        }
        else
        {
            Log2.w(TAG, "fromFileTree: " + label + ": on external SD and no persistable URIs");
        }

        return thisResult;
    }

    // returns null result on failure
    private static DocFile makeDocDirectories(final File dirToMake, final boolean makeAllIntermediate)
    {
        if (dirToMake == null)
        {
            return null;
        }

        // Walks up from dirToMake collecting names of missing directories until an existing
        // ancestor document is found, then creates them top-down under it. Example: for /a/b/c
        // with only /a present, elements becomes [b, c], and b then c are created, returning c.
        // With makeAllIntermediate false the walk stops after one step, so only dirToMake's own
        // name is created under its immediate parent.
        File dirPath = dirToMake;
        java.util.List<String> elements = new LinkedList<String>();

        DocFile df = getDocFileForPath(dirPath, "mkdir");
        if (!df.exists())
        {
            while ((df != null) && !df.exists())
            {
                // Inserting at index 0 keeps elements ordered from outermost to innermost.
                elements.add(0, dirPath.getName());
                Log2.d(TAG, "added name " + dirPath.getName());
                dirPath = dirPath.getParentFile();
                df = getDocFileForPath(dirPath, "mkdir");

                if ((df == null) || !makeAllIntermediate)
                    break;
            }

            for (String s : elements)
            {
                // A failed createDirectory returns null and ends the chain, so the method returns
                // null.
                if (df == null) {
                    break;
                } else {
                    df = df.createDirectory(s);
                }
            }
        }
        else
        {
            Log2.d(TAG, "mkdir: " + df.getUri() + ": already exists");
        }

        return df;
    }

    /**
     * Sorts fileNames in place and returns the same array; names compare case-insensitively.
     * Attribute orders read each entry once into a SortEntry, using DocFile attributes only when
     * the read check selects that route for dir, and an unresolvable document gets key 0.
     */
    public static String[] sortFileNames(
            final Context c, final File dir, final String[] fileNames,
            final SortOrder sortOrder)
    {
        // FileDirectory is in this set because it shares the directory-flag keys with
        // DirectoryFile and differs only in direction.
        boolean reverse = ((sortOrder == SortOrder.ModifyDateReverse) ||
                           (sortOrder == SortOrder.SizeReverse) ||
                           (sortOrder == SortOrder.AlphaReverse) ||
                           (sortOrder == SortOrder.ExtensionReverse) ||
                           (sortOrder == SortOrder.FileDirectory));

        Log2.d(TAG, "sort: " + sortOrder + " rev: " + reverse);

        switch (sortOrder)
        {
            case Alpha:
            case AlphaReverse:
                Arrays.sort(fileNames, new java.util.Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) { return compareNames((String) o1, (String) o2); }
                    public int compareNames(final String lhs, final String rhs)
                    {
                        // Case-insensitive name order, descending when reverse.
                        return reverse ? rhs.compareToIgnoreCase(lhs) : lhs.compareToIgnoreCase(rhs);
                    }
                });
                break;
            case Extension:
            case ExtensionReverse:
                Arrays.sort(fileNames, new java.util.Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) { return compareExtensions((String) o1, (String) o2); }
                    public int compareExtensions(final String lhs, final String rhs)
                    {
                        // getFileExtensionFromUrl gives the text after the last dot, or an empty
                        // string when it finds no usable extension, so extensionless names compare
                        // as empty and come first in ascending order. Equal extensions fall back
                        // to descending name order.
                        String lhsExt = MimeTypeMap.getFileExtensionFromUrl(lhs);
                        String rhsExt = MimeTypeMap.getFileExtensionFromUrl(rhs);

                        int result = reverse ? rhsExt.compareToIgnoreCase(lhsExt) : lhsExt.compareToIgnoreCase(rhsExt);
                        if (result == 0)
                            result = rhs.compareToIgnoreCase(lhs);
                        return result;
                    }
                });
                break;
            default:
                final boolean modifyDate = (sortOrder == SortOrder.ModifyDate) || (sortOrder == SortOrder.ModifyDateReverse);
                final boolean size = (sortOrder == SortOrder.Size) || (sortOrder == SortOrder.SizeReverse);

                boolean useAttrBits = canAccessViaDocFile(c, dir, false);

                SortEntry[] sortArray = new SortEntry[fileNames.length];

                Log2.d(TAG, "use doc: " + useAttrBits + " use mod: " + modifyDate);

                for (int i = 0; i < fileNames.length; i++)
                {
                    // The key's meaning depends on the order: modification time, length with
                    // directories as 0, or 1 for a directory and 0 for a file.
                    long sortKey = 0;

                    if (useAttrBits)
                    {
                        final File thisFile = new File(dir, fileNames[i]);

                        final DocFile df = getDocFileForLabel(c, thisFile, "sort");
                        if (df != null)
                        {
                            if (modifyDate)
                            {
                                sortKey = df.lastModified();
                            }
                            else if (size)
                            {
                                sortKey = df.isDirectory() ? 0L : df.length();
                            }
                            else
                            {
                                sortKey = df.isDirectory() ? 1L : 0L;
                            }
                        }
                    }
                    else
                    {
                        File sortFile = new File(dir, fileNames[i]);
                        if (modifyDate)
                        {
                            sortKey = sortFile.lastModified();
                        }
                        else if (size)
                        {
                            sortKey = sortFile.isDirectory() ? 0L : sortFile.length();
                        }
                        else
                        {
                            sortKey = sortFile.isDirectory() ? 1L : 0L;
                        }
                    }

                    sortArray[i] = new SortEntry(fileNames[i], sortKey);
                }

                Arrays.sort(sortArray, new java.util.Comparator() {
                    @Override public int compare(Object o1, Object o2) {
                        return compareEntries((SortEntry) o1, (SortEntry) o2);
                    }
                    public int compareEntries(final SortEntry left, final SortEntry right) {
                        int compareValue;

                        // Directions differ by key: ModifyDate puts older first and
                        // ModifyDateReverse newer first, while Size puts larger first and
                        // SizeReverse smaller first. With the directory flag, DirectoryFile puts
                        // directories (key 1) before files and FileDirectory puts files first.
                        if (modifyDate)
                        {
                            compareValue = (reverse ?
                                Long.compare(right.sortKey, left.sortKey) :
                                Long.compare(left.sortKey, right.sortKey));
                        }
                        else if (size)
                        {
                            compareValue = (reverse ?
                                Long.compare(left.sortKey, right.sortKey) :
                                Long.compare(right.sortKey, left.sortKey));
                        }
                        else
                        {
                            compareValue = (reverse ?
                                Long.compare(left.sortKey, right.sortKey) :
                                Long.compare(right.sortKey, left.sortKey));
                        }

                        // Ties are broken by name: ascending for DirectoryFile and FileDirectory,
                        // descending for the date and size orders.
                        if (compareValue == 0)
                        {
                            compareValue = ((sortOrder == SortOrder.DirectoryFile) || (sortOrder == SortOrder.FileDirectory)) ?
                                left.name.compareToIgnoreCase(right.name) :
                                right.name.compareToIgnoreCase(left.name);
                        }

                        return compareValue;
                    }
                });

                // Copies the sorted names back into the caller's array.
                for (int i = 0; i < fileNames.length; i++)
                {
                    fileNames[i] = sortArray[i].name;
                }

                break;
        }

        return fileNames;
    }

}
