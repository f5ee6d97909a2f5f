/*
 * Runs from a Service and resets cached state. It logs under the action id, then calls the
 * AppSelect, static-data and service reinit routines in turn. The instance holds no fields, so
 * parceling stores only a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.AppSelect;
import net.ixletro.android.taskerm.Log2;
import net.ixletro.android.taskerm.ServiceReinit;
import net.ixletro.android.taskerm.StaticDataReinit;

public final class GenericActionPackageReinit extends GenericActionService {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionPackageReinit() {
        super("GenericActionPackageReinit");
    }

    @Override
    public Single<ActionResult> execute(Service context) {
        Single single;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Log2.info(getId(), "reinit static data");
        // The three reinit calls run in this order on the calling thread. Nothing checks their
        // outcome, so success is returned unless one of them throws.
        AppSelect.reinit();
        StaticDataReinit.reinit((Context) context);
        ServiceReinit.reinit((Context) context);
        single = Single.just(ResultFactory.success(null));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResultSuccess(null))");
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
        public final Object[] newArray(int size) {
            return new GenericActionPackageReinit[size];
        }

        @Override
        public final GenericActionPackageReinit createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            GenericActionPackageReinit action = null;
            if (parcel.readInt() != 0) {
                action = new GenericActionPackageReinit();
            }
            return action;
        }
    }
}
