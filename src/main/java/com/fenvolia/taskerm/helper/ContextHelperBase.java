package com.fenvolia.taskerm.helper;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.securesettings.SecureSettingResult;
import com.fenvolia.taskerm.util.Callback;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Helper of one screen (an Activity, seen by the helper as A: the screen's own class or an
 * interface it implements).
 */
public class ContextHelperBase<A> extends ActivityHelper {
    private final A activity;

    @SuppressWarnings("unchecked")
    public ContextHelperBase(Object activity) {
        super((Context) activity);
        this.activity = (A) activity;
    }

    public A getActivity() {
        return activity;
    }

    public Context getContext() {
        return (Context) activity;
    }

    /** Work that runs once, on a background thread, when its Single is first subscribed. */
    public <T> BackgroundTask<T> backgroundTask(Function0<? extends T> block) {
        return new BackgroundTask<>(block);
    }

    /** Hands single's value to callback on the main thread; an error is told to the user. */
    public <T> void runWithResult(Single<T> single, Callback<T> callback) {
        single.subscribe(value -> RxRunner.runOnUi(() -> {
            callback.onResult(value);
            return Unit.INSTANCE;
        }), error -> RxRunner.handleError(getContext(), error));
    }

    /** Runs block on a background thread now. */
    public void runInBackground(Function0<Unit> block) {
        RxRunner.run(block);
    }

    /** HasArgsEditHelper.setupArgViews in the Java form: bit 8 of mask leaves onSecureSetting null. */
    public static void setupArgViews$default(HasArgsEditHelper helper, Spinner[] spinners, EditText[] texts, boolean requestSecureSettings,
                                             Consumer<SecureSettingResult> onSecureSetting, int mask, Object marker) {
        helper.setupArgViews(spinners, texts, requestSecureSettings, (mask & 8) != 0 ? null : onSecureSetting);
    }

    public static final class BackgroundTask<T> {
        private final Single<T> single;

        BackgroundTask(Function0<? extends T> block) {
            single = Single.<T>fromCallable(block::invoke).subscribeOn(Schedulers.io()).cache();
        }

        /** Every subscriber gets the one result. */
        public Single<T> getSingle() {
            return single;
        }
    }
}
