package com.fenvolia.taskerm.helper.choice;

import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.jvm.functions.Function1;

/**
 * A button beside an arg's field that gets the arg a value: source gives, for the arg index, a
 * Single or an Observable of the text (the first text counts).
 */
public class ActionChoiceSource {
    private final int argIndex;
    private final Function1<Integer, ?> source;

    public ActionChoiceSource(int argIndex, Function1<Integer, ?> source) {
        this.argIndex = argIndex;
        this.source = source;
    }

    public int getArgIndex() {
        return argIndex;
    }

    /** The text for the arg; fails when the source gives none. */
    public Single<String> choose() {
        Object result = source.invoke(argIndex);
        if (result instanceof Single)
            return ((Single<?>) result).map(Object::toString);
        if (result instanceof Observable)
            return ((Observable<?>) result).firstOrError().map(Object::toString);
        return Single.error(new IllegalStateException("no choice for arg " + argIndex));
    }
}
