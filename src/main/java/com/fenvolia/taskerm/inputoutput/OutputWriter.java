/*
 * Turns classes marked TaskerOutputObject into action outputs by reflecting over their getters
 * marked TaskerOutputVariable. addOutputsFromClass declares each output as a NamedOutput, with
 * labels read from string resources, for the editor. writeOutput calls the same getters on an
 * instance and adds OutputEntry values to a MultiOutput. Both paths use outputMethods for order
 * and variableName for naming, so a declared output and its written value get the same name.
 */
package com.fenvolia.taskerm.inputoutput;

import android.content.Context;

import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput;
import com.fenvolia.taskerm.inputoutput.wrap.OutputEntry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the outputs of a TaskerOutputObject class: declared (name and label) for the editor,
 * and with their values when an action ends.
 */
public class OutputWriter {
    /** The annotated getters of cls and its superclasses, by output index. */
    private static List<Method> outputMethods(Class<?> cls) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getAnnotation(TaskerOutputVariable.class) != null)
                    methods.add(m);
        // Sorting by index puts outputs with indexes 2, 0, 1 in the order 0, 1, 2; the sort is
        // stable, so outputs that share an index (the default is 0) keep the order reflection
        // returned, subclass first.
        Collections.sort(methods, (a, b) -> Integer.compare(a.getAnnotation(TaskerOutputVariable.class).index(), b.getAnnotation(TaskerOutputVariable.class).index()));
        return methods;
    }

    private static String prefixOf(Class<?> cls) {
        // The nearest class carrying TaskerOutputObject wins, so a subclass's varPrefix overrides
        // its superclass's.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            TaskerOutputObject object = c.getAnnotation(TaskerOutputObject.class);
            if (object != null)
                return object.varPrefix();
        }
        return null;
    }

    private static String variableName(Class<?> cls, TaskerOutputVariable variable, boolean isArray) {
        String prefix = prefixOf(cls);
        // With prefix "wifi", name "ssid" and an array return type this gives "%wifi_ssid()"; with
        // no prefix found it gives "%ssid".
        return "%" + (prefix == null ? "" : prefix + "_") + variable.name() + (isArray ? "()" : "");
    }

    private static boolean isArray(Class<?> type) {
        // Any Iterable return type also counts, so a getter returning a List gets a "()" array
        // name.
        return type.isArray() || Iterable.class.isAssignableFrom(type);
    }

    /** Adds each output of output, an instance of cls, with its value. */
    public static void writeOutput(MultiOutput multiOutput, Context context, Class<?> cls, Object output) {
        // For an array of output objects, each output becomes one array entry holding that
        // output's value from every element.
        if (cls.isArray()) {
            writeArrayOutput(multiOutput, cls.getComponentType(), (Object[]) output);
            return;
        }
        // A getter of output objects gives their outputs as arrays.
        for (Method method : cls.getMethods())
            if (method.getAnnotation(TaskerOutputVariable.class) == null && method.getParameterTypes().length == 0
                    && method.getReturnType().isArray() && method.getReturnType().getComponentType().getAnnotation(TaskerOutputObject.class) != null)
                writeArrayOutput(multiOutput, method.getReturnType().getComponentType(), (Object[]) invoke(method, output));
        for (Method method : outputMethods(cls)) {
            Object value;
            try {
                // Lets private getters be read; any reflective failure is rethrown unchecked and
                // stops the write, keeping the entries already added.
                method.setAccessible(true);
                value = method.invoke(output);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            TaskerOutputVariable variable = method.getAnnotation(TaskerOutputVariable.class);
            multiOutput.add(new OutputEntry(variableName(cls, variable, isArray(method.getReturnType())), value, false));
        }
    }

    /** Adds each output of the cls objects as an array with one value per object. */
    private static void writeArrayOutput(MultiOutput multiOutput, Class<?> cls, Object[] outputs) {
        // A null array is treated as empty, so each output is still added, with an empty array as
        // its value.
        if (outputs == null)
            outputs = new Object[0];
        for (Method method : outputMethods(cls)) {
            Object[] values = new Object[outputs.length];
            // values[i] always comes from outputs[i], so every output's array lines up with the
            // objects' order.
            for (int i = 0; i < outputs.length; i++)
                values[i] = invoke(method, outputs[i]);
            multiOutput.add(new OutputEntry(variableName(cls, method.getAnnotation(TaskerOutputVariable.class), true), values, false));
        }
    }

    private static Object invoke(Method method, Object target) {
        try {
            method.setAccessible(true);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void addOutput$default(ActionOutput outputs, Context context, Class<?> cls, Object p3, Object p4, boolean p5, Object p6, int mask, Object marker) {
        // Every argument is passed through unchanged; mask and marker have no effect here.
        addOutputsFromClass(outputs, context, cls, p3, p4, p5, p6, mask, marker);
    }

    /** Declares the outputs of cls; the four optional parameters are left at their defaults. */
    public static void addOutputsFromClass(ActionOutput outputs, Context context, Class<?> cls, Object p3, Object p4, boolean p5, Object p6, int mask, Object marker) {
        for (Method method : outputMethods(cls)) {
            TaskerOutputVariable variable = method.getAnnotation(TaskerOutputVariable.class);
            // An htmlLabelResId of 0 means there is no description, so no lookup is made;
            // labelResId is always looked up and must name an existing string resource.
            String html = variable.htmlLabelResId() == 0 ? null : context.getString(variable.htmlLabelResId());
            outputs.add(new NamedOutput(variableName(cls, variable, isArray(method.getReturnType())), context.getString(variable.labelResId()), html));
        }
    }
}
