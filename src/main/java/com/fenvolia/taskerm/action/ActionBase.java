package com.fenvolia.taskerm.action;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.structure.StructuredVarsRule;

import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ConfigurableBase;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgs;
import net.ixletro.android.taskerm.HasArgsEdit;

import java.util.Arrays;

/**
 * An action type: its spec, its default input, the runner that executes it and the editor hooks
 * that ActionEdit runs. Subclasses name each hook in one of several ways; each name here falls
 * through to the next, so whichever one a subclass overrides is used.
 */
public abstract class ActionBase<TInput, TRunner, TEdit> {
    private final ActionSpec spec;

    public ActionBase(ActionSpec spec) {
        this.spec = spec;
    }

    public ActionSpec getSpec() {
        return spec;
    }

    public Integer getActionCode() {
        return null;
    }

    public ActionRunner getRunner(ExecuteService service, Configurable action, Bundle taskVars) {
        return execute(service, action, taskVars);
    }

    public ActionRunner execute(ExecuteService service, Configurable action, Bundle taskVars) {
        return createExecuteAction(service, action, taskVars);
    }

    public ActionRunner createExecuteAction(ExecuteService service, Configurable action, Bundle taskVars) {
        return null;
    }

    public ActionEditResult getEditHelper(HasArgsEdit edit) {
        return createEdit(edit);
    }

    public ActionEditResult createEdit(HasArgsEdit edit) {
        return null;
    }

    /** The string array that a spinner arg shows, or null for an arg without one. */
    public Integer getArrayResIdForArgs(Resources resources, int argIndex, HasArgs args) {
        return getArrayResId(resources, argIndex, (ConfigurableBase) args);
    }

    public Integer getArrayResId(Resources resources, int argIndex, ConfigurableBase action) {
        return getTypeSources(resources, argIndex, action);
    }

    public Integer getTypeSources(Resources resources, int argIndex, ConfigurableBase action) {
        return null;
    }

    public TInput createInput() {
        return getDefaultInput();
    }

    @SuppressWarnings("unchecked")
    public TInput getDefaultInput() {
        return (TInput) createDefaults();
    }

    public Object createDefaults() {
        return null;
    }

    public StructuredVarsRule<TInput> getStructuredOutputFilter() {
        return null;
    }

    public final StructuredVarsRule<TInput> getStructureInfo() {
        return getStructuredOutputFilter();
    }

    /**
     * Whether the output variable name is to be marked as a structure: only with structure on,
     * and only for the rule's names when it lists any.
     */
    public Boolean getStructureType(Boolean structure, String name) {
        if (!Boolean.TRUE.equals(structure))
            return null;
        StructuredVarsRule<TInput> rule = getStructuredOutputFilter();
        String[] names = rule == null ? null : rule.getVarsToStructure();
        return names == null || names.length == 0 || Arrays.asList(names).contains(name);
    }

    public Boolean structuredOutput(Boolean structure, String name) {
        return getStructureType(structure, name);
    }

    /** The variable an output is written to; a bare output name (a regex group) gets its %. */
    public String getVariableName(String outputName) {
        return outputName.startsWith("%") ? outputName : "%" + outputName;
    }

    public String[] getRequiredPermissions(Context context, TInput input) {
        return getPermissionsFor(context, input);
    }

    /** The name some action types give their required permissions. */
    public String[] getPermissionsFor(Context context, Object input) {
        return null;
    }
}
