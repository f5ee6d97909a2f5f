/*
 * Immutable result holding the maximum volume of eight audio streams. The values are passed in
 * positionally through one constructor and read back through getters. Each getter is published
 * under its own max_volume_ variable name with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputGetMaxAudioVolumes {
    /**
     * Boxed Integer rather than int, so any stream can be left null and the getter then returns
     * null unchanged.
     */
    private final Integer media;
    private final Integer alarm;
    private final Integer notification;
    private final Integer ring;
    private final Integer accessibility;
    private final Integer call;
    private final Integer system;
    private final Integer dtmf;

    /**
     * The order is media, alarm, notification, ring, accessibility, call, system, dtmf; all eight
     * are Integers, so swapping two still compiles but publishes each value under the wrong
     * variable.
     */
    public OutputGetMaxAudioVolumes(
            Integer media,
            Integer alarm,
            Integer notification,
            Integer ring,
            Integer accessibility,
            Integer call,
            Integer system,
            Integer dtmf
    ) {
        this.media = media;
        this.alarm = alarm;
        this.notification = notification;
        this.ring = ring;
        this.accessibility = accessibility;
        this.call = call;
        this.system = system;
        this.dtmf = dtmf;
    }

    /**
     * The name string, not the Java method name, is what the output variable is called, so
     * renaming a name changes what readers of this output must look up.
     */
    @TaskerOutputVariable(
            name = "max_volume_media",
            labelResId = R.string.max_volume_media
    )
    public final Integer getMedia() {
        return media;
    }

    @TaskerOutputVariable(
            name = "max_volume_alarm",
            labelResId = R.string.max_volume_alarm
    )
    public final Integer getAlarm() {
        return alarm;
    }

    @TaskerOutputVariable(
            name = "max_volume_notification",
            labelResId = R.string.max_volume_notification
    )
    public final Integer getNotification() {
        return notification;
    }

    @TaskerOutputVariable(
            name = "max_volume_ring",
            labelResId = R.string.max_volume_ring
    )
    public final Integer getRing() {
        return ring;
    }

    @TaskerOutputVariable(
            name = "max_volume_accessibility",
            labelResId = R.string.max_volume_accessibility
    )
    public final Integer getAccessibility() {
        return accessibility;
    }

    @TaskerOutputVariable(
            name = "max_volume_call",
            labelResId = R.string.max_volume_call
    )
    public final Integer getCall() {
        return call;
    }

    @TaskerOutputVariable(
            name = "max_volume_system",
            labelResId = R.string.max_volume_system
    )
    public final Integer getSystem() {
        return system;
    }

    @TaskerOutputVariable(
            name = "max_volume_dtmf",
            labelResId = R.string.max_volume_dtmf
    )
    public final Integer getDtmf() {
        return dtmf;
    }
}
