/*
 * Launches an app selector, optionally limited to certain packages, and reports the chosen package
 * names. The allowed packages come from an explicit list or, when that is null, from the
 * activities that match a filter intent. getResult reads the selection back from a bundle in the
 * returned intent and joins the names into one string. The three fields are written to the parcel
 * and read back in the same order.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ErrorPayload;
import com.fenvolia.taskerm.util.ResultDetail;
import com.fenvolia.taskerm.util.SimpleResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixletro.android.taskerm.AppSelect;
import net.ixletro.android.taskerm.AppListReader;
import net.ixletro.android.taskerm.BundleWrapper;

public final class GenericActionActivitySelectApp extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final Intent filterIntent;
    /**
     * When non-null, this list takes precedence and filterIntent is not queried.
     */
    private final List<String> packageNames;
    private final boolean multiple;

    public GenericActionActivitySelectApp(Intent filterIntent, List<String> packageNames, boolean multiple) {
        super("GenericActionActivitySelectApp");
        this.filterIntent = filterIntent;
        this.packageNames = packageNames;
        this.multiple = multiple;
    }

    /**
     * Each set bit in mask replaces one argument with null: bit 1 clears filterIntent and bit 2
     * clears packageNames. For example, mask 3 gives both null, and mask 2 keeps only
     * filterIntent; multiple is always kept.
     */
    public GenericActionActivitySelectApp(Intent filterIntent, List packageNames, boolean multiple, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (Intent) null : filterIntent, (mask & 2) != 0 ? (List) null : packageNames, multiple);
    }

    public final Intent getFilterIntent() {
        return this.filterIntent;
    }

    public final boolean getMultiple() {
        return this.multiple;
    }

    public final List<String> getPackageNames() {
        return this.packageNames;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        ArrayList packageList;
        Intrinsics.checkParameterIsNotNull(context, "context");
        List packageNames = this.packageNames;
        // An empty explicit list is not treated as null. It is copied and passed on empty, whereas
        // an empty query result below becomes null.
        if (packageNames == null) {
            Intent filterIntent = this.filterIntent;
            if (filterIntent != null) {
                List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(filterIntent, 0);
                Intrinsics.checkExpressionValueIsNotNull(resolveInfos, "context.packageManager.q\u2026tivities(filterIntent, 0)");
                Collection foundPackages = new ArrayList();
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String packageName;
                    // Matches that have no activityInfo or no package name are skipped instead of
                    // adding null entries.
                    if (resolveInfo == null || resolveInfo.activityInfo == null) {
                        packageName = null;
                    } else {
                        packageName = resolveInfo.activityInfo.packageName;
                    }
                    if (packageName != null) {
                        foundPackages.add(packageName);
                    }
                }
                packageNames = CollectionsKt.toList((Iterable) (List) foundPackages);
                // A filter that matches nothing is passed on as null, the same as having neither a
                // list nor a filter.
                if (packageNames.isEmpty()) {
                    packageNames = null;
                }
            } else {
                packageNames = null;
            }
        }
        if (packageNames != null) {
            // The copy means AppSelect receives its own ArrayList rather than the stored list.
            packageList = new ArrayList((Collection) packageNames);
        } else {
            packageList = null;
        }
        // The first flag is the negation of multiple. The remaining flags and the trailing null
        // are fixed for every call.
        Single<Intent> single = Single.just(AppSelect.getSelectIntent((Context) context, !this.multiple, false, false, false, true, true, packageList, null));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(AppSelect.ge… true, true, pkgs, null))");
        return single;
    }

    @Override
    public Single<ActionResult> getResult(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The selection is read from the bundle extra under "ssc". Package names are collected for
        // each index from 0 up to, but not including, size().
        AppListReader appListReader = new AppListReader(new BundleWrapper(intent.getBundleExtra("ssc")));
        Iterable<Integer> range = RangesKt.until(0, appListReader.size());
        Collection packages = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        for (Integer index : range) {
            packages.add(appListReader.getPackageName(index.intValue()));
        }
        List list = (List) packages;
        // For example, ["com.a", "com.b"] gives success with "com.a/com.b". No apps gives a
        // failure with an empty string and the "Couldn't get app" detail. A limit of -1 means no
        // truncation, so "..." is never appended.
        boolean hasApps = !list.isEmpty();
        Iterable iterable = list;
        String separator = "/";
        Single single = Single.just(new SimpleResult(hasApps, CollectionsKt.joinToString(iterable, separator, "", "", -1, "...", null), (ErrorPayload) new ResultDetail("Couldn't get app")));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(SimpleResult…ing(\"Couldn't get app\")))");
        return single;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The write order (intent, string list, int) must match the read order in
        // createFromParcel.
        parcel.writeParcelable(this.filterIntent, flags);
        parcel.writeStringList(this.packageNames);
        parcel.writeInt(this.multiple ? 1 : 0);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionActivitySelectApp createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Any nonzero int restores multiple as true.
            return new GenericActionActivitySelectApp((Intent) parcel.readParcelable(GenericActionActivitySelectApp.class.getClassLoader()), parcel.createStringArrayList(), parcel.readInt() == 0 ? false : true);
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivitySelectApp[size];
        }
    }
}
