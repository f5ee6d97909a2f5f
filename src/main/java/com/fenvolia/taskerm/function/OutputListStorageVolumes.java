/*
 * Immutable result describing one storage volume through seven values. Each value is published
 * through an annotated getter. Three of the getters (can_access, subsystem and external) also
 * carry an html label resource next to the plain label.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputListStorageVolumes {
    private final String uuid;
    private final String path;
    /**
     * canAccess and external are boxed Booleans, so either may be null, and the getters then
     * return null rather than false.
     */
    private final Boolean canAccess;
    private final String label;
    private final String description;
    private final String subsystem;
    private final Boolean external;

    /**
     * The order is uuid, path, canAccess, label, description, subsystem, external; five of these
     * are Strings, so mixing up two of them compiles but publishes values under the wrong names.
     */
    public OutputListStorageVolumes(
            String uuid,
            String path,
            Boolean canAccess,
            String label,
            String description,
            String subsystem,
            Boolean external
    ) {
        this.uuid = uuid;
        this.path = path;
        this.canAccess = canAccess;
        this.label = label;
        this.description = description;
        this.subsystem = subsystem;
        this.external = external;
    }

    @TaskerOutputVariable(
            name = "uuid",
            labelResId = R.string.storage_volume_uuid
    )
    public final String getUuid() {
        return uuid;
    }

    @TaskerOutputVariable(
            name = "path",
            labelResId = R.string.path
    )
    public final String getPath() {
        return path;
    }

    @TaskerOutputVariable(
            name = "can_access",
            labelResId = R.string.storage_volume_can_access,
            htmlLabelResId = R.string.storage_volume_can_access_description
    )
    public final Boolean getCanAccess() {
        return canAccess;
    }

    @TaskerOutputVariable(
            name = "label",
            labelResId = R.string.storage_volume_label
    )
    public final String getLabel() {
        return label;
    }

    @TaskerOutputVariable(
            name = "description",
            labelResId = R.string.storage_volume_description
    )
    public final String getDescription() {
        return description;
    }

    /**
     * The help text for subsystem comes from the storage_volume_type_description resource, while
     * its label comes from storage_volume_subsystem.
     */
    @TaskerOutputVariable(
            name = "subsystem",
            labelResId = R.string.storage_volume_subsystem,
            htmlLabelResId = R.string.storage_volume_type_description
    )
    public final String getSubsystem() {
        return subsystem;
    }

    @TaskerOutputVariable(
            name = "external",
            labelResId = R.string.storage_volume_external,
            htmlLabelResId = R.string.storage_volume_external_description
    )
    public final Boolean getExternal() {
        return external;
    }
}
