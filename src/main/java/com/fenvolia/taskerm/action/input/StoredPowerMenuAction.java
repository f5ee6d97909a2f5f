package com.fenvolia.taskerm.action.input;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.controls.Control;
import android.service.controls.DeviceTypes;
import android.service.controls.templates.ControlButton;
import android.service.controls.templates.ControlTemplate;
import android.service.controls.templates.RangeTemplate;
import android.service.controls.templates.StatelessTemplate;
import android.service.controls.templates.ToggleRangeTemplate;
import android.service.controls.templates.ToggleTemplate;

import androidx.annotation.Keep;

import com.fenvolia.taskerm.util.ActivitySecondaryApp;

import io.reactivex.Single;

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

    /**
     * This entry as a device control, built as a task's control is: a button for Button and
     * NoAction, else a toggle and/or a 0-100 range holding the stored state and value.
     */
    public Single<Control> getControl(Context context) {
        return Single.fromCallable(() -> {
            PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, ActivitySecondaryApp.class),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            ControlButton button = new ControlButton(Boolean.TRUE.equals(active), id);
            RangeTemplate range = new RangeTemplate(id, 0f, 100f, rangeCurrent != null ? rangeCurrent : 0f, 1f, null);
            ControlTemplate template;
            switch (type) {
                case Toggle:
                    template = new ToggleTemplate(id, button);
                    break;
                case Range:
                    template = range;
                    break;
                case ToggleRange:
                    template = new ToggleRangeTemplate(id, button, range);
                    break;
                default:
                    template = new StatelessTemplate(id);
            }
            return new Control.StatefulBuilder(id, open).setTitle(id).setDeviceType(DeviceTypes.TYPE_GENERIC_ON_OFF).setStatus(Control.STATUS_OK)
                    .setControlTemplate(template).build();
        });
    }
}
