/*
 * Importable with type id "pr" for the given index.
 */
package com.fenvolia.taskerm.profile;

public final class ProfileImportable extends Importable {
    public ProfileImportable(int index) {
        super("pr", index);
    }
}
