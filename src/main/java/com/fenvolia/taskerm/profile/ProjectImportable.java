/*
 * Importable with type id "pj" for the given index.
 */
package com.fenvolia.taskerm.profile;

public final class ProjectImportable extends Importable {
    public ProjectImportable(int index) {
        super("pj", index);
    }
}
