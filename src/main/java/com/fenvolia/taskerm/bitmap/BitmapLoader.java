/*
 * Turns an image reference string into a Bitmap, choosing how to load it from the kind of
 * reference: web URL, file path, Android resource URI, content URI, Base64 data URI, or else a
 * path resolved to a file. loadImageSingle runs the chosen branch inside a callable handed to
 * RxRunner.toSingle, rethrows every failure unchanged from that callable, and scales the result
 * only when both width and height are given. File and content paths with a known size go through a
 * two-pass sampled decode: bounds first, then pixels at a sample size from calculateInSampleSize.
 * Non-bitmap resource drawables are drawn onto a blank ARGB_8888 canvas. Every helper is reached
 * through the single field-less Loader instance in loader.
 */
package com.fenvolia.taskerm.bitmap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.net.WebRequests;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.MimeTypes;
import com.fenvolia.taskerm.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    /**
     * The one shared instance; Loader has no fields, so callers share no mutable state through it.
     */
    public static final Loader loader = new Loader();

    public static final class Loader {
        private Loader() {
        }

        public /* synthetic */ Loader(DefaultConstructorMarker marker) {
            this();
        }

        // Rethrows any throwable, checked or not, without wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Puts the value's String.valueOf text in a RuntimeException message, so a null path gives
         * an error Single saying "No path" without running any loading code.
         */
        private final <T> Single<Bitmap> errorSingle(T t) {
            return Single.error(new RuntimeException(String.valueOf(t)));
        }

        public final Single<Bitmap> loadImageSingle(final Context context, String path, final Integer width, final Integer height) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // A null path fails at once; otherwise all decoding is deferred into the callable
            // given to RxRunner.toSingle.
            return path == null ? errorSingle("No path") : RxRunner.toSingle(new Function0<Bitmap>() {

                // Used by both the file-path branch and the resolved-file fallback, so both decode
                // through loadBitmap at the requested size and fail with the same message when it
                // returns null.
                class PathBitmapLoader extends Lambda<Bitmap> implements Function1<String, Bitmap> {
                    PathBitmapLoader() {
                        super(1);
                    }

                    @Override // Function1
                    public Bitmap invoke(String str) {
                        return loadPath(str);
                    }

                    public final Bitmap loadPath(String path) {
                        Intrinsics.checkParameterIsNotNull(path, "path");
                        Bitmap loadBitmap = loader.loadBitmap(context, path, width, height);
                        if (loadBitmap != null) {
                            return loadBitmap;
                        }
                        throw new RuntimeException("Could not get file image");
                    }
                }

                public final Bitmap invoke() {
                    try {
                        Bitmap bitmap;
                        PathBitmapLoader pathBitmapLoader = new PathBitmapLoader();
                        // The checks run in this order, so a string matching several of them takes
                        // the first; a Base64 data URI, for example, is reached only when none of
                        // the earlier checks matches it.
                        if (MimeTypes.isWebUrl(path)) {
                            Bitmap decodeStream = BitmapUtilsKt.decodeStream(WebRequests.openStream(path));
                            if (decodeStream != null) {
                                bitmap = decodeStream;
                            } else {
                                throw new RuntimeException("Could not get web image");
                            }
                        } else if (MimeTypes.isFilePath(path)) {
                            bitmap = pathBitmapLoader.invoke(path);
                        } else if (MimeTypes.isAndroidResource(path)) {
                            Loader loader = BitmapLoader.loader;
                            PackageManager packageManager = context.getPackageManager();
                            Intrinsics.checkExpressionValueIsNotNull(packageManager, "context.packageManager");
                            // Mask 12 sets bits 4 and 8, so width and height default to null and
                            // the resource loads at its own size; scaling happens once, after the
                            // branches.
                            bitmap = Loader.loadAndroidResourceImage$default(loader, packageManager, path, null, null, 12, null);
                            if (bitmap == null) {
                                throw new RuntimeException("Could not get android resource image");
                            }
                        } else if (MimeTypes.isContentUri(path)) {
                            // try-with-resources closes the content stream even when decoding
                            // throws; a null stream from openInputStream reaches decodeStream,
                            // which returns null and so triggers the error below.
                            try (InputStream contentStream = context.getContentResolver().openInputStream(Uri.parse(path))) {
                                bitmap = BitmapUtilsKt.decodeStream(contentStream);
                            }
                            if (bitmap == null) {
                                throw new RuntimeException("Could not get content resource image");
                            }
                        } else if (MimeTypes.isBase64Image(path)) {
                            bitmap = loader.decodeBase64Bitmap(path);
                            if (bitmap == null) {
                                throw new RuntimeException("Invalid Base64 image");
                            }
                        } else {
                            // Last resort: MimeTypes.getFile is run through BundleUtils.tryOrNull,
                            // and either a null result or a file that does not exist ends in "Path
                            // not supported".
                            File file = BundleUtils.tryOrNull$default(null, new Function0<File>() {
                                @Override // Function0
                                public final File invoke() {
                                    try {
                                        return MimeTypes.getFile(path, true);
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }
                            }, 1, null);
                            if (file == null || !file.exists()) {
                                throw new RuntimeException("Path not supported: " + path);
                            }
                            String absolutePath = file.getAbsolutePath();
                            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
                            bitmap = pathBitmapLoader.invoke(absolutePath);
                        }
                        // scaleBitmapNullable returns the same bitmap when a size is missing and
                        // null when the bitmap is recycled, so the fallback hands back the
                        // unscaled bitmap rather than null.
                        Bitmap scaleBitmapNullable = BitmapUtilsKt.scaleBitmapNullable(bitmap, width, height);
                        return scaleBitmapNullable != null ? scaleBitmapNullable : bitmap;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            });
        }

        /**
         * Returns null instead of throwing for a null string, a string MimeTypes does not treat as
         * a Base64 image, a payload that fails to decode, or bytes BitmapFactory cannot read; both
         * decoding steps run through BundleUtils.tryOrNull.
         */
        public final Bitmap decodeBase64Bitmap(String str) {
            String base64;
            if (str == null) {
                return null;
            }
            if (!MimeTypes.isBase64Image(str) || (base64 = stripDataUrlPrefix(str)) == null) {
                return null;
            }
            final byte[] bytes = BundleUtils.tryOrNull$default(null, new Function0<byte[]>() {
                public final byte[] invoke() {
                    String str = base64;
                    if (str != null) {
                        return StringUtils.decodeBase64(str);
                    }
                    return null;
                }
            }, 1, null);
            if (bytes != null) {
                return BundleUtils.tryOrNull$default(null, new Function0<Bitmap>() {
                    public final Bitmap invoke() {
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                }, 1, null);
            }
            return null;
        }

        // Strips a PNG or JPEG data URI prefix, leaving the Base64 payload
        public final String stripDataUrlPrefix(String str) {
            // For example "data:image/png;base64,AAAA" becomes "AAAA"; the PNG prefix is tried
            // before the JPEG one.
            return StringUtils.stripPrefix(StringUtils.stripPrefix(str, BitmapUtilsKt.pngDataUrlPrefix()), BitmapUtilsKt.jpegDataUrlPrefix());
        }

        public final Bitmap loadBitmap(Context context, String path, Integer width, Integer height) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (path == null) {
                return null;
            }
            // The sampled path needs both sizes; with either one missing, the whole file is
            // decoded from its toFilePath form, and a content URI is opened through the resolver
            // only when both sizes are given.
            return (width == null || height == null) ? BitmapFactory.decodeFile(StringUtils.toFilePath(path)) : loadSampledBitmap(context, path, width.intValue(), height.intValue());
        }

        /**
         * Mask bit 4 sets width to null and bit 8 sets height to null; the loader and manager
         * arguments have no defaults.
         */
        public static /* synthetic */ Bitmap loadAndroidResourceImage$default(Loader loader, PackageManager packageManager, String url, Integer width, Integer height, int i, Object obj) throws PackageManager.NameNotFoundException {
            if ((i & 4) != 0) {
                width = (Integer) null;
            }
            if ((i & 8) != 0) {
                height = (Integer) null;
            }
            return loader.loadAndroidResourceImage(packageManager, url, width, height);
        }

        public final Bitmap loadAndroidResourceImage(PackageManager packageManager, String url, Integer width, Integer height) throws PackageManager.NameNotFoundException {
            Intrinsics.checkParameterIsNotNull(packageManager, "manager");
            Intrinsics.checkParameterIsNotNull(url, "url");
            Uri uri = Uri.parse(url);
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
            String authority = uri.getAuthority();
            if (authority == null) {
                return null;
            }
            String lastPathSegment = uri.getLastPathSegment();
            Resources resourcesForApplication = packageManager.getResourcesForApplication(authority);
            if (resourcesForApplication == null) {
                return null;
            }
            Bitmap drawableToBitmap$default = drawableToBitmap$default(this, resourcesForApplication.getDrawable(resourcesForApplication.getIdentifier(lastPathSegment, "drawable", authority)), null, null, 6, null);
            return (width == null || height == null) ? drawableToBitmap$default : BitmapUtilsKt.scaleBitmap(drawableToBitmap$default, width.intValue(), height.intValue());
        }

        public static /* synthetic */ Bitmap drawableToBitmap$default(Loader loader, Drawable drawable, Integer width, Integer height, int i, Object obj) {
            if ((i & 2) != 0) {
                width = (Integer) null;
            }
            if ((i & 4) != 0) {
                height = (Integer) null;
            }
            return loader.drawableToBitmap(drawable, width, height);
        }

        /**
         * A BitmapDrawable returns its own backing bitmap and ignores width and height. Any other
         * drawable is drawn onto a new bitmap of the given size, or else of its intrinsic size,
         * with values at or below zero clamped to 1. For example, a drawable with intrinsic size
         * -1 and no requested size becomes a 1x1 bitmap.
         */
        public final Bitmap drawableToBitmap(Drawable drawable, Integer width, Integer height) {
            Intrinsics.checkParameterIsNotNull(drawable, "drawable");
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                Intrinsics.checkExpressionValueIsNotNull(bitmap, "drawable.bitmap");
                return bitmap;
            }
            int bitmapHeight = 1;
            int intrinsicWidth = width != null ? width : drawable.getIntrinsicWidth();
            if (intrinsicWidth <= 0) {
                intrinsicWidth = 1;
            }
            int intrinsicHeight = height != null ? height.intValue() : drawable.getIntrinsicHeight();
            if (intrinsicHeight > 0) {
                bitmapHeight = intrinsicHeight;
            }
            Bitmap createBlankBitmap = createBlankBitmap(intrinsicWidth, bitmapHeight);
            Canvas canvas = new Canvas(createBlankBitmap);
            // The bounds must cover the whole canvas; otherwise the drawable draws at whatever
            // bounds it had before, which may be empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return createBlankBitmap;
        }

        private final Bitmap createBlankBitmap(int width, int height) {
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Intrinsics.checkExpressionValueIsNotNull(createBitmap, "Bitmap.createBitmap(widt… Bitmap.Config.ARGB_8888)");
            return createBitmap;
        }

        public final Bitmap loadSampledBitmap(Context context, String path, int width, int height) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            if (path == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the header, filling outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            // The prefix check is case-sensitive; anything that is not a content URI is treated as
            // a file after toFilePath.
            boolean isContentUri = StringsKt.startsWith(path, "content://", false);
            String filePath = StringUtils.toFilePath(path);
            if (isContentUri) {
                // The bounds pass consumes this stream, so the pixel pass below opens a second
                // one.
                try (InputStream boundsStream = context.getContentResolver().openInputStream(Uri.parse(path))) {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } catch (IOException unused) {
                    return null;
                }
            } else {
                BitmapFactory.decodeFile(filePath, options);
            }
            // inSampleSize is set before inJustDecodeBounds is turned off, so the second decode
            // allocates only the reduced image.
            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            if (!isContentUri) {
                Bitmap decodeFile = BitmapFactory.decodeFile(filePath, options);
                // The null check throws when the decode fails, so an unreadable file ends in an
                // exception rather than null; the sampled result is then resized by scaleBitmap.
                Intrinsics.checkExpressionValueIsNotNull(decodeFile, "bitmap");
                return BitmapUtilsKt.scaleBitmap(decodeFile, width, height);
            }
            try (InputStream pixelStream = context.getContentResolver().openInputStream(Uri.parse(path))) {
                Bitmap decodeStream = BitmapFactory.decodeStream(pixelStream, null, options);
                Intrinsics.checkExpressionValueIsNotNull(decodeStream, "bitmap");
                return BitmapUtilsKt.scaleBitmap(decodeStream, width, height);
            } catch (IOException unused2) {
                return null;
            }
        }

        /**
         * Returns 1 when the image already fits; otherwise it returns the smaller of the rounded
         * height and width ratios, so at least one side stays at or near its requested size. For
         * example, 4000x3000 with a 1000x1000 request gives ratios 3 (height) and 4 (width) and
         * returns 3.
         */
        public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            Intrinsics.checkParameterIsNotNull(options, "options");
            int height = options.outHeight;
            int width = options.outWidth;
            if (height <= reqHeight && width <= reqWidth) {
                return 1;
            }
            int round = Math.round(((float) height) / ((float) reqHeight));
            int round2 = Math.round(((float) width) / ((float) reqWidth));
            if (round < round2) {
                return round;
            }
            return round2;
        }
    }
}
