/*
 * Stateless singleton mapping function that ProfileVariableListHelper.unpack hands to
 * BundleUtils.readList, so each packed element becomes one variable.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.BundleWrapper;

/**
 * Turns each packed bundle read by unpack into an ProfileVariable using ProfileVariable.Companion.fromPacked.
 */
final class ParsedVariableMapper extends Lambda implements Function1 {
    public static final ParsedVariableMapper INSTANCE = new ParsedVariableMapper();

    ParsedVariableMapper() {
        super(1);
    }

    public final ProfileVariable toVariable(BundleWrapper it) {
        return ProfileVariable.Companion.fromPacked(it);
    }

    /**
     * Called through the Function1 interface; the cast throws ClassCastException for anything but
     * a BundleWrapper.
     */
    @Override
    public Object invoke(Object obj) {
        return toVariable((BundleWrapper) obj);
    }
}
