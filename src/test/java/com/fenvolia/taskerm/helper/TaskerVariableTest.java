/*
 * Sends the set/clear broadcast described by a TaskerVariable the way Android would, then reads
 * the stored value back through VariableNameUtils. send resolves exactly one manifest receiver for
 * the intent, creates it by class name with its no-argument constructor, and calls onReceive
 * directly. The test expects a non-empty value to be stored and an empty one to remove the
 * variable.
 */
package com.fenvolia.taskerm.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import net.ixletro.android.taskerm.VariableNameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * X11: the set/clear variable broadcast that TaskerVariable describes, as the app receives it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerVariableTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers the broadcast as Android does: to the receiver that the manifest declares for it. */
    private void send(TaskerVariable variable) throws Exception {
        // setPackage limits resolution to this app's own receivers.
        Intent intent = new Intent(variable.getAction()).putExtras(variable.toBundle()).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Requiring exactly one receiver makes the test fail if the action is not declared or is
        // declared twice.
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);
    }

    @Test
    public void broadcastSetsThenClearsVariable() throws Exception {
        send(new TaskerVariable("%Colour", "red"));
        assertEquals("red", VariableNameUtils.getValue(app, "%Colour", null));
        send(new TaskerVariable("%Colour", ""));
        // After the empty value is sent, the lookup returns null, not an empty string.
        assertNull(VariableNameUtils.getValue(app, "%Colour", null));
    }
}
