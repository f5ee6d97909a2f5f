package net.ixletro.android.taskerm;

import android.content.Context;
import android.net.Uri;

/**
 * DocFiles for URIs that name one document.
 */
public final class DocFileFactory {
	/** The document that uri names; it need not exist. */
	public static DocFile fromUri(Context context, Uri uri) {
		return new ContentDocFile(null, context, uri);
	}
}
