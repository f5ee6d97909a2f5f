/*
 * Wakes the screen from an activity and then blocks for a while before reporting success. If the
 * screen is already on, it returns at once. Otherwise it turns the screen on where the platform
 * supports that, and it also supplies window flags that let the activity show over the lock screen
 * and turn the screen on. Success is reported either way.
 */
package com.fenvolia.taskerm.genericaction;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.WindowManager;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.ScreenOnCheck;

@TargetApi(Build.VERSION_CODES.O_MR1)
public final class GenericActionActivityTurnOnScreen extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    /**
     * Milliseconds to block after requesting the screen on; null means 500 ms.
     */
    private final Integer blockMs;

    public GenericActionActivityTurnOnScreen(Integer blockMs) {
        super("GenericActionActivityTurnOnScreen");
        this.blockMs = blockMs;
    }

    public final Integer getBlockMs() {
        return this.blockMs;
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) throws InterruptedException {
        Single single;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Already on: success with no sleep and no setTurnScreenOn call.
        if (new ScreenOnCheck((Context) context).isScreenOn()) {
            single = Single.just(ResultFactory.success(null));
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultSuccess(null))");
            return single;
        }
        // Without setTurnScreenOn support only the flags from getWindowFlags remain, and the sleep
        // below still runs.
        if (AndroidVersion.INSTANCE.supportsTurnScreenOn()) {
            context.setTurnScreenOn(true);
        }
        Integer blockMs = this.blockMs;
        // For example, null sleeps 500 ms and 2000 sleeps 2000 ms. A negative value makes
        // Thread.sleep throw IllegalArgumentException.
        Thread.sleep(blockMs != null ? (long) blockMs.intValue() : 500L);
        single = Single.just(ResultFactory.success(null));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultSuccess(null))");
        return single;
    }

    @Override
    public Integer[] getWindowFlags() {
        // Both flags are supplied for every run, including when the screen is already on.
        return new Integer[]{Integer.valueOf(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED), Integer.valueOf(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        Integer blockMs = this.blockMs;
        // For example, 1200 writes 1 then 1200, and null writes only 0. createFromParcel reads the
        // flag first and reads a value only after a nonzero flag.
        int value = 0;
        if (blockMs != null) {
            parcel.writeInt(1);
            value = blockMs.intValue();
        }
        parcel.writeInt(value);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionActivityTurnOnScreen createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            return new GenericActionActivityTurnOnScreen(parcel.readInt() != 0 ? Integer.valueOf(parcel.readInt()) : null);
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityTurnOnScreen[size];
        }
    }
}
