package com.fenvolia.taskerm.action;

import com.fenvolia.taskerm.action.function.FunctionActionBase;
import com.fenvolia.taskerm.action.input.AuthenticationDialogAction;
import com.fenvolia.taskerm.action.input.GetPixelColorsAction;
import com.fenvolia.taskerm.action.input.GetVoiceAction;
import com.fenvolia.taskerm.action.input.ListDialogAction;
import com.fenvolia.taskerm.action.input.ProgressDialogAction;
import com.fenvolia.taskerm.action.input.TextDialogAction;
import com.fenvolia.taskerm.action.taskreturn.ReturnAction;
import com.fenvolia.taskerm.action.variables.SetVariablesAction;
import com.fenvolia.taskerm.action.variables.VariableMapAction;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every action type, by the code in its spec.
 */
public class ActionRegistry {
    private static final Map<Integer, ActionBase<?, ?, ?>> ACTIONS = new LinkedHashMap<>();

    static {
        register(new ReturnAction());
        register(new SetVariablesAction());
        register(new VariableMapAction());
        register(new FunctionActionBase());
        register(new AuthenticationDialogAction());
        register(new TextDialogAction());
        register(new ListDialogAction());
        register(new ProgressDialogAction());
        register(new GetPixelColorsAction());
        register(new GetVoiceAction());
    }

    private static void register(ActionBase<?, ?, ?> action) {
        ACTIONS.put(action.getSpec().code, action);
    }

    /** The action type with this code, or null. */
    public static ActionBase<?, ?, ?> get(int code) {
        return ACTIONS.get(code);
    }

    public static Collection<ActionBase<?, ?, ?>> getAll() {
        return ACTIONS.values();
    }
}
