/*
 * Initializer that reads the "tid" integer from the editor's extras. ProjectVariableHelper wraps
 * it in a Lazy, so the lookup happens on first use.
 */
package com.fenvolia.taskerm.helper.actions;

import android.os.Bundle;

import com.fenvolia.taskerm.util.BundleUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.HasArgsEdit;

final class TaskIdExtractor extends Lambda implements Function0 {
    final HasArgsEdit    $edit;

    /**
     * Only a missing extras bundle is turned into null here; BundleUtils.getInteger decides the
     * result for an absent key.
     */
    public final Integer getTaskIdFromBundle() {
        Bundle bundle = $edit.getExtras();
        return bundle != null ? BundleUtils.getInteger(bundle, "tid") : null;
    }

    TaskIdExtractor(HasArgsEdit hasArgsEdit) {
        super(0);
        $edit = hasArgsEdit;
    }

    @Override
    public Object invoke() {
        return getTaskIdFromBundle();
    }
}
