/*
 * Immutable result holding one boolean, published through the TaskerOutputVariable annotation on
 * its getter as is_music_active with a label resource.
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import net.ixletro.android.taskerm.R;

public final class OutputGetMusicActive {
    private final boolean active;

    public OutputGetMusicActive(boolean active) {
        this.active = active;
    }

    @TaskerOutputVariable(
            name = "is_music_active",
            labelResId = R.string.is_music_active
    )
    public final boolean getActive() {
        return active;
    }
}
