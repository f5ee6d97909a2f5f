package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

/**
 * Describes one storage volume. Every field is a reference type, so any output may be null.
 */
public final class OutputListStorageVolumes {
    private final String uuid;
    private final String path;
    /**
     * canAccess and external are boxed Booleans, so either can be null as well as true or false.
     */
    private final Boolean canAccess;
    private final String label;
    private final String description;
    private final String subsystem;
    private final Boolean external;

    /**
     * There are seven positional arguments, four of them String and two Boolean. Keep the order
     * uuid, path, canAccess, label, description, subsystem, external, because a swap still
     * compiles.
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
            labelResId = 2131298035
    )
    public final String getUuid() {
        return uuid;
    }

    @TaskerOutputVariable(
            name = "path",
            labelResId = 2131298151
    )
    public final String getPath() {
        return path;
    }

    @TaskerOutputVariable(
            name = "can_access",
            labelResId = 2131299891,
            htmlLabelResId = 2131299892
    )
    public final Boolean getCanAccess() {
        return canAccess;
    }

    @TaskerOutputVariable(
            name = "label",
            labelResId = 2131298060
    )
    public final String getLabel() {
        return label;
    }

    @TaskerOutputVariable(
            name = "description",
            labelResId = 2131297969
    )
    public final String getDescription() {
        return description;
    }

    @TaskerOutputVariable(
            name = "subsystem",
            labelResId = 2131300304,
            htmlLabelResId = 2131300305
    )
    public final String getSubsystem() {
        return subsystem;
    }

    @TaskerOutputVariable(
            name = "external",
            labelResId = 2131299937,
            htmlLabelResId = 2131299938
    )
    public final Boolean getExternal() {
        return external;
    }
}
