/*
 * Groups Storage Access Framework calls into three shared stateless objects. Volumes and
 * Permissions report whether the running API level has their feature, and isAvailable is the check
 * to make before the matching calls. Permissions and PermissionInfo pass each call straight on to
 * ContentResolver and UriPermission.
 */
package net.ixletro.android.taskerm;

import android.content.ContentResolver;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/**
 * Storage Access Framework calls, each with the API level that brings it.
 */
public final class SafCompat {
	public static final Volumes volumes = new Volumes();
	public static final Permissions permissions = new Permissions();
	public static final PermissionInfo permissionInfo = new PermissionInfo();

	/** Storage volumes as objects (API 24). */
	public static final class Volumes {
		public boolean isAvailable() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
		}
	}

	/** Persisted URI grants (API 19). */
	public static final class Permissions {
		public boolean isAvailable() {
			// Below KITKAT, ContentResolver has no persisted-grant calls.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		}

		public List<UriPermission> getPersistedUriPermissions(ContentResolver cr) {
			return cr.getPersistedUriPermissions();
		}

		/**
		 * flags choose the read and write grants to keep, from
		 * Intent.FLAG_GRANT_READ_URI_PERMISSION and FLAG_GRANT_WRITE_URI_PERMISSION.
		 */
		public void takePersistableUriPermission(ContentResolver cr, Uri uri, int flags) {
			cr.takePersistableUriPermission(uri, flags);
		}
	}

	/**
	 * Reads one persisted grant: its URI and whether it covers reading or writing.
	 */
	public static final class PermissionInfo {
		public boolean isReadPermission(UriPermission permission) {
			return permission.isReadPermission();
		}

		public boolean isWritePermission(UriPermission permission) {
			return permission.isWritePermission();
		}

		public Uri getUri(UriPermission permission) {
			return permission.getUri();
		}
	}
}
