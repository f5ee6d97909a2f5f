/*
 * Wraps a java.io.File as a DocumentNode, so callers can browse, create and delete entries in an
 * ordinary filesystem tree through the node API. Each node holds its parent and one File.
 * createFile, createDirectory and listChildren each return new FileDocument nodes whose parent is
 * this node. Name, size, type and existence are read from disk on every call. Deletion empties a
 * directory recursively first, because File.delete removes only empty directories.
 */
package net.ixletro.android.taskerm;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

class FileDocument extends DocumentNode {
    /**
     * The path this node stands for; createFile and createDirectory treat it as the containing
     * directory.
     */
    private java.io.File file;

    FileDocument(DocumentNode parent, java.io.File file) {
        super(parent);
        this.file = file;
    }

    @Override
    public DocumentNode createFile(String mimeType, String displayName) {
        java.io.File target = new java.io.File(file, displayName);
        try {
            // createNewFile returns false without throwing when the file already exists, so an
            // existing file still yields a node; only an IOException gives null.
            target.createNewFile();
            return new FileDocument(this, target);
        } catch (java.io.IOException e) {
            Log2.warn("RDF", "Failed to createFile: " + e);
            return null;
        }
    }

    @Override
    public DocumentNode createDirectory(String displayName) {
        java.io.File target = new java.io.File(file, displayName);
        // An existing directory counts as success, so asking twice for the same name returns a
        // node both times; mkdir does not create missing parent directories.
        if (target.isDirectory() || target.mkdir()) {
            return new FileDocument(this, target);
        } else {
            return null;
        }
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getMimeType() {
        // Directories report a null type, while files are mapped by extension, so "Photo.JPG" is
        // looked up as "jpg".
        return file.isDirectory() ? null : getMimeTypeFromName(file.getName());
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public long getLastModified() {
        return file.lastModified();
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public boolean delete() {
        // Contents must go first because File.delete fails on a non-empty directory; the result
        // reflects only the final delete of this path.
        deleteContents(file);
        return file.delete();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public DocumentNode[] listChildren() {
        List<DocumentNode> result = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and that case yields
        // an empty array.
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                result.add(new FileDocument(this, child));
            }
        }
        return result.toArray(new DocumentNode[result.size()]);
    }

    private static String getMimeTypeFromName(String filename) {
        String type = null;
        // lastIndexOf takes the last extension, so "a.tar.gz" gives "gz"; a name without a dot, or
        // an extension the map does not know, falls back to the generic binary type.
        int dot = filename.lastIndexOf('.');
        if (dot >= 0) {
            String extension = filename.substring(dot + 1).toLowerCase();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null) {
                type = mimeType;
            }
        }
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }

    /**
     * Removes everything beneath dir depth first but keeps dir itself, so each subdirectory is
     * already empty when its own delete runs; it continues past failures, logging each one, and
     * returns false if any failed.
     */
    private static boolean deleteContents(java.io.File dir) {
        java.io.File[] files = dir.listFiles();
        boolean success = true;
        if (files != null) {
            for (java.io.File file : files) {
                if (file.isDirectory()) {
                    success &= deleteContents(file);
                }
                if (!file.delete()) {
                    Log2.warn("RDF", "Failed to delete " + file);
                    success = false;
                }
            }
        }
        return success;
    }
}
