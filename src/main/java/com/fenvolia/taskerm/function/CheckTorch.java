/*
 * A function that reports whether any camera's torch is on. It lists the camera ids and registers
 * a torch callback on a new handler thread. It then waits on a latch, which the callback releases
 * once a camera reports on or every camera has reported. Afterwards it unregisters the callback,
 * stops the thread and returns the flag.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixletro.android.taskerm.R;

public final class CheckTorch extends FunctionBase<InputCheckTorch, OutputCheckTorch> {
    /**
     * The longest wait for reports; after it, the answer is whatever was heard so far.
     */
    private static final long WAIT_MS = 1000;

    @Override
    protected Class<InputCheckTorch> getInputClass() {
        return InputCheckTorch.class;
    }

    @Override
    public Class<OutputCheckTorch> getOutputClass() {
        return OutputCheckTorch.class;
    }

    @Override
    public OutputCheckTorch doIt(Context context, InputCheckTorch input) {
        // The torch state is only told through a torch callback: each camera's state comes once
        // the callback is registered. The torch is on if any camera says so.
        CameraManager cameraManager = context.getSystemService(CameraManager.class);
        Set<String> waiting;
        try {
            // Ids not yet reported; the callback removes each as its state arrives.
            waiting = Collections.synchronizedSet(new HashSet<>(Arrays.asList(cameraManager.getCameraIdList())));
        } catch (CameraAccessException e) {
            throw new RuntimeException(e);
        }
        AtomicBoolean on = new AtomicBoolean();
        CountDownLatch told = new CountDownLatch(1);
        CameraManager.TorchCallback callback = new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                if (enabled)
                    on.set(true);
                heard(cameraId);
            }

            @Override
            public void onTorchModeUnavailable(String cameraId) {
                heard(cameraId);
            }

            private void heard(String cameraId) {
                waiting.remove(cameraId);
                // With cameras "0" and "1": "0" off leaves {"1"} and no release; "1" on sets on
                // and releases. Further countdowns leave the latch at zero.
                if (on.get() || waiting.isEmpty())
                    told.countDown();
            }
        };
        HandlerThread thread = new HandlerThread("CheckTorch");
        thread.start();
        try {
            cameraManager.registerTorchCallback(callback, new Handler(thread.getLooper()));
            // With no cameras nothing reports, so this waits the full second and gives false.
            told.await(WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // Runs on interrupt too, so the callback and thread are let go before the call ends.
            cameraManager.unregisterTorchCallback(callback);
            thread.quitSafely();
        }
        return new OutputCheckTorch(on.get());
    }

    @Override
    protected int getNameResId() {
        return R.string.check_torch;
    }
}
