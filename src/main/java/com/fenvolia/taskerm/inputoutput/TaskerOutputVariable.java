package com.fenvolia.taskerm.inputoutput;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One output of a TaskerOutputObject: its variable name (without prefix), label, description
 * and position in the output list.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface TaskerOutputVariable {
    String name();

    int labelResId();

    int htmlLabelResId() default 0;

    int index() default 0;
}
