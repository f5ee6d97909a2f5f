/*
 * Holds the five return arguments as nullable fields. The ArgSpec annotations on the $annotations
 * methods tie each field to its argument index. The get_ accessors return the raw, possibly null
 * values, while getStop, getVariablePassthrough and getVariablePassthroughReplace unbox them with
 * fallbacks. Mask bits in the defaulting constructor select which arguments become null.
 */
package com.fenvolia.taskerm.action.taskreturn;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.taskerm.inputoutput.ArgSpec;
import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;

public final class ReturnInput extends ExecuteAction {
    private String value;
    /**
     * Null means unset; getStop reads it as true.
     */
    private Boolean stop;
    private Boolean variablePassthrough;
    private Boolean variablePassthroughReplace;
    private String variablePassthroughList;

    public ReturnInput(
            String value,
            Boolean stop,
            Boolean variablePassthrough,
            Boolean variablePassthroughReplace,
            String variablePassthroughList
    ) {
        super();
        this.value = value;
        this.stop = stop;
        this.variablePassthrough = variablePassthrough;
        this.variablePassthroughReplace = variablePassthroughReplace;
        this.variablePassthroughList = variablePassthroughList;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the raw value, which can be null. Callers wanting the defaulted boolean use getStop.
     */
    public final Boolean get_stop() {
        return stop;
    }

    public final void set_stop(Boolean stop) {
        this.stop = stop;
    }

    public final Boolean get_variablePassthrough() {
        return variablePassthrough;
    }

    public final void set_variablePassthrough(Boolean variablePassthrough) {
        this.variablePassthrough = variablePassthrough;
    }

    public final Boolean get_variablePassthroughReplace() {
        return variablePassthroughReplace;
    }

    public final void set_variablePassthroughReplace(Boolean variablePassthroughReplace) {
        this.variablePassthroughReplace = variablePassthroughReplace;
    }

    public final String getVariablePassthroughList() {
        return variablePassthroughList;
    }

    public final void setVariablePassthroughList(String variablePassthroughList) {
        this.variablePassthroughList = variablePassthroughList;
    }

    // Bits set in mask make the matching argument take its default value
    public ReturnInput(
            String value,
            Boolean stop,
            Boolean variablePassthrough,
            Boolean variablePassthroughReplace,
            String variablePassthroughList,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // Bits 1 to 16 map to the five arguments in order, and every default here is null. For
        // example, mask 2 nulls only stop, and 31 nulls all five.
        this((mask & 1) != 0 ? null : value,
                (mask & 2) != 0 ? null : stop,
                (mask & 4) != 0 ? null : variablePassthrough,
                (mask & 8) != 0 ? null : variablePassthroughReplace,
                (mask & 16) != 0 ? null : variablePassthroughList
        );
    }

    public final boolean getStop() {
        Boolean stop = this.stop;
        // The fallback of true matches the "true" default given for stop in ReturnAction's spec.
        return stop != null ? stop.booleanValue() : true;
    }

    public final boolean getVariablePassthrough() {
        Boolean variablePassthrough = this.variablePassthrough;
        // Unset passthrough counts as off, which also makes ReturnActionEdit.isValidValue return
        // true for indexes 3 and 4.
        return variablePassthrough != null ? variablePassthrough.booleanValue() : false;
    }

    public final boolean getVariablePassthroughReplace() {
        Boolean variablePassthroughReplace = this.variablePassthroughReplace;
        return variablePassthroughReplace != null ? variablePassthroughReplace.booleanValue() : false;
    }

    public ReturnInput() {
        // 31 is 1+2+4+8+16, so all five fields start null.
        this(null, null, null, null, null, 31, null);
    }

    /**
     * Index 1 is stop's position in the ActionSpec argument order, where value is 0 and the list
     * is 4.
     */
    @ArgSpec(index = 1)
    public static void _stop$annotations() {
    }

    @ArgSpec(index = 2)
    public static void _variablePassthrough$annotations() {
    }

    @ArgSpec(index = 3)
    public static void _variablePassthroughReplace$annotations() {
    }

    @ArgSpec(index = 0)
    public static void value$annotations() {
    }

    /**
     * The list is the only argument marked raw.
     */
    @ArgSpec(index = 4, isRaw = true)
    public static void variablePassthroughList$annotations() {
    }
}
