package com.fenvolia.taskerm.helper.actions;

import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.InputOutputHelper;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import java.util.Collections;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;

/**
 * The editor hooks of an action type, run by ActionEdit. Editors name some hooks in more than
 * one way; each name here falls through to the next, so whichever one an editor overrides acts.
 */
public abstract class ActionEditBase<TInput> extends ActionEditResult {
    private final ActionEdit actionEdit;
    private final ActionBase<TInput, ?, ?> actionBase;

    public ActionEditBase(ActionEdit actionEdit, ActionBase<TInput, ?, ?> actionBase) {
        this.actionEdit = actionEdit;
        this.actionBase = actionBase;
    }

    public final ActionEdit getActionEdit() {
        return actionEdit;
    }

    public final ActionEdit getContext() {
        return actionEdit;
    }

    public final ActionBase<TInput, ?, ?> getActionBase() {
        return actionBase;
    }

    /** The input as the args in the editor now stand, variables not replaced. */
    @SuppressWarnings("unchecked")
    public TInput getInput() {
        final Configurable action = actionEdit.getAction();
        TInput input = actionBase.createInput();
        InputOutputHelper.fillInput(input, field -> {
            int index = field.getArgSpec().index();
            Class<?> type = field.getType();
            String text = action.getArg(index).getStringValue();
            if (type.isEnum())
                return BundleUtils.toEnum(text, (Class) type);
            if (type == Boolean.class)
                return action.getBoolArg(index).getBooleanValue();
            if (type == Integer.class)
                return action.getIntArg(index).resolve(actionEdit, null);
            if (type == String[].class)
                return text.isEmpty() ? null : text.split(",");
            return text.isEmpty() ? null : text;
        });
        return input;
    }

    /** Called once the editor holds the action. */
    public void configure(Configurable configurable) {
    }

    public final void setHelpText(int resId) {
        actionEdit.setHelpText(resId);
    }

    /** The value a new action starts with at arg pos, or null. */
    public String getDefaultValue(int pos) {
        return null;
    }

    /** Text-change handlers by arg index. */
    public Map<Integer, Function1<String, Unit>> getTextChangeHandlers() {
        return Collections.emptyMap();
    }

    /** Whether arg pos is hidden: true from either hook hides it. */
    public final boolean shouldHideArg(int pos) {
        return isFieldEnabled(pos) || isValidValue(pos);
    }

    public boolean isFieldEnabled(int pos) {
        return false;
    }

    public boolean isValidValue(int pos) {
        return false;
    }

    public boolean isSpecialField(int pos) {
        return false;
    }

    public boolean isFieldVisible(int pos) {
        return false;
    }

    public Boolean getFlag(int id) {
        return null;
    }

    /** A check box changed. */
    public boolean setFlag(int id, boolean checked) {
        return onSectionsChanged(id, checked);
    }

    public boolean onSectionsChanged(int pos, boolean checked) {
        return true;
    }

    public final void refreshFields(int[] argIds) {
        actionEdit.refreshArgs(argIds);
    }

    public final void setVisibleFlags(int[] argIds) {
        refreshFields(argIds);
    }

    /** The outputs the action declares for input; editors add to them. */
    public void addOutputs(Context context, TInput input, ActionOutput outputs) {
    }

    /** The outputs as the args now stand. */
    public final ActionOutput getOutputs() {
        ActionOutput outputs = new ActionOutput();
        addOutputs(actionEdit, getInput(), outputs);
        return outputs;
    }

    /** Checked before the action is saved. */
    protected ActionResult validateInput(TInput input) {
        return validate(input);
    }

    protected ActionResult validate(TInput input) {
        return new SimpleResultSuccess();
    }

    public final ActionResult validateCurrent() {
        return validateInput(getInput());
    }
}
