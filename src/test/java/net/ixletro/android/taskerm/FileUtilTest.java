/*
 * Calls FileUtil and DocFile on real files under the app's files dir and under a JUnit temporary
 * folder, and checks both their results and the files left on disk. Success cases cover text and
 * bytes, copying, moving, deleting, zip and gzip round trips, view intents, and listings sorted in
 * each SortOrder. Failure cases check that missing files, truncated archives, paths taken by a
 * file and non-zip input come back as false, null or zero rather than throwing. Archive tests loop
 * over both locations so that each check runs once in each.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fenvolia.taskerm.filewrapper.FileWrapperFactoryKt;
import com.fenvolia.taskerm.function.FileContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FileUtil on files in the app's own storage (through FileDocument) and in a plain folder
 * (through java.io).
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	/**
	 * A fresh temporary folder for each test, removed afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	private File appFile(String path) {
		return new File(app.getFilesDir(), path);
	}

	/**
	 * Creates any missing parent folders, then writes the text in the platform's default charset.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void fileOperationsInAppStorage() {
		File note = appFile("notes/a.txt");
		assertTrue(FileUtil.writeStringToFile(app, "one", note, false, true));
		assertTrue(FileUtil.writeStringToFile(app, "two", note, true, false));
		// The first write of "one" is followed by one that appends "two", giving "onetwo", which
		// is 6 bytes long.
		assertEquals("onetwo", FileUtil.readFileText(app, note));
		assertEquals(6, FileUtil.getFileLength(app, note));
		assertTrue(FileUtil.getFileLastModified(app, note) > 0);
		assertTrue(FileUtil.writeFileBytes(app, new byte[]{1, 2}, appFile("notes/b.bin")));
		assertArrayEquals(new byte[]{1, 2}, FileUtil.readFileBytes(app, appFile("notes/b.bin")));

		assertTrue(FileUtil.makeDirectory(app, appFile("notes/sub"), false));
		assertTrue(FileUtil.isDirectory(app, appFile("notes/sub")));
		assertTrue(FileUtil.hasChildFiles(app, appFile("notes")));
		// Copies the notes folder with its contents (a.txt, b.bin and the empty sub folder) to a
		// new copy folder.
		assertTrue(FileUtil.copyFiles(app, appFile("notes"), appFile("copy"), true));
		assertEquals("onetwo", FileUtil.readFileText(app, appFile("copy/a.txt")));
		// Moves copy into a moved folder that does not exist yet; the sub folder comes along and
		// the old path is gone.
		assertTrue(FileUtil.renameFile(app, appFile("copy"), appFile("moved/copy")));
		assertTrue(FileUtil.fileExists(app, appFile("moved/copy/sub")));
		assertFalse(appFile("copy").exists());
		assertTrue(FileUtil.deleteFile(app, appFile("moved/copy/b.bin")));
		// Removes moved even though it still holds a.txt and sub.
		assertTrue(FileUtil.deleteDirectory(app, appFile("moved")));
		assertFalse(appFile("moved").exists());
	}

	@Test
	public void missingFilesGiveNoResult() throws Exception {
		File dir = tmp.newFolder();
		File missing = new File(dir, "missing.txt");
		assertNull(FileUtil.readFileText(app, missing));
		assertNull(FileUtil.readFileBytes(app, missing));
		// A missing file has length 0 rather than an error.
		assertEquals(0, FileUtil.getFileLength(app, missing));
		assertFalse(FileUtil.copyFile(app, missing, new File(dir, "b.txt"), false));
		assertFalse(FileUtil.renameFile(app, missing, new File(dir, "c.txt")));
		assertFalse(FileUtil.deleteFile(app, missing));
		assertFalse(FileUtil.gzipFile(app, missing, new File(dir, "d.gz")));
		assertFalse(FileUtil.fileExists(app, missing));
		// Writing fails because no/such/dir does not exist.
		assertFalse(FileUtil.writeStringToFile(app, "x", new File(dir, "no/such/dir/e.txt"), false, false));
		// a file in the way of a directory
		write(new File(dir, "f"), "file");
		// A plain file named f blocks creating a directory of that name.
		assertFalse(FileUtil.makeDirectory(app, new File(dir, "f"), true));
	}

	@Test
	public void zipAndGzipRoundTrips() throws Exception {
		for (File dir : new File[]{tmp.newFolder(), appFile("zips")}) {
			write(new File(dir, "src/top.txt"), "top");
			write(new File(dir, "src/sub/deep.txt"), "deep");
			new File(dir, "src/empty").mkdirs();
			File zip = new File(dir, "out/all.zip");
			zip.getParentFile().mkdirs();
			// Zips the src folder, including its nested and empty subfolders, into out/all.zip.
			assertTrue(FileUtil.zipFiles(app, new File[]{new File(dir, "src")}, zip, 9));
			// Extracts next to the archive, so the entries reappear under out/src, with the empty
			// folder kept as a directory.
			assertTrue(dir.getPath(), FileUtil.unzipFile(app, zip));
			assertEquals("deep", FileUtil.readFileText(app, new File(dir, "out/src/sub/deep.txt")));
			assertTrue(new File(dir, "out/src/empty").isDirectory());

			assertTrue(FileUtil.gzipFile(app, new File(dir, "src/top.txt"), new File(dir, "top.gz")));
			assertTrue(FileUtil.gunzipFile(app, new File(dir, "top.gz"), new File(dir, "top.txt")));
			assertEquals("top", FileUtil.readFileText(app, new File(dir, "top.txt")));
		}
	}

	@Test
	public void brokenArchivesFail() throws Exception {
		for (File dir : new File[]{tmp.newFolder(), appFile("broken")}) {
			dir.mkdirs();
			// an entry that climbs out of the archive's folder is skipped
			File zip = new File(dir, "evil.zip");
			try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
				zos.putNextEntry(new ZipEntry("../evil.txt"));
				zos.write(1);
				zos.putNextEntry(new ZipEntry("good.txt"));
				zos.write(2);
			}
			// Unzipping still reports success: good.txt is written and the entry climbing to the
			// parent folder is skipped.
			assertTrue(FileUtil.unzipFile(app, zip));
			assertTrue(new File(dir, "good.txt").exists());
			assertFalse(new File(dir.getParentFile(), "evil.txt").exists());

			write(new File(dir, "a.txt"), "some text to compress, long enough");
			assertTrue(FileUtil.gzipFile(app, new File(dir, "a.txt"), new File(dir, "a.gz")));
			byte[] gz = FileUtil.readFileBytes(app, new File(dir, "a.gz"));
			// Cutting 12 bytes removes the gzip trailer's 8 bytes of CRC and length plus the end
			// of the compressed data, so gunzip must fail.
			FileUtil.writeFileBytes(app, Arrays.copyOf(gz, gz.length - 12), new File(dir, "cut.gz"));
			assertFalse(dir.getPath(), FileUtil.gunzipFile(app, new File(dir, "cut.gz"), new File(dir, "cut.txt")));
			// Plain text is not a zip archive, so unzip fails.
			assertFalse(FileUtil.unzipFile(app, new File(dir, "a.txt")));
			// an entry below a name that is taken by a file
			try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
				zos.putNextEntry(new ZipEntry("a.txt/inner.txt"));
				zos.write(1);
			}
			// a.txt is a file, so the entry below it cannot be created and unzip fails.
			assertFalse(FileUtil.unzipFile(app, zip));
		}
	}

	@Test
	public void viewIntentHandsOutContentUri() throws Exception {
		File f = new File(tmp.newFolder(), "page.html");
		write(f, "<p>hi</p>");
		// With a null type the MIME type comes from the .html extension; the true argument yields
		// both the read and the write URI grant.
		Intent view = FileUtil.getViewFileIntent(app, f, null, true);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/html", view.getType());
		assertEquals("content", view.getData().getScheme());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, view.getFlags());
		// Registers FileContentProvider under the URI's authority so the content resolver can open
		// the handed-out URI.
		Robolectric.setupContentProvider(FileContentProvider.class, view.getData().getAuthority());
		try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
			assertEquals("<p>hi</p>", new String(TextUtil.readBytes(in)));
		}
		assertEquals("text/plain", FileUtil.getViewFileIntent(app, f, "text/plain", false).getType());
	}

	@Test
	public void listingsSortByEachOrder() throws Exception {
		File dir = tmp.newFolder();
		write(new File(dir, "b.txt"), "12345");
		write(new File(dir, "a.txt"), "1");
		write(new File(dir, "C.jpg"), "123");
		new File(dir, "d").mkdir();
		new File(dir, "a.txt").setLastModified(1000000);
		new File(dir, "C.jpg").setLastModified(2000000);
		new File(dir, "b.txt").setLastModified(3000000);
		new File(dir, "d").setLastModified(4000000);
		// Starting every order from the same name-sorted array makes the result depend only on the
		// order; each call gets its own clone.
		String[] names = FileUtil.listFilesFiltered(app, dir, null);
		Arrays.sort(names);
		// Rows follow SortOrder's declaration order. The files differ in size (a 1, C 3, b 5, d a
		// folder) and in age (a oldest, then C, b, d). Row 0 puts C.jpg between b.txt and d, so
		// that order ignores case.
		String[][] expected = {
				{"a.txt", "b.txt", "C.jpg", "d"},
				{"d", "C.jpg", "b.txt", "a.txt"},
				{"d", "a.txt", "b.txt", "C.jpg"},
				{"d", "C.jpg", "b.txt", "a.txt"},
				{"b.txt", "a.txt", "C.jpg", "d"},
				{"a.txt", "b.txt", "C.jpg", "d"},
				{"a.txt", "C.jpg", "b.txt", "d"},
				{"d", "b.txt", "C.jpg", "a.txt"},
				{"b.txt", "C.jpg", "a.txt", "d"},
				{"d", "a.txt", "C.jpg", "b.txt"},
		};
		for (FileUtil.SortOrder order : FileUtil.SortOrder.values())
			assertArrayEquals(order.name(), expected[order.ordinal()], FileUtil.sortFileNames(app, dir, names.clone(), order));
		// The labels array is indexed by the same ordinals as SortOrder.
		assertEquals(app.getString(R.string.ml_sort_size_reverse), FileUtil.getSortLabels(app.getResources())[FileUtil.SortOrder.SizeReverse.ordinal()]);
	}

	@Test
	public void fileDocumentCreatesListsAndDeletes() {
		DocFile dir = DocFile.fromFile(appFile("docs"));
		// docs does not exist yet, but its parent, the files dir, does.
		assertTrue(dir.getParentFile().exists());
		DocFile created = dir.getParentFile().createDirectory("docs");
		assertTrue(created.isDirectory());
		// A directory reports no MIME type.
		assertNull(created.getType());
		DocFile song = created.createFile("audio/mpeg", "song.mp3");
		assertEquals("audio/mpeg", song.getType());
		// The unknown type x/y is stored as application/octet-stream.
		assertEquals("application/octet-stream", created.createFile("x/y", "raw").getType());
		created.createDirectory("inner").createFile("text/plain", "t.txt");
		assertEquals("file://" + appFile("docs/song.mp3").getPath(), song.getUri().toString());
		// Three entries: song.mp3, raw and the inner folder.
		assertEquals(3, created.listFiles().length);
		assertEquals("song.mp3", created.findFile("song.mp3").getName());
		// Deleting removes the whole tree, so even the handle made before the folder existed now
		// reports it missing.
		assertTrue(created.delete());
		assertFalse(dir.exists());
	}
}
