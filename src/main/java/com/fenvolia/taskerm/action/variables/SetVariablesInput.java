/*
 * Holds nine mutable, nullable settings (names, values, their separators, three flags, a rounding
 * limit and an ActionOutput), plus helpers that turn the names and values text into lists. Each
 * list is split on a separator that VariableSeparatorKt.separatorOr picks from the text and the
 * matching splitter field. The lists are rebuilt from the current fields on every call, with
 * nothing cached. The no-argument constructor defaults every field through the mask constructor,
 * and static $annotations holders give eight properties ArgSpec indices 1 to 8.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.inputoutput.ArgSpec;
import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SetVariablesInput extends ExecuteAction {
    private String names;
    private String splitterVariableNames;
    private String values;
    private String splitter;
    private Boolean doMaths;
    private Integer maxRoundingDigits;
    private Boolean keepExisting;
    private Boolean structuredOutput;
    private ActionOutput outputClass;

    // Default-argument constructor: each bit set in mask replaces that argument with its default.
    public SetVariablesInput(String names, String splitterVariableNames, String values, String splitter, Boolean doMaths, Integer maxRoundingDigits, Boolean keepExisting, Boolean structuredOutput, ActionOutput outputClass, int mask, DefaultConstructorMarker marker) {
        // Mask 0x14 (4 + 0x10), for example, clears values and doMaths; bit 0x100 is the only one
        // that yields a new ActionOutput instead of null.
        this((mask & 1) != 0 ? null : names, (mask & 2) != 0 ? null : splitterVariableNames, (mask & 4) != 0 ? null : values,
                (mask & 8) != 0 ? null : splitter, (mask & 0x10) != 0 ? null : doMaths,
                (mask & 0x20) != 0 ? null : maxRoundingDigits, (mask & 0x40) != 0 ? null : keepExisting,
                (mask & 0x80) != 0 ? null : structuredOutput,
                (mask & 0x100) != 0 ? new ActionOutput() : outputClass);
    }

    public final String getNames() {
        return this.names;
    }

    public final void setNames(String names) {
        this.names = names;
    }

    public final String getSplitterVariableNames() {
        return this.splitterVariableNames;
    }

    public final void setSplitterVariableNames(String splitterVariableNames) {
        this.splitterVariableNames = splitterVariableNames;
    }

    public final String getValues() {
        return this.values;
    }

    public final void setValues(String values) {
        this.values = values;
    }

    public final String getSplitter() {
        return this.splitter;
    }

    public final void setSplitter(String splitter) {
        this.splitter = splitter;
    }

    public final Boolean getDoMaths() {
        return this.doMaths;
    }

    public final void setDoMaths(Boolean doMaths) {
        this.doMaths = doMaths;
    }

    public final Integer getMaxRoundingDigits() {
        return this.maxRoundingDigits;
    }

    public final void setMaxRoundingDigits(Integer maxRoundingDigits) {
        this.maxRoundingDigits = maxRoundingDigits;
    }

    public final Boolean getKeepExisting() {
        return this.keepExisting;
    }

    public final void setKeepExisting(Boolean keepExisting) {
        this.keepExisting = keepExisting;
    }

    public final Boolean getStructuredOutput() {
        return this.structuredOutput;
    }

    public final void setStructuredOutput(Boolean structuredOutput) {
        this.structuredOutput = structuredOutput;
    }

    public final ActionOutput getOutputClass() {
        return this.outputClass;
    }

    public final void setOutputClass(ActionOutput outputClass) {
        this.outputClass = outputClass;
    }

    /**
     * Assigns every argument as given, with no checks or parsing.
     */
    public SetVariablesInput(String names, String splitterVariableNames, String values, String splitter, Boolean doMaths, Integer maxRoundingDigits, Boolean keepExisting, Boolean structuredOutput, ActionOutput outputClass) {
        this.names = names;
        this.splitterVariableNames = splitterVariableNames;
        this.values = values;
        this.splitter = splitter;
        this.doMaths = doMaths;
        this.maxRoundingDigits = maxRoundingDigits;
        this.keepExisting = keepExisting;
        this.structuredOutput = structuredOutput;
        this.outputClass = outputClass;
    }

    public final List<String> getNamesArray() {
        String str = this.names;
        if (str == null) {
            // Null names give null rather than an empty list.
            return null;
        }
        // With limit 0 the Kotlin split has no piece limit and keeps empty pieces, so with a ","
        // separator "a,,b" yields "a", "" and "b" before filtering.
        List parts = StringsKt.split(str, new String[]{VariableSeparatorKt.separatorOr(this.names, this.splitterVariableNames)}, false, 0);
        if (parts == null) {
            return null;
        }
        Iterable<String> iterable = parts;
        Collection arrayList = new ArrayList();
        for (String name : iterable) {
            // Each piece goes through StringUtils.normalizedOrNull, and pieces it maps to null are
            // dropped, so the list can be shorter than the number of pieces.
            String normalized = StringUtils.normalizedOrNull(name);
            if (normalized != null) {
                arrayList.add(normalized);
            }
        }
        return (List) arrayList;
    }

    public final List<String> getValuesArray() {
        String str = this.values;
        // Unlike names, these pieces come back unfiltered and unnormalized, empty ones included,
        // so the two lists' lengths can differ.
        return str != null ? StringsKt.split(str, new String[]{getValuesSplitter()}, false, 0) : null;
    }

    public final String getValuesSplitter() {
        // Computed on each call from the current values text and splitter field; getValuesArray
        // uses it, so the two always agree.
        return VariableSeparatorKt.separatorOr(this.values, this.splitter);
    }

    public SetVariablesInput() {
        // 511 is 0x1FF, with all nine bits set: eight fields start null and outputClass gets a new
        // ActionOutput.
        this((String) null, (String) null, (String) null, (String) null, (Boolean) null, (Integer) null, (Boolean) null, (Boolean) null, (ActionOutput) null, 511, (DefaultConstructorMarker) null);
    }

    // Holders for the properties' annotations.
    @ArgSpec(index = 5)
    public static void doMaths$annotations() {
    }

    @ArgSpec(index = 7)
    public static void keepExisting$annotations() {
    }

    @ArgSpec(index = 6)
    public static void maxRoundingDigits$annotations() {
    }

    @ArgSpec(index = 1, isRaw = true)
    public static void names$annotations() {
    }

    /**
     * outputClass alone has no ArgSpec; names (1) and values (3) are the two indices flagged
     * isRaw.
     */
    public static void outputClass$annotations() {
    }

    @ArgSpec(index = 4)
    public static void splitter$annotations() {
    }

    @ArgSpec(index = 2)
    public static void splitterVariableNames$annotations() {
    }

    @ArgSpec(index = 8)
    public static void structuredOutput$annotations() {
    }

    @ArgSpec(index = 3, isRaw = true)
    public static void values$annotations() {
    }
}
