package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.rx.RxRunner;

import java.util.concurrent.CancellationException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the helpers that run work for a screen: each run is kept until release(), and its
 * error goes to RxRunner.handleError.
 */
public class ActivityWorkHelper {
    private Activity activity;
    private final CompositeDisposable runs = new CompositeDisposable();

    public ActivityWorkHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void init() {
    }

    /** Stops the runs still going and lets go of the screen. */
    public void release() {
        runs.clear();
    }

    private void onError(Throwable error) {
        RxRunner.handleError(activity, error);
    }

    public void run(Completable completable) {
        runs.add(completable.subscribe(() -> {
        }, this::onError));
    }

    /** Runs completable, then then on the main thread. */
    public void runThen(Completable completable, Function0<Unit> then) {
        runs.add(completable.subscribe(() -> RxRunner.runOnUi(then), this::onError));
    }

    /** Runs single and hands its value to consumer on the main thread; a declined dialog ends it quietly. */
    public <T> void runWithResult(Single<T> single, Consumer<T> consumer) {
        runs.add(single.subscribe(value -> RxRunner.runOnMain(() -> consumer.accept(value)), error -> {
            if (!(error instanceof CancellationException))
                onError(error);
        }));
    }

    /** Runs block on a background thread. */
    public void runInBackground(Function0<?> block) {
        run(RxRunner.runInBackground(block::invoke));
    }
}
