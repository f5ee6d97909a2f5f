/*
 * Checks that loadImage turns a plain file path, a path relative to external storage, a base64
 * data URL, an android.resource URL and a content URL into bitmaps, and that unusable sources
 * fail. Every load goes through load(), which blocks on the returned single, so a failure surfaces
 * as a RuntimeException. The other tests pin the numbers produced by scaleBitmap and
 * calculateInSampleSize, where a saved icon lands and how its URL is built, drawable and stream
 * conversion, and EXIF rotation.
 */
package com.fenvolia.taskerm.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;

import com.fenvolia.taskerm.navigationbar.IconProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Images loaded from the kinds of source strings an action may hold, the bitmap helpers, and
 * icons saved as content URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills a new ARGB_8888 bitmap with a single color, so any pixel read back can be compared
     * with that color.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Blocks until the single from loadImage emits. A null w or h leaves the image at its own
     * size, as the 40-pixel width checks show.
     */
    private Bitmap load(String source, Integer w, Integer h) {
        return BitmapUtilsKt.loadImage(source, app, w, h).blockingGet();
    }

    @Test
    public void loadsImageFromEachKindOfSource() throws Exception {
        // The PNG bytes from toBytes are written to a temp file, so one known image can be fed
        // through every kind of source.
        byte[] png = BitmapUtilsKt.toBytes(solid(40, 20, Color.RED));
        File file = tmp.newFile("red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        // Bounds of 20x20 on a 40x20 image give 20x10, so the image is shrunk to fit while keeping
        // its 2:1 shape.
        Bitmap fromFile = load(file.getPath(), 20, 20);
        assertEquals(20, fromFile.getWidth());
        assertEquals(10, fromFile.getHeight());
        assertEquals(Color.RED, fromFile.getPixel(5, 5));

        // A bare relative path is looked up under external storage, so the file is first copied
        // into the Pictures folder there.
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        java.nio.file.Files.copy(file.toPath(), new File(pictures, "red.png").toPath());
        assertEquals(40, load("Pictures/red.png", null, null).getWidth());

        Bitmap fromData = load("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), null, null);
        assertEquals(40, fromData.getWidth());

        Bitmap fromResource = load("android.resource://" + app.getPackageName() + "/drawable/app_icon", null, null);
        assertEquals(48, fromResource.getWidth());

        // The returned content URL can only be read after IconProvider is registered at its
        // authority, which is why the setup comes before the load.
        String iconUrl = BitmapUtilsKt.saveAsIconUrl$default(solid(8, 8, Color.GREEN), app, "green", null, null, null, 6, null);
        Robolectric.setupContentProvider(IconProvider.class, IconProvider.AUTHORITY);
        assertEquals(Color.GREEN, load(iconUrl, null, null).getPixel(1, 1));
    }

    @Test
    public void unusableSourcesGiveErrors() {
        for (String source : new String[]{null, "no/such/image.png", "data:image/png;base64,A"}) {
            try {
                load(source, null, null);
                // fail throws an AssertionError, which is not a RuntimeException, so a load that
                // wrongly succeeds is not swallowed by the catch.
                fail(source);
            } catch (RuntimeException e) {
                // The pattern accepts any of the three messages for every source, so it does not
                // pin which message a given source produces.
                assertTrue(source + ": " + e.getMessage(), e.getMessage().matches("No path|Path not supported: .*|Invalid Base64 image"));
            }
        }
    }

    @Test
    public void savesIconAsFileAndContentUrl() {
        String url = BitmapUtilsKt.saveAsIconUrl(solid(40, 40, Color.BLUE), app, "blue", "nav", 20, 20);
        assertEquals("content://" + IconProvider.AUTHORITY + "/nav/blue", url);
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "nav/blue").getPath());
        assertEquals(20, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(3, 3));
    }

    @Test
    public void helpersScaleSampleAndConvert() {
        Bitmap wide = solid(400, 200, Color.BLACK);
        // Both shapes are sized to the target width. 400x200 becomes 300x150, and 200x400 comes
        // back 600 high, so the target height is not a cap.
        assertEquals(300, BitmapUtilsKt.scaleBitmap(wide, 300, 300).getWidth());
        assertEquals(150, BitmapUtilsKt.scaleBitmap(wide, 300, 300).getHeight());
        assertEquals(600, BitmapUtilsKt.scaleBitmap(solid(200, 400, Color.BLACK), 300, 300).getHeight());
        // A zero width, or a null height in the nullable form, returns the very same instance
        // without scaling it.
        assertSame(wide, BitmapUtilsKt.scaleBitmap(wide, 0, 100));
        assertSame(wide, BitmapUtilsKt.scaleBitmapNullable(wide, 10, null));

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = 4000;
        bounds.outHeight = 3000;
        // 4000x3000 checked against 1000x1000 gives 3, the smaller of the two ratios 4 and 3.
        // Asking for the full size gives 1.
        assertEquals(3, BitmapLoader.loader.calculateInSampleSize(bounds, 1000, 1000));
        assertEquals(1, BitmapLoader.loader.calculateInSampleSize(bounds, 4000, 3000));

        Bitmap drawn = BitmapUtilsKt.drawableToBitmap(new ColorDrawable(Color.YELLOW));
        assertEquals(1, drawn.getWidth());
        assertEquals(Color.YELLOW, drawn.getPixel(0, 0));
        assertEquals(Color.GREEN, BitmapUtilsKt.decodeStream(new java.io.ByteArrayInputStream(BitmapUtilsKt.toBytes(solid(2, 2, Color.GREEN)))).getPixel(1, 1));
    }

    @Test
    public void exifOrientationGivesRotation() throws Exception {
        File jpeg = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            solid(40, 20, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        assertEquals(90f, BitmapUtilsKt.getExifRotation(new ExifInterface(jpeg.getPath())), 0f);
        // A 90 degree turn swaps the sides, so the 40x20 image becomes 20x40.
        Bitmap rotated = BitmapUtilsKt.rotateByExif(solid(40, 20, Color.RED), jpeg.getPath());
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
    }
}
