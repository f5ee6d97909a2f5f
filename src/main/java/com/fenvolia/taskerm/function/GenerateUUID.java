/*
 * A function that returns a new random UUID as text.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import java.util.UUID;

import net.ixletro.android.taskerm.R;

public final class GenerateUUID extends FunctionBase<InputGenerateUUID, OutputGenerateUUID> {

    @Override
    protected Class<InputGenerateUUID> getInputClass() {
        return InputGenerateUUID.class;
    }

    @Override
    public Class<OutputGenerateUUID> getOutputClass() {
        return OutputGenerateUUID.class;
    }

    @Override
    public OutputGenerateUUID doIt(Context context, InputGenerateUUID input) {
        // A version 4 UUID from a cryptographically strong generator, written as 36 characters: 32
        // hex digits in groups 8-4-4-4-12.
        return new OutputGenerateUUID(UUID.randomUUID().toString());
    }

    @Override
    protected int getNameResId() {
        return R.string.generate_uuid;
    }
}
