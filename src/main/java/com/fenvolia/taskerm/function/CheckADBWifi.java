package com.fenvolia.taskerm.function;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.ixletro.android.taskerm.R;

public final class CheckADBWifi extends FunctionBase<InputCheckADBWifi, OutputADBWifi> {
    /** adbd's TCP port once ADB is switched to Wi-Fi (adb tcpip). */
    private static final int ADB_PORT = 5555;

    @Override
    protected Class<InputCheckADBWifi> getInputClass() {
        return InputCheckADBWifi.class;
    }

    @Override
    public Class<OutputADBWifi> getOutputClass() {
        return OutputADBWifi.class;
    }

    @Override
    public OutputADBWifi doIt(Context context, InputCheckADBWifi input) {
        // ADB over Wi-Fi listens on the local adbd TCP port.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", ADB_PORT), 1000);
            return new OutputADBWifi(true);
        } catch (IOException e) {
            return new OutputADBWifi(false);
        }
    }

    @Override
    protected int getNameResId() {
        return R.string.check_adb_wifi;
    }
}
