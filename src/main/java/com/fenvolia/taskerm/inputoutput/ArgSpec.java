package com.fenvolia.taskerm.inputoutput;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Ties a field of an action's input to the action's arg at index. Put on the field, or on the
 * field's x$annotations() holder. Raw args are read without variable replacement.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ArgSpec {
    int index();

    boolean isStringArg() default false;

    boolean isRaw() default false;
}
