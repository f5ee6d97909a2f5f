/*
 * Asks the user for screen-capture consent and turns the granted answer into a MediaProjection.
 * getIntentToStartForResult builds the consent intent. getResult receives the intent that came
 * back and asks the projection manager for a projection. Both methods look up the manager
 * themselves, so no state carries over between the two calls. The instance holds no fields, so
 * parceling stores only a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.api.ApiException;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.AndroidUtils;
import com.fenvolia.taskerm.util.ErrorPayload;
import com.fenvolia.taskerm.util.ErrorPayloadException;
import com.fenvolia.taskerm.util.ResultFactory;

public final class GenericActionActivityRequestScreenCapture extends GenericActionActivityForResult {
    /**
     * Parcelable lookups find the creator through this static field named CREATOR, so renaming or
     * removing it breaks unparceling.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityRequestScreenCapture() {
        super("GenericActionActivityRequestScreenCapture");
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Single single;
        Intrinsics.checkParameterIsNotNull(context, "context");
        MediaProjectionManager mediaProjectionManager = AndroidUtils.getMediaProjectionManager((Context) context);
        // A null manager and a null intent fall through to the same error. This failure reaches
        // the subscriber as a Single error, whereas getResult reports its failures as a successful
        // Single holding a failure result.
        if (mediaProjectionManager != null) {
            Intent screenCaptureIntent = mediaProjectionManager.createScreenCaptureIntent();
            if (screenCaptureIntent != null) {
                single = Single.just(screenCaptureIntent);
                return single;
            }
        }
        single = Single.error((Throwable) new RuntimeException("Couldn't get projection manager"));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.error(RuntimeExce\u2026get projection manager\"))");
        return single;
    }

    @Override
    public Single<ActionResult> getResult(Context context, Intent intent) {
        Single single;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        try {
            // Keeps the catch below legal: the calls may throw this exception without declaring it.
            if (false) {
                throw (ApiException) null;
            }
            MediaProjectionManager mediaProjectionManager = AndroidUtils.getMediaProjectionManager(context);
            if (mediaProjectionManager != null) {
                // The projection is built from the returned intent with a fixed RESULT_OK, not with
                // a code passed into this method.
                MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, intent);
                // A null projection is handled like a null manager: both produce the same failure
                // result, not an error signal.
                if (mediaProjection != null) {
                    single = Single.just(ResultFactory.success(mediaProjection));
                    Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultSuccess(result))");
                    return single;
                }
            }
            single = Single.just(ResultFactory.failure("Couldn't get media projection"));
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResult\u2026t get media projection\"))");
            return single;
        } catch (ApiException e) {
            // An ApiException from the lookups is wrapped in an error payload, so callers still
            // get an ActionResult rather than a failed Single.
            single = Single.just(ResultFactory.failure((ErrorPayload) new ErrorPayloadException((Throwable) e)));
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResult…rorPayloadException(ex)))");
            return single;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The 1 is a presence marker. createFromParcel builds an instance only when it reads a
        // nonzero int, so writing 0 here would make unparceling return null.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestScreenCapture[size];
        }

        @Override
        public final GenericActionActivityRequestScreenCapture createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            GenericActionActivityRequestScreenCapture genericActionActivityRequestScreenCapture = null;
            // Reads the marker that writeToParcel wrote: 1 gives a fresh instance and 0 gives
            // null.
            if (parcel.readInt() != 0) {
                genericActionActivityRequestScreenCapture = new GenericActionActivityRequestScreenCapture();
            }
            return genericActionActivityRequestScreenCapture;
        }
    }
}
