package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import kotlin.jvm.functions.Function0;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

/**
 * A generic action that starts another activity for a result. The host starts the intent and
 * hands its onActivityResult back here.
 */
public abstract class GenericActionActivityForResult extends GenericActionActivity {
    protected static final int REQUEST_CODE = 1;
    // Not parcelled: it lives in the host's copy of the action.
    private SingleEmitter<ActionResult> emitter;

    public GenericActionActivityForResult(String id) {
        super(id);
    }

    public abstract Single<Intent> getIntentToStartForResult(Activity context);

    /** Called for RESULT_OK with data, when checkResultSpecific gave nothing. */
    public Single<ActionResult> getResult(Context context, Intent intent) {
        return Single.just(ResultFactory.success(intent));
    }

    /** A result that replaces the default check, or null to keep it. */
    protected ActionResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        return null;
    }

    protected ActionResult getSimpleResultErrorIf(boolean isError, Function0<String> message) {
        return isError ? ResultFactory.error(message.invoke()) : ResultFactory.success(null);
    }

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        return getIntentToStartForResult(context).flatMap(intent -> Single.create(emitter -> {
            this.emitter = emitter;
            context.startActivityForResult(intent, REQUEST_CODE);
        }));
    }

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        SingleEmitter<ActionResult> emitter = this.emitter;
        if (emitter == null) {
            return;
        }
        this.emitter = null;
        ActionResult specific = checkResultSpecific(activity, requestCode, resultCode, intent);
        Single<ActionResult> result;
        if (specific != null) {
            result = Single.just(specific);
        } else if (resultCode != Activity.RESULT_OK || intent == null) {
            result = Single.just(ResultFactory.error("No result from activity"));
        } else {
            result = getResult(activity, intent);
        }
        result.subscribe(emitter::onSuccess, emitter::onError);
    }
}
