package net.ixletro.android.taskerm;

import android.os.Build;

import com.fenvolia.taskerm.util.MimeTypes;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

/**
 * Text and device helpers.
 */
public class TextUtil {
	public static boolean isFastDevice() {
		return Runtime.getRuntime().availableProcessors() > 2;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isEmpty(String[] items) {
		return items == null || items.length == 0;
	}

	public static boolean isEmpty(List<?> items) {
		return items == null || items.isEmpty();
	}

	public static String[] toStringArray(List<String> items) {
		return items.toArray(new String[0]);
	}

	/** The MIME type that the file name's extension gives, or null. */
	public static String getMimeType(File file) {
		return MimeTypes.getMimeType(file);
	}

	/** Copies all of in to out and flushes out; false on an I/O error. Neither is closed. */
	public static boolean copyStream(InputStream in, OutputStream out) {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			out.flush();
			return true;
		} catch (IOException e) {
			Log2.w("TextUtil", "copyStream: " + e);
			return false;
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/** Deletes file, and a directory with everything in it; false if anything stays. */
	public static boolean deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteRecursive(child);
		return file.delete();
	}

	/** All text of reader, which is closed; null for a null reader or an I/O error. */
	public static String readString(Reader reader) {
		if (reader == null)
			return null;
		try {
			StringBuilder text = new StringBuilder();
			char[] buf = new char[8192];
			int n;
			while ((n = reader.read(buf)) != -1)
				text.append(buf, 0, n);
			return text.toString();
		} catch (IOException e) {
			Log2.w("TextUtil", "readString: " + e);
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	/** All bytes of in, which is closed; null for a null stream or an I/O error. */
	public static byte[] readBytes(InputStream in) {
		if (in == null)
			return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		boolean ok = copyStream(in, bytes);
		closeQuietly(in);
		return ok ? bytes.toByteArray() : null;
	}

	/** Writes bytes to out and closes it; false for a null stream or an I/O error. */
	public static boolean writeBytes(byte[] bytes, OutputStream out) {
		if (out == null)
			return false;
		try {
			out.write(bytes);
			out.close();
			return true;
		} catch (IOException e) {
			Log2.w("TextUtil", "writeBytes: " + e);
			closeQuietly(out);
			return false;
		}
	}

	/** Writes text to writer and closes it; false on an I/O error. */
	public static boolean writeString(String text, Writer writer) {
		try {
			writer.write(text);
			writer.close();
			return true;
		} catch (IOException e) {
			Log2.w("TextUtil", "writeString: " + e);
			closeQuietly(writer);
			return false;
		}
	}

	public static boolean writeString(String text, File file, boolean append) {
		try {
			return writeString(text, new OutputStreamWriter(new FileOutputStream(file, append)));
		} catch (IOException e) {
			Log2.w("TextUtil", "writeString: " + file + ": " + e);
			return false;
		}
	}
}
