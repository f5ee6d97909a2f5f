/*
 * Wraps a structure type's factory and a variable value as a no-argument function, so the factory
 * call can be run later through BundleUtils.tryOrNull. invoke passes the value to the factory and
 * casts the result to ValidationResult.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.util.ValidationResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ValidationCallback extends Lambda<ValidationResult> implements Function0<ValidationResult> {
    final Function1 factory;
    final String value;

    ValidationCallback(Function1 factory, String value) {
        super(0);
        this.factory = factory;
        this.value = value;
    }

    @Override
    public final ValidationResult invoke() {
        return (ValidationResult) this.factory.invoke(this.value);
    }
}
