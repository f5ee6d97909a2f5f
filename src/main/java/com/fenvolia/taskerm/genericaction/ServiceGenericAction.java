/*
 * The action and its request id arrive as Intent extras set by GenericActionService.run. Success
 * and failure of execute both end in finish, which hands the result to the pending emitter.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.reactivex.Single;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

/**
 * Host of a GenericActionService: runs its execute for each start, posts the result to the
 * waiting run() and stops when no start is left.
 */
public class ServiceGenericAction extends Service {
    static final String EXTRA_ACTION = "genericaction";
    static final String EXTRA_REQUEST_ID = "genericactionrequest";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GenericActionService action = intent.getParcelableExtra(EXTRA_ACTION);
        // Ids start at 1, so the default 0 matches no pending run and that result is dropped.
        int requestId = intent.getIntExtra(EXTRA_REQUEST_ID, 0);
        Single<ActionResult> single;
        try {
            single = action.execute(this);
        } catch (Exception e) {
            // A throw from execute becomes a failed Single so it still reaches finish.
            single = Single.error(e);
        }
        // On failure the result carries the error message, or toString when the message is null.
        single.subscribe(result -> finish(requestId, startId, result), e -> finish(requestId, startId, ResultFactory.error(e.getMessage() != null ? e.getMessage() : e.toString())));
        return START_NOT_STICKY;
    }

    private void finish(int requestId, int startId, ActionResult result) {
        GenericActionService.deliverResult(requestId, result);
        // stopSelf(startId) stops the service only when no later start has arrived.
        stopSelf(startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
