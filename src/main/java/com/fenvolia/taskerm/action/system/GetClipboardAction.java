/*
 * Runs the clipboard-read action. Execute ignores its input, reads the current clipboard through
 * the executing service's context, and wraps the content in a successful IntResult.
 */
package com.fenvolia.taskerm.action.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.clipboard.ClipboardContent;
import com.fenvolia.taskerm.clipboard.ClipboardHelper;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.IntResult;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class GetClipboardAction extends ActionRunner<GetClipboardInput> {
    public GetClipboardAction(
            ExecuteService service,
            Configurable action,
            Bundle taskVars,
            ActionBase<GetClipboardInput, ?, ?> actionBase
    ) {
        super(
                service,
                action,
                taskVars,
                actionBase
        );
    }

    @SuppressLint("CheckResult")
    @Override
    public ActionResult execute(GetClipboardInput input) {
        Context context = getService();
        // The clipboard is read at execution time, so each run reflects what is on it at that
        // moment.
        ClipboardContent content =
                ClipboardHelper.getClipboard(context);
        // The result is marked successful with a null third argument whatever the clipboard holds;
        // the content goes to the output object as read.
        return new IntResult<>(true, new com.fenvolia.taskerm.action.system.OutputGetClipboard(content), null);
    }
}
