package com.fenvolia.taskerm.function;

/**
 * CheckADBWifi takes no parameters.
 */
public final class InputCheckADBWifi {
    public InputCheckADBWifi() {
    }
}
