/*
 * Holds ten mutable, nullable settings, each with a getter and setter: an input, input and output
 * bounds as text, an output variable name, two flags, a rounding-digit limit and an ActionOutput.
 * The static $annotations methods attach ArgSpec indices 1 to 9 to the properties. The no-argument
 * constructor goes through the mask constructor, so every field starts at its default.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.inputoutput.ArgSpec;
import com.fenvolia.taskerm.inputoutput.ActionOutput;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MapRangeParams {
    private String input;
    private String inputMax;
    private String inputMin;
    private Boolean invert;
    private Integer maxRoundingDigits;
    private ActionOutput outputClass;
    private String outputMax;
    private String outputMin;
    private String outputVariableName;
    private Boolean restrictRange;

    /**
     * Stores every argument as given; nothing is parsed or checked, so the numeric settings stay
     * text until a caller converts them.
     */
    public MapRangeParams(String input, String inputMin, String inputMax, String outputMin, String outputMax, String outputVariableName, Boolean invert, Boolean restrictRange, Integer maxRoundingDigits, ActionOutput outputClass) {
        this.input = input;
        this.inputMin = inputMin;
        this.inputMax = inputMax;
        this.outputMin = outputMin;
        this.outputMax = outputMax;
        this.outputVariableName = outputVariableName;
        this.invert = invert;
        this.restrictRange = restrictRange;
        this.maxRoundingDigits = maxRoundingDigits;
        this.outputClass = outputClass;
    }

    // Default-argument constructor: each bit set in mask replaces that argument with its default.
    public MapRangeParams(String input, String inputMin, String inputMax, String outputMin, String outputMax, String outputVariableName, Boolean invert, Boolean restrictRange, Integer maxRoundingDigits, ActionOutput outputClass, int mask, DefaultConstructorMarker marker) {
        // Bit n stands for the nth parameter, so mask 0x41 (1 + 0x40) clears input and invert and
        // keeps the rest. The outputClass bit (0x200) is the only one that puts in a new
        // ActionOutput rather than null.
        this((mask & 1) != 0 ? null : input, (mask & 2) != 0 ? null : inputMin, (mask & 4) != 0 ? null : inputMax,
                (mask & 8) != 0 ? null : outputMin, (mask & 0x10) != 0 ? null : outputMax,
                (mask & 0x20) != 0 ? null : outputVariableName, (mask & 0x40) != 0 ? null : invert,
                (mask & 0x80) != 0 ? null : restrictRange, (mask & 0x100) != 0 ? null : maxRoundingDigits,
                (mask & 0x200) != 0 ? new ActionOutput() : outputClass);
    }

    public final String getInput() {
        return this.input;
    }

    public final void setInput(String input) {
        this.input = input;
    }

    public final String getInputMin() {
        return this.inputMin;
    }

    public final void setInputMin(String inputMin) {
        this.inputMin = inputMin;
    }

    public final String getInputMax() {
        return this.inputMax;
    }

    public final void setInputMax(String inputMax) {
        this.inputMax = inputMax;
    }

    public final String getOutputMin() {
        return this.outputMin;
    }

    public final void setOutputMin(String outputMin) {
        this.outputMin = outputMin;
    }

    public final String getOutputMax() {
        return this.outputMax;
    }

    public final void setOutputMax(String outputMax) {
        this.outputMax = outputMax;
    }

    public final String getOutputVariableName() {
        return this.outputVariableName;
    }

    public final void setOutputVariableName(String outputVariableName) {
        this.outputVariableName = outputVariableName;
    }

    public final Boolean getInvert() {
        return this.invert;
    }

    public final void setInvert(Boolean invert) {
        this.invert = invert;
    }

    public final Boolean getRestrictRange() {
        return this.restrictRange;
    }

    public final void setRestrictRange(Boolean restrictRange) {
        this.restrictRange = restrictRange;
    }

    public final Integer getMaxRoundingDigits() {
        return this.maxRoundingDigits;
    }

    public final void setMaxRoundingDigits(Integer maxRoundingDigits) {
        this.maxRoundingDigits = maxRoundingDigits;
    }

    public final ActionOutput getOutputClass() {
        return this.outputClass;
    }

    public final void setOutputClass(ActionOutput outputClass) {
        this.outputClass = outputClass;
    }

    public MapRangeParams() {
        // 1023 is 0x3FF, with all ten bits set, so the nulls passed here are ignored: nine fields
        // start null and outputClass gets a new ActionOutput.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (Boolean) null, (Boolean) null, (Integer) null, (ActionOutput) null, 1023, (DefaultConstructorMarker) null);
    }

    // Holders for the properties' annotations.
    @ArgSpec(index = 1)
    public static void input$annotations() {
    }

    /**
     * The indices follow the main constructor's parameter order from 1 to 9, even though these
     * holders are sorted by name.
     */
    @ArgSpec(index = 3)
    public static void inputMax$annotations() {
    }

    @ArgSpec(index = 2)
    public static void inputMin$annotations() {
    }

    @ArgSpec(index = 6)
    public static void invert$annotations() {
    }

    @ArgSpec(index = 8)
    public static void maxRoundingDigits$annotations() {
    }

    /**
     * This is the only property without an ArgSpec, so outputClass has no argument index.
     */
    public static void outputClass$annotations() {
    }

    @ArgSpec(index = 5)
    public static void outputMax$annotations() {
    }

    @ArgSpec(index = 4)
    public static void outputMin$annotations() {
    }

    /**
     * Index 9 is the highest here and the only one flagged isRaw.
     */
    @ArgSpec(index = 9, isRaw = true)
    public static void outputVariableName$annotations() {
    }

    @ArgSpec(index = 7)
    public static void restrictRange$annotations() {
    }
}
