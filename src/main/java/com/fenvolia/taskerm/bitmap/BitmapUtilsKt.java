/*
 * Bitmap helpers: Base64 data URI prefixes, rotation by EXIF orientation, aspect-preserving
 * scaling, PNG compression, saving as an icon file, and conversion to and from drawables. Loading
 * and drawable rasterizing go to BitmapLoader.loader, so loadImage and drawableToBitmap are thin
 * entry points into that class. Each $default variant fills in the arguments marked by its bit
 * mask, then calls the full method.
 */
package com.fenvolia.taskerm.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.navigationbar.IconProvider;
import com.fenvolia.taskerm.util.AppContextProvider;
import com.fenvolia.taskerm.util.BundleUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtilsKt {
    public static final String pngDataUrlPrefix() {
        return dataUrlPrefix("png");
    }

    public static final String jpegDataUrlPrefix() {
        return dataUrlPrefix("jpeg");
    }

    /**
     * Gives "data:image/png;base64," for "png"; stripDataUrlPrefix removes exactly these strings.
     */
    private static final String dataUrlPrefix(String str) {
        return "data:image/" + str + ";base64,";
    }

    /**
     * Only EXIF orientations 3, 6 and 8 map to rotations; the default 1, the mirrored orientations
     * and any other value give 0.
     */
    public static final float getExifRotation(ExifInterface exifInterface) {
        Intrinsics.checkParameterIsNotNull(exifInterface, "receiver$0");
        switch (exifInterface.getAttributeInt("Orientation", 1)) {
            case 3:
                return 180.0f;
            case 6:
                return 90.0f;
            case 8:
                return 270.0f;
            default:
                return 0.0f;
        }
    }

    /**
     * Reads the orientation from the file at path, so the path must be the file the bitmap came
     * from. A zero rotation returns the same instance, and a 90 or 270 rotation swaps the sides,
     * turning 400x300 into 300x400.
     */
    public static final Bitmap rotateByExif(Bitmap bitmap, String path) throws IOException {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        Intrinsics.checkParameterIsNotNull(path, "path");
        float exifRotation = getExifRotation(new ExifInterface(path));
        if (exifRotation == 0.0f) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(exifRotation);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        Intrinsics.checkExpressionValueIsNotNull(createBitmap, "Bitmap.createBitmap(this…otate(rotation) }, false)");
        return createBitmap;
    }

    /**
     * Resizes while keeping the bitmap's aspect ratio. A box wider than tall keeps the requested
     * height and derives the width; any other box keeps the width and derives the height. For
     * example, 400x200 (ratio 2) asked for 300x100 gives 200x100, and asked for 100x100 gives
     * 100x50. An exact size match or a non-positive side returns the same instance.
     */
    public static final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        if (height <= 0 || width <= 0) {
            return bitmap;
        }
        float aspectRatio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        if (((float) width) / ((float) height) > 1) {
            width = (int) (((float) height) * aspectRatio);
        } else {
            height = (int) (((float) width) / aspectRatio);
        }
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Intrinsics.checkExpressionValueIsNotNull(createScaledBitmap, "Bitmap.createScaledBitma…Width, finalHeight, true)");
        return createScaledBitmap;
    }

    /**
     * Checks run in order: a null bitmap gives null, a missing size returns the bitmap unchanged,
     * and a recycled bitmap gives null before any scaling is tried.
     */
    public static final Bitmap scaleBitmapNullable(Bitmap bitmap, Integer width, Integer height) {
        if (bitmap == null) {
            return null;
        }
        if (width == null || height == null) {
            return bitmap;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        return scaleBitmap(bitmap, width.intValue(), height.intValue());
    }

    public static final byte[] toBytes(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        // Mask 3 sets both defaults, PNG at quality 100.
        return compressToBytes$default(bitmap, null, 0, 3, null);
    }

    public static final byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        Intrinsics.checkParameterIsNotNull(compressFormat, "compressFormat");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores quality for that format.
        bitmap.compress(compressFormat, quality, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static /* synthetic */ byte[] compressToBytes$default(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality, int mask, Object obj) {
        if ((mask & 1) != 0) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        if ((mask & 2) != 0) {
            quality = 100;
        }
        return compressToBytes(bitmap, compressFormat, quality);
    }

    /**
     * Bits 2, 4, 8 and 16 set name, folder, width and height to null.
     */
    public static /* synthetic */ String saveAsIconUrl$default(Bitmap bitmap, Context context, String name, String folder, Integer width, Integer height, int i, Object obj) {
        if ((i & 2) != 0) {
            name = (String) null;
        }
        if ((i & 4) != 0) {
            folder = (String) null;
        }
        if ((i & 8) != 0) {
            width = (Integer) null;
        }
        if ((i & 16) != 0) {
            height = (Integer) null;
        }
        return saveAsIconUrl(bitmap, context, name, folder, width, height);
    }

    /**
     * Scales only when both sizes are given, then always stores PNG bytes. The returned URL is
     * built from the saved file's name and folder.
     */
    public static final String saveAsIconUrl(Bitmap bitmap, Context context, String name, String folder, Integer width, Integer height) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");
        byte[] bytes = toBytes(width == null || height == null ? bitmap : scaleBitmap(bitmap, width.intValue(), height.intValue()));
        Intrinsics.checkExpressionValueIsNotNull(bytes, "bitmap.byteArray");
        File bitmapFile = BundleUtils.saveToFile(bytes, context, name, folder);
        IconProvider.Companion companion = IconProvider.Companion;
        String savedName = bitmapFile.getName();
        Intrinsics.checkExpressionValueIsNotNull(savedName, "bitmapFile.name");
        return companion.getIconUrl(savedName, folder);
    }

    public static final BitmapDrawable toDrawable(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        // Uses the application context's Resources, so the drawable takes that context's display
        // density.
        return new BitmapDrawable(AppContextProvider.getContext("New BitmapDrawble").getResources(), bitmap);
    }

    public static final Bitmap drawableToBitmap(Drawable drawable) {
        Intrinsics.checkParameterIsNotNull(drawable, "receiver$0");
        // Mask 6 leaves width and height null, so the drawable is drawn at its intrinsic size.
        return BitmapLoader.Loader.drawableToBitmap$default(BitmapLoader.loader, drawable, null, null, 6, null);
    }

    /**
     * A null stream, such as openInputStream may return, gives null instead of failing.
     */
    public static final Bitmap decodeStream(InputStream inputStream) {
        if (inputStream != null) {
            return BitmapFactory.decodeStream(inputStream);
        }
        return null;
    }

    /**
     * The Single and its error handling come entirely from loadImageSingle.
     */
    public static final Single<Bitmap> loadImage(String path, Context context, Integer width, Integer height) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return BitmapLoader.loader.loadImageSingle(context, path, width, height);
    }

    /**
     * Bits 2 and 4 default width and height to null, which gives an unscaled image.
     */
    public static/* synthetic */ Single loadImage$default(String path, Context context, Integer width, Integer height, int i, Object obj) {
        if ((i & 2) != 0) {
            width = (Integer) null;
        }
        if ((i & 4) != 0) {
            height = (Integer) null;
        }
        return loadImage(path, context, width, height);
    }
}
