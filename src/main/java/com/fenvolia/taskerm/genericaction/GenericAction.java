package com.fenvolia.taskerm.genericaction;

import android.content.Context;
import android.os.Parcelable;

import io.reactivex.Single;

import com.fenvolia.taskerm.util.ActionResult;

/**
 * An action that runs in a host component and hands back one result. Subclasses are parcelled
 * to their host, so each supplies writeToParcel and a CREATOR.
 */
public abstract class GenericAction implements Parcelable {
    private final String id;

    public GenericAction(String id) {
        this.id = id;
    }

    /** Without an id, the class name serves. */
    public GenericAction() {
        this.id = getClass().getSimpleName();
    }

    /** The id is used in logs. */
    public final String getId() {
        return this.id;
    }

    /** Starts the action in its host; the Single emits the host's result. */
    public abstract Single<ActionResult> run(Context context);
}
