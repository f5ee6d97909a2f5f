/*
 * Checks which store ValueStoreFactory.create returns for File, Bitmap, String, byte array and
 * another class; the File store keeps the passed file and GenericStore keeps the class.
 */
package com.fenvolia.taskerm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;

/** The store that ValueStoreFactory picks for each type. */
public class ValueStoreFactoryTest {
    @Test
    public void storeByType() {
        File file = new File("x");
        assertEquals(file, ((FileStore) ValueStoreFactory.create(File.class, file)).getFile());
        // A null value is accepted here, so the Bitmap choice rests on the class argument.
        assertTrue(ValueStoreFactory.create(Bitmap.class, null) instanceof BitmapStore);
        assertTrue(ValueStoreFactory.create(String.class, "") instanceof StringStore);
        assertTrue(ValueStoreFactory.create(byte[].class, new byte[0]) instanceof ByteArrayStore);
        assertEquals(Integer.class, ((GenericStore<?>) ValueStoreFactory.create(Integer.class, 1)).getCls());
    }
}
