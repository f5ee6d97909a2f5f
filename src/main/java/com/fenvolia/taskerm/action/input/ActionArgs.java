/*
 * Carries the ten values of the Authentication Dialog action from its args to ActionExecution.
 * Each field is bound by @ArgSpec to the arg at its index, so the annotation index, not the
 * field's position, decides which arg fills it. Values arrive through the full constructor or
 * through the mask constructor, which nulls fields by bit and then delegates. The getters hand
 * each value back unchanged, and a null is left for ActionExecution to replace with its own
 * default.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.ArgSpec;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The input of the Authentication Dialog action, one field per arg in ActionSpec order.
 */
public final class ActionArgs {
    @ArgSpec(index = 0)
    private PowerMenuAuthType type;
    @ArgSpec(index = 1)
    private String title;
    @ArgSpec(index = 2)
    private String subtitle;
    @ArgSpec(index = 3)
    private String description;
    @ArgSpec(index = 4)
    private String cancelButtonText;
    /**
     * A null here makes ActionExecution allow 3 failed attempts.
     */
    @ArgSpec(index = 5)
    private Integer numberOfAttempts;
    // The variable's name, not its value.
    @ArgSpec(index = 6, isRaw = true)
    private String readResultTo;
    /**
     * A null here makes ActionExecution use a 10-second timeout.
     */
    @ArgSpec(index = 7)
    private Integer timeoutSeconds;
    /**
     * Only Boolean.TRUE turns this on in ActionExecution, so a null acts as false; the same holds
     * for deviceCredentialAllowed.
     */
    @ArgSpec(index = 8)
    private Boolean confirmationRequired;
    @ArgSpec(index = 9)
    private Boolean deviceCredentialAllowed;

    /**
     * Stores every argument as given, with no checks, so any of them may be null.
     */
    public ActionArgs(PowerMenuAuthType type, String title, String subtitle, String description, String cancelButtonText, Integer numberOfAttempts, String readResultTo, Integer timeoutSeconds, Boolean confirmationRequired, Boolean deviceCredentialAllowed) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.cancelButtonText = cancelButtonText;
        this.numberOfAttempts = numberOfAttempts;
        this.readResultTo = readResultTo;
        this.timeoutSeconds = timeoutSeconds;
        this.confirmationRequired = confirmationRequired;
        this.deviceCredentialAllowed = deviceCredentialAllowed;
    }

    /** Each bit set in mask (bit 0 for type, up to bit 9) leaves that field at its default, null. */
    public ActionArgs(PowerMenuAuthType type, String title, String subtitle, String description, String cancelButtonText, Integer numberOfAttempts, String readResultTo, Integer timeoutSeconds, Boolean confirmationRequired, Boolean deviceCredentialAllowed, int mask, DefaultConstructorMarker marker) {
        // Each bit replaces one argument with null before the full constructor runs. For example,
        // mask 0x41 sets bits 0 and 6, so type and readResultTo become null whatever was passed,
        // and the other eight values are kept. Bits above bit 9 change nothing.
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : subtitle,
                (mask & 8) != 0 ? null : description, (mask & 0x10) != 0 ? null : cancelButtonText,
                (mask & 0x20) != 0 ? null : numberOfAttempts, (mask & 0x40) != 0 ? null : readResultTo,
                (mask & 0x80) != 0 ? null : timeoutSeconds, (mask & 0x100) != 0 ? null : confirmationRequired,
                (mask & 0x200) != 0 ? null : deviceCredentialAllowed);
    }

    public PowerMenuAuthType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public Integer getNumberOfAttempts() {
        return numberOfAttempts;
    }

    public String getReadResultTo() {
        return readResultTo;
    }

    public Integer getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public Boolean getConfirmationRequired() {
        return confirmationRequired;
    }

    public Boolean getDeviceCredentialAllowed() {
        return deviceCredentialAllowed;
    }
}
