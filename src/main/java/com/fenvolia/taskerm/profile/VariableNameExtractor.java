/*
 * Singleton mapping function that describe passes to joinToString, turning each variable into its
 * toDisplayString text; invoke throws ClassCastException for other element types.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VariableNameExtractor extends Lambda implements Function1 {
    public static final VariableNameExtractor INSTANCE = new VariableNameExtractor();

    VariableNameExtractor() {
        super(1);
    }

    public final String getName(ProfileVariable it) {
        return it.toDisplayString();
    }

    @Override
    public Object invoke(Object obj) {
        return getName((ProfileVariable) obj);
    }
}
