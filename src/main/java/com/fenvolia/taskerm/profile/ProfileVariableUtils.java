package com.fenvolia.taskerm.profile;

import android.os.Bundle;

import com.fenvolia.taskerm.util.BundleUtils;

import java.util.List;

import net.ixletro.android.taskerm.BundleWrapper;

/**
 * Keeps the list of variable entries inside the task bundle the variables were written to,
 * under a key that is not a variable name.
 */
public final class ProfileVariableUtils {
    static final String KEY_ENTRIES = "profile_variable_entries";

    private ProfileVariableUtils() {
    }

    /** Each entry keeps the value its name holds in bundle now. */
    public static void putEntries(Bundle bundle, List<VariableBundleEntry> entries) {
        for (VariableBundleEntry entry : entries) {
            entry.setValue(bundle.getString(entry.getName()));
        }
        new BundleWrapper(bundle).putList(KEY_ENTRIES, entries, 0);
    }

    /** The variables, in order, as a list of their own. */
    public static ProfileVariableList toVariableList(List<ProfileVariable> variables) {
        return new ProfileVariableList(variables);
    }

    /** Null when bundle holds no entries. */
    public static List<VariableBundleEntry> getEntries(Bundle bundle) {
        return BundleUtils.readList(new BundleWrapper(bundle), KEY_ENTRIES, VariableBundleEntry::fromPacked);
    }
}
