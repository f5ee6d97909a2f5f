package com.fenvolia.taskerm.action.input;

import androidx.annotation.Keep;

/**
 * One power menu (device controls) entry as stored in StoredPowerMenuActions: its id, what it does,
 * the command it runs and its current state.
 */
@Keep
public final class StoredPowerMenuAction {
    private final String id;
    private final PowerMenuActionType type;
    private final String commandPrefix;
    private Boolean active;
    private Float rangeCurrent;

    public StoredPowerMenuAction(String id, PowerMenuActionType type, String commandPrefix, Boolean active, Float rangeCurrent) {
        this.id = id;
        this.type = type;
        this.commandPrefix = commandPrefix;
        this.active = active;
        this.rangeCurrent = rangeCurrent;
    }

    public String getId() {
        return id;
    }

    public PowerMenuActionType getType() {
        return type;
    }

    public String getCommandPrefix() {
        return commandPrefix;
    }

    public Boolean getActive() {
        return active;
    }

    public Float getRangeCurrent() {
        return rangeCurrent;
    }

    /** Takes the state (on/off and range value) of other, the same entry as changed. */
    public void changeState(StoredPowerMenuAction other) {
        this.active = other.active;
        this.rangeCurrent = other.rangeCurrent;
    }
}
