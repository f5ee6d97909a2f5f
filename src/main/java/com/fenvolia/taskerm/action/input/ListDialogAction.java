/*
 * Declares the List Dialog args and offers the selection-mode list as the choices for arg 1. Its
 * runner turns a ListActionInput into the arguments for GenericActionListDialog by picking the
 * mode's selection, filling defaults and limiting long click to Single mode. It then blocks on the
 * dialog in the generic-action host and returns that dialog's result as the action's own.
 */
package com.fenvolia.taskerm.action.input;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;

/**
 * List Dialog: lets the user pick one item (Single) or several (Multiple) of a list from a running
 * task; the picks go to %ld_selected, %ld_selected_index, %ld_button and, in Single mode,
 * %ld_long. Edited by ListSelectionActionEdit.
 */
public final class ListDialogAction extends ActionBase<ListActionInput, ActionRunner<ListActionInput>, ActionEditResult> {
    public ListDialogAction() {
        // The arg order matches ListActionInput's indices, with the outputs arg first at index 0
        // and the mode at index 1.
        super(new ActionSpec(942, R.string.an_list_dialog, 55, 4, "list_dialog",
                ActionSpec.ARG_OUTPUTS, R.string.pl_output_variables, "", 1, 0,
                ActionSpec.ARG_INT, R.string.pl_mode, "", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_title, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_items, "t:3", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_selected_items, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_selected_item, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_button_1, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_button_2, "t:1:?", 0, 1,
                ActionSpec.ARG_TEXT, R.string.pl_button_3, "t:1:?", 0, 1,
                ActionSpec.ARG_INT, R.string.pl_close_after_seconds, "0:3600:0", 0, 0,
                ActionSpec.ARG_BOOL, R.string.pl_show_filter, "", 0, 0,
                ActionSpec.ARG_BOOL, R.string.pl_allow_long_click, "", 0, 0));
    }

    @Override
    public ListActionInput getDefaultInput() {
        return new ListActionInput();
    }

    /**
     * Only the mode arg gets a type source; every other index gets null.
     */
    @Override
    public Integer getTypeSources(Resources resources, int argIndex, ConfigurableBase action) {
        return argIndex == 1 ? Integer.valueOf(R.array.list_selection_modes) : null;
    }

    @Override
    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle taskVars) {
        return new Execute(service, action, taskVars, this);
    }

    @Override
    public ActionEditResult createEdit(HasArgsEdit edit) {
        return new ListSelectionActionEdit((ActionEdit) edit, this);
    }

    static final class Execute extends ActionRunner<ListActionInput> {
        Execute(ExecuteService service, Configurable action, Bundle taskVars, ListDialogAction actionBase) {
            super(service, action, taskVars, actionBase);
        }

        @Override
        public ActionResult execute(ListActionInput input) {
            String[] items = input.getItems();
            // A null or empty item list fails here, before any dialog is shown.
            if (items == null || items.length == 0)
                return ResultFactory.error("No items to list");
            boolean multiple = input.getMode() == ListSelectionMode.Multiple;
            // In Single mode the one selected item is wrapped in a one-element array, so "b"
            // becomes {"b"}, while Multiple mode uses the array arg. An unset selection stays null
            // here and becomes an empty array below.
            String[] selected = multiple ? input.getSelectedItems() : (input.getSelectedItem() == null ? null : new String[]{input.getSelectedItem()});
            Integer closeAfter = input.getCloseAfterSeconds();
            // An unset close delay becomes 0. Long click is sent as false in Multiple mode even if
            // the arg is on. blockingGet has no timeout, so the task waits until the dialog
            // answers.
            return new GenericActionListDialog(multiple, input.getTitle(), items, selected == null ? new String[0] : selected,
                    input.getButtons(), closeAfter != null ? closeAfter : 0, Boolean.TRUE.equals(input.getFilter()),
                    !multiple && Boolean.TRUE.equals(input.getLongClick())).run(getService()).blockingGet();
        }
    }
}
