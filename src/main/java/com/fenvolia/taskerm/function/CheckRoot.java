/*
 * A function that returns, in OutputCheckRoot, whether AndroidVersion.isRooted judges the device
 * rooted; the input is not read.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.util.AndroidVersion;

import net.ixletro.android.taskerm.R;

public final class CheckRoot extends FunctionBase<InputCheckRoot, OutputCheckRoot> {

    @Override
    protected Class<InputCheckRoot> getInputClass() {
        return InputCheckRoot.class;
    }

    @Override
    public Class<OutputCheckRoot> getOutputClass() {
        return OutputCheckRoot.class;
    }

    @Override
    public OutputCheckRoot doIt(Context context, InputCheckRoot input) {
        // The answer is worked out on each call, not cached.
        return new OutputCheckRoot(AndroidVersion.isRooted(context));
    }

    @Override
    protected int getNameResId() {
        return R.string.check_root;
    }
}
