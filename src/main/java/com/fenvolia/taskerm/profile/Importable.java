/*
 * Pairs a type id string with an index; each subclass fixes the id for its kind, and
 * VariableNameComparator orders variables by that id.
 */
package com.fenvolia.taskerm.profile;

public class Importable {
    private final String typeId;
    private final int index;

    public Importable(String typeId, int index) {
        this.typeId = typeId;
        this.index = index;
    }

    public final String getTypeId() {
        return this.typeId;
    }

    public final int getIndex() {
        return this.index;
    }
}
