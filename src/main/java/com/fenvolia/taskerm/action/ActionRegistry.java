/*
 * Builds one lookup table of action types, keyed by the code in each type's ActionSpec and filled
 * once by the static block when the class is first used. get turns a code into its type, and
 * getAll hands out every registered type in the order the static block registers them, because the
 * map keeps insertion order. If two types carry the same code, the later one replaces the earlier
 * object but keeps the earlier position in the map.
 */
package com.fenvolia.taskerm.action;

import com.fenvolia.taskerm.action.display.DisplayDensityAction;
import com.fenvolia.taskerm.action.display.ImmersiveModeAction;
import com.fenvolia.taskerm.action.display.ScreenCaptureAction;
import com.fenvolia.taskerm.action.display.StatusBarIconsAction;
import com.fenvolia.taskerm.action.function.FunctionActionBase;
import com.fenvolia.taskerm.action.input.AuthenticationDialogAction;
import com.fenvolia.taskerm.action.input.GetPixelColorsAction;
import com.fenvolia.taskerm.action.input.GetVoiceAction;
import com.fenvolia.taskerm.action.input.ListDialogAction;
import com.fenvolia.taskerm.action.input.PickInputAction;
import com.fenvolia.taskerm.action.input.ProgressDialogAction;
import com.fenvolia.taskerm.action.input.TextDialogAction;
import com.fenvolia.taskerm.action.misc.FlashActionBase;
import com.fenvolia.taskerm.action.misc.WaveNetVoiceActionBase;
import com.fenvolia.taskerm.action.system.AdbWifiAction;
import com.fenvolia.taskerm.action.system.GetClipboardActionBase;
import com.fenvolia.taskerm.action.system.GetMaterialYouColorsActionBase;
import com.fenvolia.taskerm.action.system.RequestPermissionsActionBase;
import com.fenvolia.taskerm.action.taskreturn.PerformTaskAction;
import com.fenvolia.taskerm.action.taskreturn.ReturnAction;
import com.fenvolia.taskerm.action.variables.FormatDateTimeAction;
import com.fenvolia.taskerm.action.variables.MatchRegexAction;
import com.fenvolia.taskerm.action.variables.SetVariableStructureTypeAction;
import com.fenvolia.taskerm.action.variables.SetVariablesAction;
import com.fenvolia.taskerm.action.variables.VariableMapAction;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every action type, by the code in its spec.
 */
public class ActionRegistry {
    /**
     * A LinkedHashMap so getAll yields types in registration order rather than hash order; only
     * the static block writes to it, and class initialization finishes before any caller can read
     * it.
     */
    private static final Map<Integer, ActionBase<?, ?, ?>> ACTIONS = new LinkedHashMap<>();

    static {
        // The order of these lines is the order getAll returns; moving one changes that order but
        // not what get finds for a code.
        register(new ReturnAction());
        register(new PerformTaskAction());
        register(new SetVariablesAction());
        register(new SetVariableStructureTypeAction());
        register(new FormatDateTimeAction());
        register(new MatchRegexAction());
        register(new VariableMapAction());
        register(new FunctionActionBase());
        register(new AuthenticationDialogAction());
        register(new TextDialogAction());
        register(new ListDialogAction());
        register(new ProgressDialogAction());
        register(new GetPixelColorsAction());
        register(new GetVoiceAction());
        register(new ImmersiveModeAction());
        register(new StatusBarIconsAction());
        register(new DisplayDensityAction());
        register(new ScreenCaptureAction());
        register(new AdbWifiAction());
        register(new GetMaterialYouColorsActionBase());
        register(new RequestPermissionsActionBase());
        register(new GetClipboardActionBase());
        register(new FlashActionBase());
        register(new WaveNetVoiceActionBase());
        register(new PickInputAction());
    }

    /**
     * Each type is built above, so its constructor has made its ActionSpec by now and the code
     * read here is the one get must later be asked for.
     */
    private static void register(ActionBase<?, ?, ?> action) {
        ACTIONS.put(action.getSpec().code, action);
    }

    /** The action type with this code, or null. */
    public static ActionBase<?, ?, ?> get(int code) {
        // The int is boxed to an Integer key; a code that no type registered gives null, so
        // callers must check.
        return ACTIONS.get(code);
    }

    /**
     * A view of the map's values rather than a copy, as Map.values() is, so it reflects the
     * registry itself.
     */
    public static Collection<ActionBase<?, ?, ?>> getAll() {
        return ACTIONS.values();
    }
}
