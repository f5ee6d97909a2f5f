package com.fenvolia.taskerm.state;

import com.fenvolia.taskerm.configurable.ConfigurableDefinitions;

/**
 * The state types whose editors do more than bind their args: none yet, so every state's args are
 * bound as they are.
 */
public final class StateDefinitions implements ConfigurableDefinitions {
    StateDefinitions() {
    }

    @Override
    public StateConfigurable<?, ?, ?, ?, ?> get(int code) {
        return null;
    }
}
