/*
 * Inserts each action code from a dialog's result into a TaskEditor as a new Configurable, at
 * consecutive positions taken from a shared counter.
 */
package com.fenvolia.taskerm.helper;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.TaskEditor;

final class ActionCodesAdder<T>
        implements io.reactivex.functions.Consumer {
    final kotlin.jvm.internal.Ref.IntRef counter;
    final TaskEditor task;

    ActionCodesAdder(TaskEditor taskEditor, kotlin.jvm.internal.Ref.IntRef counter) {
        this.task = taskEditor;
        this.counter = counter;
    }

    public final void addCodes(Integer[] codes) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(codes, "codes");
        for (Integer i : codes) {
            // Uses, then advances, the counter: starting at 4, two codes land at 4 and 5.
            task.addAction(new Configurable(i), counter.element++);
        }
    }

    public void accept(Object codes) {
        addCodes((Integer[]) codes);
    }
}
