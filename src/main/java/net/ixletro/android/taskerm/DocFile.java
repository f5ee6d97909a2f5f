package net.ixletro.android.taskerm;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * A file or directory that is reached either as a plain file (FileDocument) or as a document
 * of a DocumentsProvider (ContentDocFile), with one set of calls for both.
 */
public abstract class DocFile {
	private static final String TAG = "DocFile";

	/** The document for a plain file; its parent chain follows the path up to the root. */
	public static DocFile fromFile(File file) {
		File parent = file.getParentFile();
		return new FileDocument(parent == null ? null : (DocumentNode) fromFile(parent), file);
	}

	/** The root document of a granted tree, or null when the URI names no tree. */
	public static DocFile fromTreeUri(Context context, Uri treeUri) {
		String docId = getTreeDocId(treeUri, "fromTreeUri");
		return docId == null ? null : new ContentDocFile(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, docId));
	}

	public static String getTreeDocId(Uri uri, String label) {
		return getTreeDocId(uri, label, false);
	}

	/**
	 * The document id of the tree that uri belongs to; with returnInaccessible, the id of the
	 * document uri names when it names one below its tree (or outside any tree). Null when uri
	 * has no such id.
	 */
	public static String getTreeDocId(Uri uri, String label, boolean returnInaccessible) {
		try {
			if (returnInaccessible) {
				try {
					return DocumentsContract.getDocumentId(uri);
				} catch (IllegalArgumentException e) {
					// a tree URI without a document
				}
			}
			return DocumentsContract.getTreeDocumentId(uri);
		} catch (RuntimeException e) {
			Log2.w(TAG, label + ": no tree document id in " + uri + ": " + e);
			return null;
		}
	}

	public abstract Uri getUri();

	public abstract String getName();

	/** The MIME type; null for a directory. */
	public abstract String getType();

	public abstract long length();

	public abstract long lastModified();

	public abstract boolean isDirectory();

	public abstract boolean isFile();

	public abstract boolean exists();

	public abstract boolean delete();

	public abstract DocFile[] listFiles();

	public abstract DocFile getParentFile();

	/** A new file of mimeType named displayName in this directory, or null. */
	public abstract DocFile createFile(String mimeType, String displayName);

	public abstract DocFile createDirectory(String displayName);

	/** The child named displayName, or null. */
	public DocFile findFile(String displayName) {
		for (DocFile child : listFiles()) {
			if (displayName.equals(child.getName()))
				return child;
		}
		return null;
	}
}
