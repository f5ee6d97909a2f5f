/*
 * Holds one variable definition as plain fields and converts it to and from a Bundle-backed
 * BundleWrapper. toBundleWrapper writes each string field only when it is non-null, and each flag
 * always, under short keys. Companion.fromPacked reads the same keys back, so the key strings in
 * both must stay in step. The value is the only field that can change after construction, through
 * setValue and clearValue.
 */
package com.fenvolia.taskerm.profile;

import android.os.Bundle;

import net.ixletro.android.taskerm.BundleWrapper;

/**
 * One variable of a project, profile or task: its owner, name, label and value, plus how it is
 * offered on import. Packs to and from a BundleWrapper; its fields also suit Gson.
 */
public final class ProfileVariable implements BundleWrapper.Packable {
    /**
     * A single instance exposes fromPacked as ProfileVariable.Companion.fromPacked, the way Kotlin
     * callers reach a companion.
     */
    public static final Companion Companion = new Companion();

    /**
     * Built from the type id and index given to the constructor. It is packed as the keys type and
     * index.
     */
    private final Importable importable;
    private final String name;
    private final String label;
    /**
     * Not final: setValue and clearValue change it in place, so a shared instance shows the change
     * everywhere it is held.
     */
    private String value;
    private final String description;
    private final String pickerType;
    private final boolean configureOnImport;
    private final boolean structuredOutput;
    private final String pickerOptions;
    private final boolean exportValue;
    private final boolean immutable;

    public ProfileVariable(String typeId, int index, String name, String label, String value, String description,
                  String pickerType, boolean configureOnImport, boolean structuredOutput, String pickerOptions,
                  boolean exportValue, boolean immutable) {
        this.importable = new Importable(typeId, index);
        this.name = name;
        this.label = label;
        this.value = value;
        this.description = description;
        this.pickerType = pickerType;
        this.configureOnImport = configureOnImport;
        this.structuredOutput = structuredOutput;
        this.pickerOptions = pickerOptions;
        this.exportValue = exportValue;
        this.immutable = immutable;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Same as setValue(null). The packed form then leaves out the value key.
     */
    public void clearValue() {
        value = null;
    }

    public String getDescription() {
        return description;
    }

    /** The type id of its PickerType. */
    public String getPickerType() {
        return pickerType;
    }

    public boolean isConfigureOnImport() {
        return configureOnImport;
    }

    public String getPickerOptions() {
        return pickerOptions;
    }

    public boolean isExportValue() {
        return exportValue;
    }

    public boolean isStructuredOutput() {
        return structuredOutput;
    }

    public boolean isImmutable() {
        return immutable;
    }

    public Importable getImportable() {
        return importable;
    }

    /** The name, as variable lists show it. */
    public String toDisplayString() {
        return name;
    }

    @Override
    public BundleWrapper toBundleWrapper(int flags) {
        Bundle b = new Bundle();
        b.putString("type", importable.getTypeId());
        b.putInt("index", importable.getIndex());
        putIfSet(b, "name", name);
        putIfSet(b, "label", label);
        // Packed for export or share (flag 2), a value not marked Export Value goes out empty.
        putIfSet(b, "value", exportValue || (flags & 2) == 0 ? value : null);
        putIfSet(b, "desc", description);
        putIfSet(b, "picker", pickerType);
        // The flags are written even when false. Missing string keys mean null, because putIfSet
        // skips nulls.
        b.putBoolean("import", configureOnImport);
        b.putBoolean("struct", structuredOutput);
        putIfSet(b, "options", pickerOptions);
        b.putBoolean("export", exportValue);
        b.putBoolean("immutable", immutable);
        return new BundleWrapper(b);
    }

    /**
     * Skipping nulls keeps the bundle free of null entries. Bundle.getString returns null for an
     * absent key, so fromPacked restores the same null.
     */
    private static void putIfSet(Bundle b, String key, String value) {
        if (value != null) {
            b.putString(key, value);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * An absent index reads as 0 and an absent flag as false. A value left out on export comes
         * back null, not as the original text.
         */
        public ProfileVariable fromPacked(BundleWrapper packed) {
            Bundle b = packed.toBundle();
            return new ProfileVariable(b.getString("type"), b.getInt("index"), b.getString("name"), b.getString("label"),
                    b.getString("value"), b.getString("desc"), b.getString("picker"), b.getBoolean("import"),
                    b.getBoolean("struct"), b.getString("options"), b.getBoolean("export"), b.getBoolean("immutable"));
        }
    }
}
