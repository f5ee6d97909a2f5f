/*
 * Opens the system input-method picker from an activity context. execute waits briefly, looks up
 * the input method service and reports success or a failure result. The instance holds no fields,
 * so parceling stores only a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.LocationUtils;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import net.ixletro.android.taskerm.ServiceLookup;

public final class GenericActionActivityShowKeyboardSelector extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityShowKeyboardSelector() {
        super("GenericActionActivityShowKeyboardSelector");
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        Single single;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Blocks the calling thread for 500 ms inside execute itself. The returned Single is
        // already completed, so the delay does not happen on subscription.
        LocationUtils.sleep(500L);
        // A null service does not throw: it leads to the failure result below.
        InputMethodManager inputMethodManager = (InputMethodManager) ServiceLookup.getService(context, Context.INPUT_METHOD_SERVICE, "E", "exeimm");
        if (inputMethodManager != null) {
            inputMethodManager.showInputMethodPicker();
            single = Single.just(new SimpleResultSuccess());
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultSuccess())");
            return single;
        }
        single = Single.just(ResultFactory.failure("Couldn't get input manager"));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResult…dn't get input manager\"))");
        return single;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Presence marker. createFromParcel returns null unless it reads a nonzero int.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionActivityShowKeyboardSelector createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            GenericActionActivityShowKeyboardSelector genericActionActivityShowKeyboardSelector = null;
            // 0 yields null, not an instance.
            if (parcel.readInt() != 0) {
                genericActionActivityShowKeyboardSelector = new GenericActionActivityShowKeyboardSelector();
            }
            return genericActionActivityShowKeyboardSelector;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityShowKeyboardSelector[size];
        }
    }
}
