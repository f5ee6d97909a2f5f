package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.helper.actions.execute.ExecuteAction;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.ArgSpec;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * ADB Wifi's args: the shell command, host, port, timeout in seconds, whether to turn wireless
 * debugging on for the run, and the charset of the command's output (arg 0 is the outputs).
 */
public final class AdbWifiInput extends ExecuteAction {
    @ArgSpec(index = 1)
    private String command;
    @ArgSpec(index = 2)
    private String host;
    @ArgSpec(index = 3)
    private String port;
    @ArgSpec(index = 4)
    private Integer timeout;
    @ArgSpec(index = 5)
    private Boolean toggleDebugging;
    @ArgSpec(index = 6)
    private String resultEncoding;
    private ActionOutput outputClass;

    public AdbWifiInput(String command, String host, String port, Integer timeout, Boolean toggleDebugging, String resultEncoding, ActionOutput outputClass) {
        this.command = command;
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.toggleDebugging = toggleDebugging;
        this.resultEncoding = resultEncoding;
        this.outputClass = outputClass;
    }

    /** Bits set in mask leave the matching value unset; outputClass then gets a new ActionOutput. */
    public AdbWifiInput(Object command, Object host, Object port, Object timeout, Object toggleDebugging, Object resultEncoding, Object outputClass, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : (String) command,
                (mask & 2) != 0 ? null : (String) host,
                (mask & 4) != 0 ? null : (String) port,
                (mask & 8) != 0 ? null : (Integer) timeout,
                (mask & 16) != 0 ? null : (Boolean) toggleDebugging,
                (mask & 32) != 0 ? null : (String) resultEncoding,
                (mask & 64) != 0 ? new ActionOutput() : (ActionOutput) outputClass);
    }

    public String getCommand() {
        return command;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public Boolean getToggleDebugging() {
        return toggleDebugging;
    }

    public String getResultEncoding() {
        return resultEncoding;
    }

    public ActionOutput getOutputClass() {
        return outputClass;
    }
}
