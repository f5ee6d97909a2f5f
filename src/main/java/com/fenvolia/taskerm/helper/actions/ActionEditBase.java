package com.fenvolia.taskerm.helper.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper;
import com.fenvolia.taskerm.helper.EditHelper;
import com.fenvolia.taskerm.helper.HelperActivity;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.selection.TextSelectionHelper;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.InputOutputHelper;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.Action;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;

/**
 * The editor hooks of an action type, run by ActionEdit. Editors name some hooks in more than
 * one way; each name here falls through to the next, so whichever one an editor overrides acts.
 */
public abstract class ActionEditBase<TInput> extends EditHelper {
    private static final Scheduler MAIN = Schedulers.from(task -> new Handler(Looper.getMainLooper()).post(task));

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

    public final ActionEdit getActivity() {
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

    public final TInput getActionInput() {
        return getInput();
    }

    /** Called when the editor opens an action, before configure; minAppVersion may be null. */
    public void onInit(Action action, Integer minAppVersion) {
    }

    /** Called for a new action that comes with a text (a favourite's data), once its args show. */
    public void onInitWithText(Action action, String text) {
    }

    /** Called once the editor holds the action. */
    public void configure(Configurable configurable) {
        onConfigure(configurable);
    }

    public void onConfigure(Configurable configurable) {
    }

    public final void setHelpText(int resId) {
        actionEdit.setHelpText(resId);
    }

    /** The value a new action starts with at arg pos, or null. */
    public String getDefaultValue(int pos) {
        return null;
    }

    /** The unit shown beside arg pos, or null. */
    public String getUnit(int pos) {
        return null;
    }

    /** Text-change handlers by arg index. */
    public Map<Integer, Function1<String, Unit>> getTextChangeHandlers() {
        return getTextChangeListeners();
    }

    public Map<Integer, Function1<String, Unit>> getTextChangeListeners() {
        return Collections.emptyMap();
    }

    /** Called after any arg changed, with its new value as text. */
    public void onValueChanged(Configurable configurable, String value) {
        onValueChanged((ConfigurableBase) configurable, value);
    }

    public void onValueChanged(ConfigurableBase configurable, String value) {
    }

    /** Whether arg pos is hidden: true from any of the hooks hides it. */
    public boolean shouldHideArg(int pos) {
        return isFieldEnabled(pos) || isValidValue(pos) || isRequirementMet(pos);
    }

    public boolean isFieldEnabled(int pos) {
        return false;
    }

    public boolean isValidValue(int pos) {
        return false;
    }

    public boolean isRequirementMet(int pos) {
        return false;
    }

    /** An arg that always shows, whatever shouldHideArg says. */
    public boolean isAlwaysVisible(int pos) {
        return false;
    }

    public boolean isSpecialField(int pos) {
        return false;
    }

    /** Whether arg pos has the button that picks a variable name into its text. */
    public boolean isFieldVisible(int pos) {
        return false;
    }

    /** Whether arg pos has a button of the editor's own (onArgButtonClick). */
    public boolean hasArgButton(int pos) {
        return isSupported(pos);
    }

    public boolean isSupported(int pos) {
        return false;
    }

    /** The arg button of arg pos was clicked. */
    public void onArgButtonClick(ArgButtonClick<Action> click, HelperActivity<?, ?, ?, ?, ?> helper, TInput input) {
        onEdit(new ActionArgs<>(click.getArgId(), actionEdit.getAction()), (HelperActivityActionEdit<?, ?, ?, ?, ?>) helper, input);
    }

    public void onEdit(ActionArgs<Configurable> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helper, TInput input) {
        addIconsToHide(args, (ActionEditHelper<?, ?, ?, ?, ?>) helper, input);
    }

    public void addIconsToHide(ActionArgs<Configurable> args, ActionEditHelper<?, ?, ?, ?, ?> helper, TInput input) {
    }

    /** Buttons that fill an arg from a choice (a dialog, a builder). */
    // Spelt out: the nested ActionEditResult.ActionChoiceSource would shadow the import here.
    protected com.fenvolia.taskerm.helper.choice.ActionChoiceSource[] getHelpers() {
        return createResolutionChoices();
    }

    protected com.fenvolia.taskerm.helper.choice.ActionChoiceSource[] createResolutionChoices() {
        return new com.fenvolia.taskerm.helper.choice.ActionChoiceSource[0];
    }

    public final com.fenvolia.taskerm.helper.choice.ActionChoiceSource[] getChoiceSources() {
        return getHelpers();
    }

    /** A menu of the editor's own on the text selection of arg pos's field, or null. */
    public TextSelectionHelper createTextHelper(int pos, EditText editText) {
        return null;
    }

    public Boolean getFlag(int id) {
        return null;
    }

    /** Whether a check box may take the new state; false leaves it as it was. */
    public boolean canSetChecked(int pos, boolean checked) {
        return checkOverlayPermission(pos, checked);
    }

    public boolean checkOverlayPermission(int pos, boolean checked) {
        return true;
    }

    /** A check box changed. */
    public boolean setFlag(int id, boolean checked) {
        return onSectionsChanged(id, checked);
    }

    public boolean onSectionsChanged(int pos, boolean checked) {
        return onFieldChanged(pos, checked);
    }

    public boolean onFieldChanged(int pos, boolean checked) {
        return true;
    }

    /** A spinner arg changed to the item at index value. */
    public void onSectionsChanged(int pos, int value) {
        onArgChanged(pos, value);
    }

    public void onArgChanged(int pos, int value) {
        onArgUpdated(pos, value);
    }

    public void onArgUpdated(int pos, int value) {
        onSelectionChanged(pos, value);
    }

    public void onSelectionChanged(int pos, int value) {
    }

    public final void refreshFields(int[] argIds) {
        actionEdit.refreshArgs(argIds);
    }

    public final void setVisibleFlags(int[] argIds) {
        refreshFields(argIds);
    }

    public final void setDisabledFields(int[] argIds) {
        refreshFields(argIds);
    }

    public final void setVisibleFields(int... argIds) {
        refreshFields(argIds);
    }

    public final void updateArgs(int[] argIds) {
        refreshFields(argIds);
    }

    public final void setDependentFields(int[] argIds) {
        refreshFields(argIds);
    }

    /** The text of arg pos as it stands in the editor. */
    public final String getEditTextText(int pos) {
        return actionEdit.getArgText(pos);
    }

    public final String getFieldValue(int pos) {
        return getEditTextText(pos);
    }

    /** Sets arg pos in the editor, as if the user had; from another thread, posted to the main one. */
    public final void setArgText(int pos, String text) {
        RxRunner.runOnUi(() -> {
            actionEdit.setArgValue(pos, text);
            return Unit.INSTANCE;
        });
    }

    public final void setArgument(int pos, String text) {
        setArgText(pos, text);
    }

    public final void setFieldContent(int pos, String text) {
        setArgText(pos, text == null ? "" : text);
    }

    public final void setFieldValue(int pos, String text) {
        setArgText(pos, text);
    }

    /** Selects the item at index value of spinner arg pos. */
    public final void setFieldValue(int pos, int value) {
        actionEdit.setArgValue(pos, value);
    }

    public final void setArgChecked(int pos, boolean checked) {
        actionEdit.setArgValue(pos, checked);
    }

    /** Sets arg pos to the text that text gives, when it gives one. */
    public final void setArgTextFrom(int pos, Single<String> text) {
        subscribeResult(text, value -> setArgText(pos, value));
    }

    /** Hands the answer of a dialog to consumer on the main thread; a failure is dropped. */
    public final <T> void subscribeDialog(Single<T> dialog, Consumer<T> consumer) {
        subscribeResult(dialog, consumer);
    }

    public final <T> void subscribeResult(Single<T> result, Consumer<T> consumer) {
        result.observeOn(MAIN).subscribe(consumer, error -> { });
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
