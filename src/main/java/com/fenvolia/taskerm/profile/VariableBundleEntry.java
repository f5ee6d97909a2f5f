package com.fenvolia.taskerm.profile;

import android.os.Bundle;

import net.ixletro.android.taskerm.BundleWrapper;

/**
 * What a task's variable bundle records of each variable written into it: owner, name, whether it
 * is immutable, and the value it was given (filled in when the entries are stored).
 */
public final class VariableBundleEntry implements BundleWrapper.Packable {
    private final String typeId;
    private final int index;
    private final String name;
    private final boolean immutable;
    private String value;

    public VariableBundleEntry(String typeId, int index, String name, boolean immutable) {
        this.typeId = typeId;
        this.index = index;
        this.name = name;
        this.immutable = immutable;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    public boolean isImmutable() {
        return immutable;
    }

    @Override
    public BundleWrapper toBundleWrapper(int flags) {
        Bundle b = new Bundle();
        b.putString("type", typeId);
        b.putInt("index", index);
        b.putString("name", name);
        b.putBoolean("immutable", immutable);
        if (value != null) {
            b.putString("value", value);
        }
        return new BundleWrapper(b);
    }

    static VariableBundleEntry fromPacked(BundleWrapper packed) {
        Bundle b = packed.toBundle();
        VariableBundleEntry entry = new VariableBundleEntry(b.getString("type"), b.getInt("index"), b.getString("name"), b.getBoolean("immutable"));
        entry.setValue(b.getString("value"));
        return entry;
    }
}
