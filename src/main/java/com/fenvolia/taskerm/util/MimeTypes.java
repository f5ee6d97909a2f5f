package com.fenvolia.taskerm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.webkit.MimeTypeMap;

import com.fenvolia.taskerm.function.FileContentProvider;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Kinds of paths and URIs, MIME types of files, and the storage volumes files live on.
 */
public class MimeTypes {
    public static boolean isWebUrl(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isFilePath(String text) {
        return text.startsWith("/") || text.startsWith("file://");
    }

    public static boolean isAndroidResource(String text) {
        return text.startsWith("android.resource://");
    }

    public static boolean isContentUri(String text) {
        return text.startsWith("content://");
    }

    /** A PNG or JPEG data URL holding Base64 data. */
    public static boolean isBase64Image(String text) {
        return text.startsWith("data:image/png;base64,") || text.startsWith("data:image/jpeg;base64,");
    }

    /** The file that path names; with relativeToStorage a relative path is under external storage. */
    public static File getFile(String path, boolean relativeToStorage) {
        File file = new File(StringUtils.toFilePath(path));
        return file.isAbsolute() || !relativeToStorage ? file : new File(Environment.getExternalStorageDirectory(), path);
    }

    /** The MIME type that the file name's extension gives, or null. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * A content URI through which other apps can open file: read, and write when intent asks
     * for it. The URI is granted to grantToPackage when one is given.
     */
    public static Uri getFileUri(File file, Context context, String grantToPackage, Intent intent) {
        Uri uri = FileContentProvider.getUriForFile(context, file);
        if (grantToPackage != null) {
            int flags = intent == null ? Intent.FLAG_GRANT_READ_URI_PERMISSION : intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission(grantToPackage, uri, flags);
        }
        return uri;
    }

    public static File[] getExternalFilesDirs(Context context) {
        return context.getExternalFilesDirs(null);
    }

    public static StorageVolume[] getStorageVolumes(Context context) {
        List<StorageVolume> volumes = context.getSystemService(StorageManager.class).getStorageVolumes();
        return volumes.toArray(new StorageVolume[0]);
    }

    /** Where volume is mounted, or null when it is not. */
    public static String getVolumePath(StorageVolume volume) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File dir = volume.getDirectory();
            return dir == null ? null : dir.getPath();
        }
        try {
            return (String) StorageVolume.class.getMethod("getPath").invoke(volume);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Whether file lies in the app's own internal storage. */
    public static boolean isInternal(File file) {
        if (file == null)
            return false;
        try {
            String dataDir = AppContextProvider.getContext("isInternal").getDataDir().getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether the storage volume that holds file is mounted. */
    public static boolean isExternalStorageAvailable(File file, Context context) {
        StorageVolume volume = context.getSystemService(StorageManager.class).getStorageVolume(file);
        return volume != null && Environment.MEDIA_MOUNTED.equals(volume.getState());
    }
}
