package com.fenvolia.taskerm.rx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.CompletableSubject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.Log2;

/**
 * Runs work on a background thread or on the main thread, as Completables.
 */
public class RxRunner {
    private static final String TAG = "RxRunner";

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Completable toCompletable(Completable completable) {
        return completable;
    }

    /** Runs block on a background thread now; an error is only logged. */
    public static void run(Function0<Unit> block) {
        Completable.fromAction(block::invoke).subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, error -> Log2.exception(TAG, "run", error));
    }

    /** A Single that runs block on a background thread on subscription and gives its value or its error. */
    public static <T> Single<T> toSingle(Function0<? extends T> block) {
        return Single.<T>fromCallable(block::invoke).subscribeOn(Schedulers.io());
    }

    /** The Single that block gives, made and subscribed on a background thread. */
    public static <T> Single<T> getInBackground(Function0<? extends Single<T>> block) {
        return Single.defer(block::invoke).subscribeOn(Schedulers.io());
    }

    /** Runs the action on a background thread now; the result completes when it has run. */
    public static Completable runInBackground(Action action) {
        Completable done = Completable.fromAction(action).subscribeOn(Schedulers.io()).cache();
        done.subscribe(() -> {
        }, error -> Log2.exception(TAG, "runInBackground", error));
        return done;
    }

    /**
     * Runs the action on the main thread now (at once when already there, else posted); the
     * result completes when it has run.
     */
    public static Completable runOnMain(Action action) {
        CompletableSubject done = CompletableSubject.create();
        Runnable run = () -> {
            try {
                action.run();
                done.onComplete();
            } catch (Throwable t) {
                done.onError(t);
            }
        };
        if (onMain())
            run.run();
        else
            main().post(run);
        return done;
    }

    public static void postOnMain(Action action) {
        main().post(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                Log2.exception(TAG, "postOnMain", t);
            }
        });
    }

    public static void runOnUi(Function0<?> block) {
        if (onMain())
            block.invoke();
        else
            main().post(block::invoke);
    }

    /** Subscribes to single; its value goes to handler on the main thread, an error to handleError. */
    public static <T> void subscribe(Single<T> single, Context context, Function1<? super T, Unit> handler) {
        observeWith(single, context, handler);
    }

    /** Subscribes to completable; onDone runs on the main thread when it completes, an error goes to handleError. */
    public static Disposable observeWithAction(Completable completable, Context context, Function0<Unit> onDone) {
        return completable.subscribe(() -> runOnUi(onDone), error -> handleError(context, error));
    }

    /** As subscribe, giving the subscription so that it can be disposed of. */
    public static <T> Disposable observeWith(Single<T> single, Context context, Function1<? super T, Unit> handler) {
        return single.subscribe(value -> runOnUi(() -> handler.invoke(value)), error -> handleError(context, error));
    }

    /** Subscribes to completable (showing what it shows); onDone runs on the main thread once it completes. */
    public static void showAndWait(Completable completable, Context context, Function0<Unit> onDone) {
        observeWithAction(completable, context, onDone);
    }

    /** Logs the error and tells the user. */
    public static void handleError(Context context, Throwable error) {
        Log2.exception(TAG, "handleError", error);
        postOnMain(() -> Toast.makeText(context, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show());
    }
}
