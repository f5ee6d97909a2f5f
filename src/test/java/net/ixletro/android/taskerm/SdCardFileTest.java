package net.ixletro.android.taskerm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;

import com.fenvolia.taskerm.filewrapper.FileWrapper;
import com.fenvolia.taskerm.filewrapper.FileWrapperFactoryKt;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Files on a removable SD card, which the app may write only through folder trees the user
 * granted in the system folder picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardFileTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private SdCard sd;

	@Before
	public void setUp() throws Exception {
		sd = new SdCard(tmp.getRoot());
		new File(sd.root, "Music").mkdir();
	}

	private File card(String path) {
		return new File(sd.root, path);
	}

	@Test
	public void storageVolumesGiveCardRootAndTreePaths() {
		assertEquals(Collections.singletonList(sd.root.getPath()), FileUtil.getSdCardPaths(sd.context));
		assertEquals(sd.root.getPath(), FileUtil.getVolumePathForUuid(SdCard.UUID, sd.context));
		assertNull(FileUtil.getVolumePathForUuid("0000-0000", sd.context));
		assertEquals(card("Music").getPath(), FileUtil.getFullPathFromTreeUri(SdCard.treeUri("Music/"), sd.context));
		assertEquals(sd.root.getPath(), FileUtil.getFullPathFromTreeUri(SdCard.treeUri(""), sd.context));
		assertEquals("/", FileUtil.getFullPathFromTreeUri(DocumentsContract.buildTreeDocumentUri(SdCard.AUTHORITY, "0000-0000:Music"), sd.context));
		assertNull(FileUtil.getFullPathFromTreeUri(Uri.parse("content://" + SdCard.AUTHORITY + "/root"), sd.context));
		assertTrue(FileUtil.isExternalFile(sd.context, card("Music/a.mp3")));
		assertFalse(FileUtil.isExternalFile(sd.context, new File(tmp.getRoot(), "a.mp3")));
	}

	@Test
	public void folderGrantAnswersAccessRequests() {
		File song = card("Music/a.mp3");
		assertTrue(FileUtil.needsDocAccessRequest(sd.context, song, false, true, true));
		assertFalse(FileUtil.needsDocAccessRequest(sd.context, song, true, true, true));
		assertFalse(FileUtil.needsDocAccessRequest(sd.context, song, false, true, false));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> answers = new ArrayList<>();
		FileUtil.requestDocTreeAccess(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what);
			}
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(0), answers);
		Intent picker = FileUtil.createOpenDocumentTreeIntent(true);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
		assertTrue(picker.getBooleanExtra(Intent.EXTRA_LOCAL_ONLY, false));

		FileUtil.handleDocPermissionResult(sd.context, Activity.RESULT_CANCELED, null);
		assertTrue(FileUtil.needsDocAccessRequest(sd.context, song, false, true, true));
		sd.grant("Music");
		assertTrue(FileUtil.hasPersistedAccess(sd.context, song, true, true));
		assertFalse(FileUtil.needsDocAccessRequest(sd.context, song, false, true, true));
		assertTrue(FileUtil.needsDocAccessRequest(sd.context, card("Movies/a.mp4"), false, true, true));

		FileUtil.persistUriPermission(sd.context.getContentResolver(), SdCard.treeUri("Movies"), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, true);
		assertTrue(FileUtil.hasPersistedAccess(sd.context, card("Movies/a.mp4"), true, false));
		assertFalse(FileUtil.hasPersistedAccess(sd.context, card("Movies/a.mp4"), true, true));
	}

	@Test
	public void grantCoversOnlyItsOwnFolder() {
		sd.grant("Music");
		assertFalse(FileUtil.isExternalFile(sd.context, new File(sd.root.getPath() + "0/a.mp3")));
		assertFalse(FileUtil.hasPersistedAccess(sd.context, card("MusicVideos/a.mp4"), true, true));
		assertFalse(FileUtil.makeDirectory(sd.context, card("MusicVideos2"), false));
		assertFalse(card("Music/Videos2").exists());
	}

	@Test
	public void pathsMapToDocumentsOfGrantedTree() {
		sd.grant("Music");
		DocFile doc = FileUtil.resolveDocFile(sd.context, card("Music/sub/a.txt"), true, "text/plain", "test");
		assertEquals(DocumentsContract.buildDocumentUriUsingTree(SdCard.treeUri("Music"), SdCard.UUID + ":Music/sub/a.txt"), doc.getUri());
		assertTrue(card("Music/sub/a.txt").isFile());
		assertEquals(doc.getUri(), FileUtil.getDocFileForLabel(sd.context, card("Music/sub/a.txt"), "test").getUri());

		assertNull(FileUtil.getDocFileNoCreate(sd.context, card("Music/b.txt"), "test", true));
		assertFalse(card("Music/b.txt").exists());
		assertNull(FileUtil.resolveDocFile(sd.context, card("Music/x/y.txt"), false, "text/plain", "test"));
		assertFalse(card("Music/x").exists());
		assertNull(FileUtil.getDocFileForLabel(sd.context, card("Other/c.txt"), "test"));
		// a plain lookup creates the missing leaf
		assertTrue(FileUtil.getDocFileForLabel(sd.context, card("Music/d.txt"), "test").isFile());
		// no grant covers the source
		assertFalse(FileUtil.copyFile(sd.context, card("Other/c.txt"), card("Music/e.txt"), false));
	}

	@Test
	public void fileOperationsOnCardGoThroughTree() {
		sd.grant("Music");
		File note = card("Music/notes/a.txt");
		assertTrue(FileUtil.writeStringToFile(sd.context, "card", note, false, true));
		assertEquals("card", FileUtil.readFileText(sd.context, note));
		assertTrue(FileUtil.writeFileBytes(sd.context, new byte[]{7}, card("Music/notes/b.bin")));
		assertArrayEquals(new byte[]{7}, FileUtil.readFileBytes(sd.context, card("Music/notes/b.bin")));
		assertEquals(4, FileUtil.getFileLength(sd.context, note));
		assertTrue(FileUtil.copyFiles(sd.context, card("Music/notes"), card("Music/copy"), false));
		assertTrue(FileUtil.renameFile(sd.context, card("Music/copy"), card("Music/moved")));
		assertEquals("card", FileUtil.readFileText(sd.context, card("Music/moved/a.txt")));
		assertFalse(card("Music/copy").exists());
		assertTrue(FileUtil.makeDirectory(sd.context, card("Music/z"), false));
		assertTrue(FileUtil.zipFiles(sd.context, new File[]{card("Music/moved")}, card("Music/z/moved.zip"), 5));
		assertTrue(FileUtil.deleteDirectory(sd.context, card("Music/moved")));
		assertFalse(card("Music/moved").exists());
		assertTrue(FileUtil.unzipFile(sd.context, card("Music/z/moved.zip")));
		assertEquals("card", FileUtil.readFileText(sd.context, card("Music/z/moved/a.txt")));
		assertTrue(FileUtil.deleteFile(sd.context, note));
		assertFalse(note.exists());
	}

	@Test
	public void treeListingGivesWrappersWithPaths() throws Exception {
		sd.grant("Music");
		FileUtil.writeStringToFile(sd.context, "b", card("Music/b.txt"), false, true);
		FileUtil.makeDirectory(sd.context, card("Music/z"), false);
		List<FileWrapper> list = FileWrapperFactoryKt.listFiles(sd.context, card("Music"), false, true, null, true);
		assertEquals(card("Music/z"), list.get(0).getFile());
		assertTrue(list.get(0).isDirectory());
		assertEquals("b.txt", list.get(1).getName());
		assertEquals(1, list.get(1).getLength());
		assertEquals(1, FileWrapperFactoryKt.listFiles(sd.context, card("Music"), true, true, null, true).size());

		FileWrapper made = FileWrapperFactoryKt.fromFile(sd.context, card("Music/new.txt"), true);
		try (OutputStream out = made.openOutputStream("text/plain", false)) {
			out.write('n');
		}
		assertEquals("n", FileUtil.readFileText(sd.context, card("Music/new.txt")));
		FileUtil.deleteFile(sd.context, card("Music/b.txt"));
		assertFalse(list.get(1).exists());
		assertEquals(0, list.get(1).getLength());
	}
}
