package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.fenvolia.taskerm.util.ActionResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A generic action that runs inside ActivityGenericAction. Nothing starts until the Single from
 * run is subscribed.
 */
public abstract class GenericActionActivity extends GenericAction {
    // Waiting run() calls by request id. The host posts the result here.
    private static final Map<Integer, SingleEmitter<ActionResult>> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger LAST_REQUEST_ID = new AtomicInteger();

    public GenericActionActivity(String id) {
        super(id);
    }

    public GenericActionActivity() {
        super();
    }

    /** Runs on the main thread of the host activity. */
    public abstract Single<ActionResult> execute(ActivityGenericAction context) throws Exception;

    /** The answer to a runtime permission request the action made from its host. */
    public void onRequestPermissionsResult(Activity host, int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Window flags the host adds before execute. */
    public Integer[] getWindowFlags() {
        return new Integer[0];
    }

    @Override
    public Single<ActionResult> run(Context context) {
        return Single.create(emitter -> {
            int requestId = LAST_REQUEST_ID.incrementAndGet();
            PENDING.put(requestId, emitter);
            Intent intent = new Intent(context, ActivityGenericAction.class);
            intent.putExtra(ActivityGenericAction.EXTRA_ACTION, this);
            intent.putExtra(ActivityGenericAction.EXTRA_REQUEST_ID, requestId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }

    static void deliverResult(int requestId, ActionResult result) {
        SingleEmitter<ActionResult> emitter = PENDING.remove(requestId);
        if (emitter != null) {
            emitter.onSuccess(result);
        }
    }
}
