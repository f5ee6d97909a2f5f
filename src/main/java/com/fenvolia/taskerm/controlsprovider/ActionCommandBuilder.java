/*
 * Builds the command string for a stored power menu action from its command prefix, the toggle
 * state, the range value and the kind of control action, joining the parts with the separator
 * "=:=" in a fixed order. performPowerMenuAction creates one with all five values and calls
 * buildCommand directly. invoke only forwards to buildCommand so the object can also serve as a
 * Kotlin Function0.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;
import android.service.controls.actions.FloatAction;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.action.input.PowerMenuActionType;

final class ActionCommandBuilder extends Lambda implements Function0 {
    final PowerMenuActionType type;
    final String commandPrefix;
    /**
     * A null active or rangeValue means no value is known, and each branch then leaves that part
     * out of the command.
     */
    final Boolean active;
    final Float rangeValue;
    final ControlAction action;

    @Override
    public Object invoke() {
        return buildCommand();
    }

    public final String buildCommand() {
        String command = commandPrefix;
        String sb;
        switch (type) {
            case Button: {
                sb = command;
                break;
            }
            case Toggle: {
                if (active == null) {
                    sb = command;
                    break;
                } else {
                    // For prefix "cmd" and active true, this gives "cmd=:=true".
                    sb = command + "=:=" + String.valueOf(active);
                    break;
                }
            }
            case Range: {
                if (rangeValue == null) {
                    sb = command;
                    break;
                } else {
                    // String.valueOf on a Float keeps the decimal point, so a value of 40 is
                    // written as "40.0".
                    sb = command + "=:=" + String.valueOf(rangeValue);
                    break;
                }
            }
            // State comes before range, followed by a marker naming the action kind. For prefix
            // "cmd", active false, range 40.0 and a FloatAction, the result is
            // "cmd=:=false=:=40.0=:=range". An action of neither type adds no marker.
            case ToggleRange: {
                sb = command;
                if (active != null) {
                    sb = sb + "=:=" + String.valueOf(active);
                }
                if (rangeValue != null) {
                    sb = sb + "=:=" + String.valueOf(rangeValue);
                }
                if (action instanceof BooleanAction) {
                    sb = sb + "=:=toggle";
                } else if (action instanceof FloatAction) {
                    sb = sb + "=:=range";
                }
                break;
            }
            // A null command makes performPowerMenuAction answer RESPONSE_FAIL and run nothing.
            case NoAction: {
                sb = null;
                break;
            }
            default: {
                // A type value without a case above throws here instead of returning.
                throw new NoWhenBranchMatchedException();
            }
        }
        return sb;
    }

    ActionCommandBuilder(PowerMenuActionType powerMenuActionType, String str, Boolean bool, Float f, ControlAction controlAction) {
        super(0);
        this.type = powerMenuActionType;
        this.commandPrefix = str;
        this.active = bool;
        this.rangeValue = f;
        this.action = controlAction;
    }
}
