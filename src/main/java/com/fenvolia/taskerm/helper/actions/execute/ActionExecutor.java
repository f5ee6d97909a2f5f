package com.fenvolia.taskerm.helper.actions.execute;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;

import com.fenvolia.taskerm.action.setting.SettingActionBase;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ErrorResult;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

/**
 * Runs a setting action: writes the value its SettingActionBase gives into the Android setting
 * the action stands for.
 */
public abstract class ActionExecutor<T> extends ActionRunner<T> {
    // Names met by resolveId, their position is their id.
    private final List<String> names = new ArrayList<>();

    public ActionExecutor(ExecuteService service, Configurable action, SettingActionBase<T> actionBase, Bundle taskVars) {
        super(service, action, taskVars, actionBase);
    }

    /** Bit 8 of mask: no task variables, an empty bundle stands for them. */
    public ActionExecutor(ExecuteService service, Configurable action, SettingActionBase<T> actionBase, Bundle taskVars, int mask, Object marker) {
        this(service, action, actionBase, (mask & 8) != 0 || taskVars == null ? new Bundle() : taskVars);
    }

    @SuppressWarnings("unchecked")
    private SettingActionBase<T> getSetting() {
        return (SettingActionBase<T>) getActionBase();
    }

    public boolean isRunning() {
        return false;
    }

    /** Writes the setting value for value, an item of the action's list. */
    public ActionResult setValue(Integer value) {
        if (value == null)
            return new ErrorResult("No value to set");
        return write(getSetting().getSettingValue(value));
    }

    /**
     * Writes names as the setting's comma-separated list: each name through its id, so names
     * that resolve to the same id count once. No names clears the setting.
     */
    public ActionResult processIcons(List<String> items, Function1<String, Integer> toId) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (items != null)
            for (String item : items)
                ids.add(toId.invoke(item));
        StringBuilder value = new StringBuilder();
        for (Integer id : ids) {
            if (id < 0)
                continue;
            if (value.length() > 0)
                value.append(',');
            value.append(names.get(id));
        }
        return write(value.length() == 0 ? null : value.toString());
    }

    /**
     * The id of name: trimmed, and lower case unless keepCase; the same text always gets the
     * same id. Blank text gets -1.
     */
    public int resolveId(String name, boolean keepCase, boolean keepSpaces) {
        String text = name == null ? "" : keepSpaces ? name : name.trim();
        if (!keepCase)
            text = text.toLowerCase(Locale.ROOT);
        if (text.trim().isEmpty())
            return -1;
        int id = names.indexOf(text);
        if (id < 0) {
            names.add(text);
            id = names.size() - 1;
        }
        return id;
    }

    /** resolveId in the form Java callers use: bits 2 and 4 of mask leave the flags false. */
    public static int resolveId(ActionExecutor<?> executor, String name, boolean keepCase, boolean keepSpaces, int mask, Object marker) {
        return executor.resolveId(name, (mask & 2) == 0 && keepCase, (mask & 4) == 0 && keepSpaces);
    }

    private ActionResult write(String value) {
        ContentResolver resolver = getService().getContentResolver();
        String name = getSetting().getSettingName();
        try {
            boolean written;
            switch (getSetting().getTable()) {
                case System:
                    written = Settings.System.putString(resolver, name, value);
                    break;
                case Secure:
                    written = Settings.Secure.putString(resolver, name, value);
                    break;
                default:
                    written = Settings.Global.putString(resolver, name, value);
                    break;
            }
            return written ? new SimpleResultSuccess() : new ErrorResult("Couldn't set " + name);
        } catch (SecurityException e) {
            return new ErrorResult("Couldn't set " + name + ": " + e.getMessage());
        }
    }
}
