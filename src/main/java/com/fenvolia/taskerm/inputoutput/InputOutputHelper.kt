package com.fenvolia.taskerm.inputoutput

import java.lang.reflect.Field

/**
 * A field of an action's input that is read from an arg.
 */
class InputField(val type: Class<*>, val argSpec: ArgSpec, val value: Any?)

object InputOutputHelper {
    /**
     * Sets each input field that has an ArgSpec to what getValue gives for it.
     */
    @JvmStatic
    fun fillInput(input: Any?, getValue: (InputField) -> Any?) {
        if (input == null) return
        var cls: Class<*>? = input.javaClass
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                val argSpec = argSpecOf(cls, field) ?: continue
                field.isAccessible = true
                val value = getValue(InputField(field.type, argSpec, field.get(input)))
                if (value != null || !field.type.isPrimitive) field.set(input, value)
            }
            cls = cls.superclass
        }
    }

    private fun argSpecOf(cls: Class<*>, field: Field): ArgSpec? =
        field.getAnnotation(ArgSpec::class.java)
            ?: cls.declaredMethods.firstOrNull { it.name == field.name + "\$annotations" || it.name == "_" + field.name + "\$annotations" }
                ?.getAnnotation(ArgSpec::class.java)
}
