/*
 * Wraps one DocumentsProvider document URI. Each getter runs a fresh single-column ContentResolver
 * query, so nothing is cached and every value reflects the provider at the time of the call.
 * Children and created documents are new instances built on the same tree URI, with this instance
 * as their parent. Failures are logged and come back as null, 0, false or an empty array, never as
 * thrown exceptions.
 */
package net.ixletro.android.taskerm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of a DocumentsProvider, addressed by its document URI; below a granted tree it
 * can list, create and delete children.
 */
class ContentDocFile extends DocFile {
	private static final String TAG = "ContentDocFile";

	private final DocFile parent;
	private final Context context;
	private final Uri uri;

	ContentDocFile(DocFile parent, Context context, Uri uri) {
		this.parent = parent;
		this.context = context;
		this.uri = uri;
	}

	private ContentResolver resolver() {
		return context.getContentResolver();
	}

	private Cursor query(Uri queryUri, String[] projection) {
		// From Android O the Bundle-args overload is used, otherwise the five-argument form;
		// neither passes a selection or a sort order.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? resolver().query(queryUri, projection, (Bundle) null, null)
				: resolver().query(queryUri, projection, null, null, null);
	}

	/** One column of this document's row, or null when there is no row. */
	private String query(String column) {
		// try-with-resources closes the cursor and skips a null one; a provider exception is
		// logged and gives null.
		try (Cursor c = query(uri, new String[]{column})) {
			if (c != null && c.moveToFirst() && !c.isNull(0))
				return c.getString(0);
		} catch (Exception e) {
			Log2.w(TAG, "query " + uri + " " + column + ": " + e);
		}
		return null;
	}

	private long queryLong(String column) {
		String value = query(column);
		try {
			// A missing or non-numeric value gives 0, so 0 can also mean unknown.
			return value == null ? 0L : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	@Override
	public Uri getUri() {
		return uri;
	}

	@Override
	public String getName() {
		return query(Document.COLUMN_DISPLAY_NAME);
	}

	@Override
	public String getType() {
		String type = query(Document.COLUMN_MIME_TYPE);
		// Directories report a null type; only files report their MIME type.
		return Document.MIME_TYPE_DIR.equals(type) ? null : type;
	}

	@Override
	public long length() {
		return queryLong(Document.COLUMN_SIZE);
	}

	@Override
	public long lastModified() {
		return queryLong(Document.COLUMN_LAST_MODIFIED);
	}

	@Override
	public boolean isDirectory() {
		return Document.MIME_TYPE_DIR.equals(query(Document.COLUMN_MIME_TYPE));
	}

	@Override
	public boolean isFile() {
		String type = query(Document.COLUMN_MIME_TYPE);
		// A failed query gives a null type, so the document counts as neither a file nor a
		// directory.
		return type != null && !type.isEmpty() && !Document.MIME_TYPE_DIR.equals(type);
	}

	@Override
	public boolean exists() {
		// Any query failure reads as the document not existing.
		return query(Document.COLUMN_DOCUMENT_ID) != null;
	}

	@Override
	public boolean delete() {
		try {
			return DocumentsContract.deleteDocument(resolver(), uri);
		} catch (Exception e) {
			Log2.w(TAG, "delete " + uri + ": " + e);
			return false;
		}
	}

	@Override
	public DocFile[] listFiles() {
		List<DocFile> children = new ArrayList<>();
		try {
			// A URI that is not tree-based throws here; the exception is caught and an empty array
			// comes back.
			Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
			try (Cursor c = query(childrenUri, new String[]{Document.COLUMN_DOCUMENT_ID})) {
				// Each child URI is built on this tree, so the children share its access grant.
				while (c != null && c.moveToNext())
					children.add(new ContentDocFile(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, c.getString(0))));
			}
		} catch (Exception e) {
			Log2.w(TAG, "list " + uri + ": " + e);
		}
		return children.toArray(new DocFile[0]);
	}

	@Override
	public DocFile getParentFile() {
		return parent;
	}

	@Override
	public DocFile createFile(String mimeType, String displayName) {
		return create(mimeType, displayName);
	}

	@Override
	public DocFile createDirectory(String displayName) {
		return create(Document.MIME_TYPE_DIR, displayName);
	}

	private DocFile create(String mimeType, String displayName) {
		try {
			// A null URI from the provider and a thrown exception both give null.
			Uri created = DocumentsContract.createDocument(resolver(), uri, mimeType, displayName);
			return created == null ? null : new ContentDocFile(this, context, created);
		} catch (Exception e) {
			Log2.w(TAG, "create " + displayName + " in " + uri + ": " + e);
			return null;
		}
	}
}
