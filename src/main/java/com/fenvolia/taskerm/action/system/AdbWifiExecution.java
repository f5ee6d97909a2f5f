/*
 * execute checks each arg and fills in defaults, stopping with an ErrorResult at the first bad
 * one. It may turn on the adb_wifi_enabled global setting, then connects with Dadb using the key
 * pair from keyPair. It reads the whole shell stream as text, and its finally block restores the
 * setting whether the run succeeded or not.
 */
package com.fenvolia.taskerm.action.system;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;

import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ErrorResult;
import com.fenvolia.taskerm.util.IntResult;

import java.io.File;
import java.nio.charset.Charset;

import dadb.AdbKeyPair;
import dadb.AdbStream;
import dadb.Dadb;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

/**
 * Runs a shell command through the device's own adbd over TCP (wireless debugging), signing in
 * with the app's ADB key (made on first use; the user allows it once on the device). The
 * command's output goes to %aw_output.
 */
public final class AdbWifiExecution extends ActionRunner<AdbWifiInput> {
    /**
     * The Settings.Global key that is read, set to "1" and then restored around the connection.
     */
    private static final String ADB_WIFI_ENABLED = "adb_wifi_enabled";

    public AdbWifiExecution(ExecuteService service, Configurable action, Bundle taskVars, AdbWifiAction actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public ActionResult execute(AdbWifiInput input) {
        String command = input.getCommand();
        // This check comes before any setting change or connection, so a missing command changes
        // nothing on the device.
        if (command == null)
            return new ErrorResult("No command to run");
        // With neither host nor port set, the target is localhost:5555.
        String host = input.getHost() != null ? input.getHost() : "localhost";
        int port;
        try {
            // The port is trimmed first, so " 5556 " gives 5556, while "abc" ends the run with an
            // error.
            port = input.getPort() != null ? Integer.parseInt(input.getPort().trim()) : 5555;
        } catch (NumberFormatException e) {
            return new ErrorResult("Invalid port " + input.getPort());
        }
        // The timeout is given in seconds, so 5 becomes 5000 ms, and an unset timeout becomes 1000
        // ms. The same value is passed to Dadb.create for both of its timeout parameters.
        int timeoutMs = (input.getTimeout() != null ? input.getTimeout() : 1) * 1000;
        Charset charset;
        try {
            // Charset.forName throws a RuntimeException subtype for both a malformed name and an
            // unsupported name, so one catch covers both cases.
            charset = input.getResultEncoding() != null ? Charset.forName(input.getResultEncoding().trim()) : Charset.forName("UTF-8");
        } catch (RuntimeException e) {
            return new ErrorResult("Unknown encoding " + input.getResultEncoding());
        }
        boolean toggle = BundleUtils.isTrue(input.getToggleDebugging());
        ContentResolver resolver = getService().getContentResolver();
        // The old value is read before any write so the finally block can put it back. It stays
        // null when toggling is off.
        String wasEnabled = toggle ? Settings.Global.getString(resolver, ADB_WIFI_ENABLED) : null;
        try {
            if (toggle)
                Settings.Global.putString(resolver, ADB_WIFI_ENABLED, "1");
            // try-with-resources closes the stream and then the connection, on failure as well as
            // on success.
            try (Dadb adb = Dadb.create(host, port, keyPair(), timeoutMs, timeoutMs);
                 AdbStream shell = adb.open("shell:" + command)) {
                // Reads until the stream ends, so the call waits for the command to finish and
                // holds all of its output in memory.
                String output = new String(shell.getSource().readByteArray(), charset);
                return new IntResult<>(true, new OutputADBWifi(output), null);
            }
        } catch (Exception e) {
            // Every failure lands here, including key creation, the connection and the setting
            // write. If the exception has no message, its toString is used instead.
            return new ErrorResult("ADB Wifi: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
        } finally {
            // Runs only if this call may have changed the setting. An old "0" goes back to "0", a
            // missing value becomes "0", and an old "1" is left as it is.
            if (toggle && !"1".equals(wasEnabled))
                Settings.Global.putString(resolver, ADB_WIFI_ENABLED, wasEnabled != null ? wasEnabled : "0");
        }
    }

    // The app's own ADB key, kept in its files.
    private AdbKeyPair keyPair() {
        // The key files live in the app's files directory under adb/, so the same key is reused
        // from run to run.
        File dir = new File(getService().getFilesDir(), "adb");
        File privateKey = new File(dir, "adbkey");
        File publicKey = new File(dir, "adbkey.pub");
        // A new pair is made if either file is missing, so a lone leftover file cannot be read on
        // its own.
        if (!privateKey.exists() || !publicKey.exists())
            AdbKeyPair.Companion.generate(privateKey, publicKey);
        return AdbKeyPair.Companion.read(privateKey, publicKey);
    }
}
