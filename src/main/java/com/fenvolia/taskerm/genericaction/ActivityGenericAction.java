/*
 * Hosts one GenericActionActivity per launch. onCreate reads the parcelled action and request id
 * from the intent, applies the action's window flags, runs execute and subscribes to its result.
 * The first result, error or close goes to GenericActionActivity.deliverResult under the request
 * id, and then the activity finishes. Permission and activity results are forwarded to the action
 * in between.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

/**
 * Host of a GenericActionActivity: runs its execute, posts the result to the waiting run()
 * and finishes.
 */
public class ActivityGenericAction extends Activity {
    /**
     * These are the intent extra keys that GenericActionActivity.run writes.
     */
    static final String EXTRA_ACTION = "genericaction";
    static final String EXTRA_REQUEST_ID = "genericactionrequest";

    private GenericActionActivity action;
    /**
     * This is 0 when the extra is missing; deliverResult then finds no waiting emitter, because
     * run's ids start at 1.
     */
    private int requestId;
    /**
     * Guards deliver so the waiting run() gets exactly one result, even though onDestroy calls
     * deliver again after a success has already finished the activity.
     */
    private boolean delivered;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.action = intent.getParcelableExtra(EXTRA_ACTION);
        this.requestId = intent.getIntExtra(EXTRA_REQUEST_ID, 0);
        for (Integer flag : this.action.getWindowFlags()) {
            getWindow().addFlags(flag);
        }
        Single<ActionResult> single;
        try {
            // A synchronous throw from execute becomes an error result, the same as an error
            // emitted by the Single.
            single = this.action.execute(this);
        } catch (Exception e) {
            single = Single.just(errorResult(e));
        }
        // The subscription is made in onCreate on the main thread; execute's Single decides where
        // it emits.
        this.disposable = single.subscribe(this::deliver, e -> deliver(errorResult(e)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.action instanceof GenericActionActivityForResult) {
            ((GenericActionActivityForResult) this.action).onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike activity results, permission results reach every action type, since
        // GenericActionActivity has a no-op default.
        this.action.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.disposable != null) {
            // Disposing first stops a late emission from reaching deliver after destruction.
            this.disposable.dispose();
        }
        // Closed before the action gave a result: the waiting run() gets an error.
        deliver(ResultFactory.error("Activity closed"));
    }

    private void deliver(ActionResult result) {
        if (this.delivered) {
            return;
        }
        this.delivered = true;
        GenericActionActivity.deliverResult(this.requestId, result);
        finish();
    }

    private static ActionResult errorResult(Throwable e) {
        // Falls back to toString when the message is null, so the error text names at least the
        // exception class.
        return ResultFactory.error(e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
