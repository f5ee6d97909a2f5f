/*
 * Importable with type id "t" for the given task index.
 */
package com.fenvolia.taskerm.profile;

public final class TaskImportable extends Importable {
    public TaskImportable(int taskIndex) {
        super("t", taskIndex);
    }
}
