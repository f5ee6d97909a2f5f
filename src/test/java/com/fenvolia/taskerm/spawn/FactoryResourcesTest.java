/*
 * Checks, under Robolectric, the raw file list FactoryResources reports for the application
 * context and how patchManifestXml rewrites resource references inside manifest text.
 */
package com.fenvolia.taskerm.spawn;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryResourcesTest {
    @Test
    public void readsRawResourcesAndPatchesManifest() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Arrays.asList("AndroidManifest.xml", "classes.dex", "resources.arsc"),
                FactoryResources.getFactoryFileList(context));

        // Every @xml/ reference must come back as @raw/ with the rest of the text unchanged; the
        // repeated device_admin reference shows the rewrite covers every match, not just the
        // first.
        String manifest = "<a android:resource=\"@xml/widget_provider_timer\"/>"
                + "<b android:resource=\"@xml/device_admin\"/><c android:resource=\"@xml/device_admin\"/>";
        assertEquals("<a android:resource=\"@raw/widget_provider_timer\"/>"
                        + "<b android:resource=\"@raw/device_admin\"/><c android:resource=\"@raw/device_admin\"/>",
                FactoryResources.patchManifestXml(context, manifest));
    }
}
