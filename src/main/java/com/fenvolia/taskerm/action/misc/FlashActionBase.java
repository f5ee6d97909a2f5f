/*
 * Declares the Flash action: its code, its name and the fifteen args its editor shows. For each
 * run it hands out a FlashAction bound to this base. A FlashActionInput starts empty until its
 * args are read into it.
 */
package com.fenvolia.taskerm.action.misc;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;

/**
 * Flash: shows a text as a toast, or as a bubble with title, icon, colours and place that a click
 * can dismiss or answer with a task. Position is "Name,x,y" (a ToastPosition name, dp offsets).
 */
public final class FlashActionBase extends ActionBase<FlashActionInput, ActionRunner<FlashActionInput>, ActionEditResult> {
    /**
     * The code that marks this action in its ActionSpec. The actions in this document use 646 to
     * 650, so each code must stay distinct from the others.
     */
    public static final int CODE = 649;

    public FlashActionBase() {
        // After the code, the name resource and the "flash" key, each arg is given as five values:
        // its kind, its label, its default, then two numbers. The row order sets the arg index,
        // from 0 for the text to 14 for Use HTML. Every Boolean arg defaults to "false", so a new
        // action shows a plain toast.
        super(new ActionSpec(CODE, R.string.an_flash, 55, 0, "flash",
                ActionSpec.ARG_TEXT, R.string.pl_text, "t:3", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_long, "false", 0, 0,
                ActionSpec.ARG_BOOL, R.string.pl_bubble_layout, "false", 0, 0,
                ActionSpec.ARG_TEXT, R.string.pl_title, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_icon, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_icon_size, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_background_colour, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_task_on_click, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_timeout_override, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_continue_task_immediately, "false", 0, 0,
                ActionSpec.ARG_TEXT, R.string.pl_text_colour, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_dismiss_on_click, "false", 0, 0,
                ActionSpec.ARG_BOOL, R.string.pl_show_over_everything, "false", 0, 0,
                ActionSpec.ARG_TEXT, R.string.pl_position, "t:1:?", 0, 1,
                ActionSpec.ARG_BOOL, R.string.pl_use_html, "false", 0, 0));
    }

    @Override
    public FlashActionInput getDefaultInput() {
        // A fresh object on each call, so edits to one input never reach another.
        return new FlashActionInput();
    }

    @Override
    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        // Each run gets its own runner, built from the service, the configured action, the task's
        // variables and this base.
        return new FlashAction(service, action, taskVars, this);
    }
}
