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

    private static final String dataUrlPrefix(String str) {
        return "data:image/" + str + ";base64,";
    }

    /**
     * EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. A missing tag defaults to 1,
     * giving 0. Mirrored orientations (2, 4, 5, 7) also give 0.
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
     * Returns the same instance when no rotation is needed. The EXIF data is read from the path,
     * so an unreadable file throws IOException. Rotating by 90 or 270 swaps width and height.
     */
    public static final Bitmap rotateByExif(Bitmap bitmap, String str) throws IOException {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        Intrinsics.checkParameterIsNotNull(str, "path");
        float exifRotation = getExifRotation(new ExifInterface(str));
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
     * Keeps the bitmap's aspect ratio and matches one side, chosen by the box shape. In a wider
     * box the height is kept; otherwise the width is kept. Results are truncated to int. Example:
     * 400x200 into 300x300 gives 300x150. 200x400 into 300x300 gives 300x600, taller than the box.
     */
    public static final Bitmap scaleBitmap(Bitmap bitmap, int i, int i2) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        // An exact size match returns the same instance, not a copy.
        if (i == bitmap.getWidth() && i2 == bitmap.getHeight()) {
            return bitmap;
        }
        // A zero or negative target leaves the bitmap unscaled.
        if (i2 <= 0 || i <= 0) {
            return bitmap;
        }
        float width = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        if (((float) i) / ((float) i2) > 1) {
            i = (int) (((float) i2) * width);
        } else {
            i2 = (int) (((float) i) / width);
        }
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, i, i2, true);
        Intrinsics.checkExpressionValueIsNotNull(createScaledBitmap, "Bitmap.createScaledBitma…Width, finalHeight, true)");
        return createScaledBitmap;
    }

    /**
     * Null for a null or recycled bitmap. Unchanged when either size is null.
     */
    public static final Bitmap scaleBitmapNullable(Bitmap bitmap, Integer num, Integer num2) {
        if (bitmap == null) {
            return null;
        }
        if (num == null || num2 == null) {
            return bitmap;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        return scaleBitmap(bitmap, num.intValue(), num2.intValue());
    }

    public static final byte[] toBytes(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        return compressToBytes$default(bitmap, null, 0, 3, null);
    }

    public static final byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int i) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        Intrinsics.checkParameterIsNotNull(compressFormat, "compressFormat");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, i, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Defaults to PNG at quality 100. PNG is lossless, so the quality value has no effect there.
     */
    public static /* synthetic */ byte[] compressToBytes$default(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            compressFormat = Bitmap.CompressFormat.PNG;
        }
        if ((i2 & 2) != 0) {
            i = 100;
        }
        return compressToBytes(bitmap, compressFormat, i);
    }

    public static /* synthetic */ String saveAsIconUrl$default(Bitmap bitmap, Context context, String str, String str2, Integer num, Integer num2, int i, Object obj) {
        if ((i & 2) != 0) {
            str = (String) null;
        }
        if ((i & 4) != 0) {
            str2 = (String) null;
        }
        if ((i & 8) != 0) {
            num = (Integer) null;
        }
        if ((i & 16) != 0) {
            num2 = (Integer) null;
        }
        return saveAsIconUrl(bitmap, context, str, str2, num, num2);
    }

    /**
     * Scales only when both sizes are given, then always stores PNG bytes. The returned URL is
     * built from the saved file's name and str2.
     */
    public static final String saveAsIconUrl(Bitmap bitmap, Context context, String str, String str2, Integer num, Integer num2) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");
        byte[] bytes = toBytes(num == null || num2 == null ? bitmap : scaleBitmap(bitmap, num.intValue(), num2.intValue()));
        Intrinsics.checkExpressionValueIsNotNull(bytes, "bitmap.byteArray");
        File bitmapFile = BundleUtils.saveToFile(bytes, context, str, str2);
        IconProvider.Companion companion = IconProvider.Companion;
        String name = bitmapFile.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "bitmapFile.name");
        return companion.getIconUrl(name, str2);
    }

    public static final BitmapDrawable toDrawable(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "receiver$0");
        return new BitmapDrawable(AppContextProvider.getContext("New BitmapDrawble").getResources(), bitmap);
    }

    public static final Bitmap drawableToBitmap(Drawable drawable) {
        Intrinsics.checkParameterIsNotNull(drawable, "receiver$0");
        return BitmapLoader.Loader.drawableToBitmap$default(BitmapLoader.loader, drawable, null, null, 6, null);
    }

    public static final Bitmap decodeStream(InputStream inputStream) {
        if (inputStream != null) {
            return BitmapFactory.decodeStream(inputStream);
        }
        return null;
    }

    public static final Single<Bitmap> loadImage(String str, Context context, Integer num, Integer num2) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return BitmapLoader.loader.loadImageSingle(context, str, num, num2);
    }

    /**
     * Bits 2 and 4 null the width and height.
     */
    public static/* synthetic */ Single loadImage$default(String str, Context context, Integer num, Integer num2, int i, Object obj) {
        if ((i & 2) != 0) {
            num = (Integer) null;
        }
        if ((i & 4) != 0) {
            num2 = (Integer) null;
        }
        return loadImage(str, context, num, num2);
    }
}
