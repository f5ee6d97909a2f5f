package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.fenvolia.taskerm.util.ActionResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A generic action that runs inside the host service ServiceGenericAction, with no screen.
 * Nothing starts until the Single from run is subscribed.
 */
public abstract class GenericActionService extends GenericAction {
    // Waiting run() calls by request id. The host posts the result here.
    private static final Map<Integer, SingleEmitter<ActionResult>> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger LAST_REQUEST_ID = new AtomicInteger();

    public GenericActionService(String id) {
        super(id);
    }

    /** Runs on the main thread of the host service. */
    public abstract Single<ActionResult> execute(Service context) throws Exception;

    @Override
    public Single<ActionResult> run(Context context) {
        return Single.create(emitter -> {
            int requestId = LAST_REQUEST_ID.incrementAndGet();
            PENDING.put(requestId, emitter);
            Intent intent = new Intent(context, ServiceGenericAction.class);
            intent.putExtra(ServiceGenericAction.EXTRA_ACTION, this);
            intent.putExtra(ServiceGenericAction.EXTRA_REQUEST_ID, requestId);
            context.startService(intent);
        });
    }

    static void deliverResult(int requestId, ActionResult result) {
        SingleEmitter<ActionResult> emitter = PENDING.remove(requestId);
        if (emitter != null) {
            emitter.onSuccess(result);
        }
    }
}
