/*
 * Checks that an object annotated as a Tasker output becomes a MultiOutput batch, and that lists
 * of OutputEntry become batches too. Listing is that object: each annotated getter supplies one
 * variable. The test expects names built from "%", the varPrefix, "_" and the variable name, and a
 * trailing "()" for the array getter, whose value stays the array. It also expects batch positions
 * to follow the index values.
 */
package com.fenvolia.taskerm.inputoutput.wrap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import java.util.Arrays;

import net.ixletro.android.taskerm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Output batches built from an action's output object or from entries.
 */
@RunWith(RobolectricTestRunner.class)
public class FileWrapperListsTest {
    /**
     * varPrefix "fl" is the part every variable name of this object shares, as in "%fl_count".
     */
    @TaskerOutputObject(varPrefix = "fl")
    public static class Listing {
        @TaskerOutputVariable(name = "count", labelResId = R.string.app_name, index = 0)
        public int getCount() {
            return 2;
        }

        @TaskerOutputVariable(name = "names", labelResId = R.string.app_name, index = 1)
        public String[] getNames() {
            return new String[]{"a", "b"};
        }
    }

    @Test
    public void batchesFromOutputObjectAndEntries() {
        // Expected order: count at position 0 and names at position 1, matching their index
        // values.
        MultiOutput batch = FileWrapperListsKt.newWrapper(RuntimeEnvironment.getApplication(), new Listing());
        assertEquals("%fl_count", batch.get(0).getName());
        assertEquals(2, batch.get(0).getValue());
        assertEquals("%fl_names()", batch.get(1).getName());
        assertArrayEquals(new Object[]{"a", "b"}, (Object[]) batch.get(1).getValue());

        OutputEntry entry = new OutputEntry("%x", "1", false);
        MultiOutput fromEntries = FileWrapperListsKt.toWrapperList(Arrays.asList(entry));
        // The entry is placed in the batch as the same instance, with no copy.
        assertSame(entry, fromEntries.get(0));
        // Both entries are kept even though they are one object.
        assertEquals(2, FileWrapperListsKt.newWrapperList(Arrays.asList(entry, entry)).size());
    }
}
