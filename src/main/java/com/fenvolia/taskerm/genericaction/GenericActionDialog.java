package com.fenvolia.taskerm.genericaction;

import io.reactivex.Single;

import com.fenvolia.taskerm.util.ActionResult;

/**
 * A generic action that is a dialog shown over the host activity; its answer is the result.
 */
public abstract class GenericActionDialog extends GenericActionActivity {
    public GenericActionDialog(String id) {
        super(id);
    }

    /** Whether the waiting action gives up, rather than waits on, when the host activity dies. */
    public boolean getGiveUpOnActivityDeath() {
        return true;
    }

    /** Shows the dialog on the host's main thread; width is the host's width in pixels. */
    public abstract Single<ActionResult> showDialog(ActivityGenericAction activity, int width);

    @Override
    public Single<ActionResult> execute(ActivityGenericAction context) {
        return showDialog(context, context.getResources().getDisplayMetrics().widthPixels);
    }
}
