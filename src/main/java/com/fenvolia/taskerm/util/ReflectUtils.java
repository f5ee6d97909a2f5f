/*
 * Collects a class's static, non-synthetic fields by reflection into a map that keeps the order
 * getDeclaredFields returns.
 */
package com.fenvolia.taskerm.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reflection helpers.
 */
public class ReflectUtils {
    /** Name to value of every static field the class declares. */
    public static Map<String, Object> getStaticFieldValues(Class<?> cls) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
                continue;
            try {
                // setAccessible lets private fields be read; get(null) works because only static
                // fields get here, and an access failure is rethrown unchecked.
                field.setAccessible(true);
                values.put(field.getName(), field.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }
}
