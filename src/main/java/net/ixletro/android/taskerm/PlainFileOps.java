/*
 * Gzips, gunzips, zips and unzips files with java.io streams, giving true on success and logging
 * failures instead of throwing. Try-with-resources closes each stream pair, which writes the gzip
 * trailer and the zip directory when the block ends. Zip hands each file to FileUtil.addFileToZip
 * and deletes a half-written archive. Unzip writes beside the archive and skips any entry whose
 * path resolves outside that folder.
 */
package net.ixletro.android.taskerm;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compression of plain files, the java.io side of FileUtil's gzip and zip calls.
 */
final class PlainFileOps {
	private static final String TAG = "PlainFileOps";

	static boolean gzip(File src, File dest) {
		try (InputStream in = new FileInputStream(src);
			 OutputStream out = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(dest)))) {
			// The result is taken before the streams close; an IOException while closing, such as
			// writing the gzip trailer, still lands in the catch and gives false.
			return TextUtil.copyStream(in, out);
		} catch (IOException e) {
			Log2.e(TAG, "gzip " + src, e);
			return false;
		}
	}

	static boolean gunzip(File src, File dest) {
		try (InputStream in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(src)));
			 OutputStream out = new FileOutputStream(dest)) {
			return TextUtil.copyStream(in, out);
		} catch (IOException e) {
			Log2.e(TAG, "gunzip " + src, e);
			return false;
		}
	}

	/** Each file or directory of files becomes a top-level entry; a failed archive is deleted. */
	static boolean zip(Context c, File[] files, File zip, int level) {
		boolean ok = true;
		try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
			zos.setLevel(level);
			for (File f : files) {
				if (!FileUtil.addFileToZip(c, f, new File("."), zos)) {
					Log2.w(TAG, "failed to zip " + f);
					ok = false;
					// The first failure stops the loop; the stream is then closed by the try, and
					// the partial archive is deleted below.
					break;
				}
			}
		} catch (Exception e) {
			Log2.e(TAG, "zip " + zip, e);
			ok = false;
		}
		// This runs after the try has closed the stream, so the archive is no longer held open
		// when it is deleted.
		if (!ok)
			zip.delete();
		return ok;
	}

	/**
	 * Extracts into the folder that holds the archive. Entries that would land outside it are
	 * skipped; an archive without entries gives false.
	 */
	static boolean unzip(File zip) {
		File destDir = zip.getAbsoluteFile().getParentFile();
		int entryCount = 0;
		try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)))) {
			// The trailing separator stops a sibling folder such as /sd/app2 from passing the
			// prefix test for /sd/app.
			String base = destDir.getCanonicalPath() + File.separator;
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				entryCount++;
				File target = new File(ze.getName());
				if (!target.isAbsolute())
					target = new File(destDir, ze.getName());
				// Canonical paths resolve ".." and links, so an entry "a/../../x" lands above
				// destDir and is skipped.
				if (!(target.getCanonicalPath() + File.separator).startsWith(base)) {
					Log2.w(TAG, zip + ": skipping entry outside " + destDir + ": " + ze.getName());
					continue;
				}
				if (ze.isDirectory()) {
					if (!target.isDirectory() && !target.mkdirs())
						return false;
				} else {
					File parent = target.getParentFile();
					if (!parent.isDirectory() && !parent.mkdirs())
						return false;
					try (OutputStream out = new FileOutputStream(target)) {
						// The inner try closes only out; zis stays open for the next getNextEntry.
						if (!TextUtil.copyStream(zis, out))
							return false;
					}
				}
			}
		} catch (IOException e) {
			Log2.w(TAG, zip + ": " + e);
			return false;
		}
		// Skipped entries are counted too, so an archive whose entries were all skipped still
		// gives true.
		if (entryCount == 0)
			Log2.w(TAG, zip + ": no zip entries");
		return entryCount > 0;
	}
}
