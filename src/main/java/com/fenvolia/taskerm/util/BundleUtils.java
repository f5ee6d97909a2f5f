package com.fenvolia.taskerm.util;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.fenvolia.taskerm.profile.ProfileVariableList;

import net.ixletro.android.taskerm.BundleWrapper;
import net.ixletro.android.taskerm.Profile;
import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.TaskerData;
import net.ixletro.android.taskerm.VariableNameUtils;

/**
 * Small helpers shared by the actions.
 */
public class BundleUtils {
    /** The colour resource as hex text, #AARRGGBB with or without the #. */
    public static String colorResToHex(int colorRes, Context context, boolean withHash) {
        String hex = String.format("%08X", context.getColor(colorRes));
        return withHash ? "#" + hex : hex;
    }

    /** A colour's RGB scaled by factor, its alpha kept. */
    public static int adjustColor(int color, float factor) {
        return android.graphics.Color.argb(android.graphics.Color.alpha(color),
                Math.min(255, Math.round(android.graphics.Color.red(color) * factor)),
                Math.min(255, Math.round(android.graphics.Color.green(color) * factor)),
                Math.min(255, Math.round(android.graphics.Color.blue(color) * factor)));
    }

    /** The view's background: a rounded rectangle of this colour. */
    public static void setBackgroundColor(android.view.View view, int color) {
        android.graphics.drawable.GradientDrawable background = new android.graphics.drawable.GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(DimensionUtils.dpToPx(view.getContext(), 8));
        view.setBackground(background);
    }

    /** Makes the view size by size pixels. */
    public static void setSize(android.view.View view, int size) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null)
            params = new android.view.ViewGroup.LayoutParams(size, size);
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
    }

    /** reason says who asks, in the log. */
    public static void setRequestedOrientation(android.app.Activity activity, int orientation, String reason) {
        net.ixletro.android.taskerm.Log2.debug("BundleUtils", "orientation " + orientation + " for " + reason);
        activity.setRequestedOrientation(orientation);
    }

    /** A flash duration in milliseconds: 0 and 1 are the short and long toast times. */
    public static long toDurationMillis(int duration) {
        if (duration == android.widget.Toast.LENGTH_SHORT)
            return 2000;
        if (duration == android.widget.Toast.LENGTH_LONG)
            return 3500;
        return duration;
    }

    /** The file's absolute path. */
    public static String toPathString(File file) {
        return file.getAbsolutePath();
    }

    /** The time (a Date or milliseconds) in the SimpleDateFormat pattern. */
    public static String formatDate(Object time, String pattern) {
        Object date = time instanceof Number ? new java.util.Date(((Number) time).longValue()) : time;
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(date);
    }

    public static String getString(int resId, Context context, Object... args) {
        return context.getString(resId, args);
    }

    /** The string resource resId formatted with args. */
    public static String format(int resId, Context context, Object... args) {
        return getString(resId, context, args);
    }

    @SafeVarargs
    public static <T> boolean contains(T value, T... values) {
        return Arrays.asList(values).contains(value);
    }

    /** Adds value unless the collection holds an equal one already. */
    public static <T> boolean addUnique(Collection<T> collection, T value) {
        return !collection.contains(value) && collection.add(value);
    }

    public static boolean isOneOf(Integer value, int... values) {
        for (int v : values)
            if (value != null && value == v)
                return true;
        return false;
    }

    /** Whether a posted notification is reported to the app (those of other apps; not its own). */
    public static boolean isReportable(android.service.notification.StatusBarNotification notification) {
        return !notification.getPackageName().equals(AppContextProvider.getContext("isReportable").getPackageName());
    }

    /** A task's timeout in seconds, in milliseconds. */
    public static long toMillis(int seconds) {
        return seconds * 1000L;
    }

    /** The comma separated names of a variable list, trimmed, without empty ones. */
    public static String[] split(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(","))
            if (!name.trim().isEmpty())
                names.add(name.trim());
        return names.toArray(new String[0]);
    }

    /** What block gives, or null when it throws. */
    public static <T> T tryOrNull(Object receiver, Function0<T> block, int mask, Object marker) {
        try {
            return block.invoke();
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T tryOrNull$default(Object receiver, Function0<T> block, int mask, Object marker) {
        return tryOrNull(receiver, block, mask, marker);
    }

    /**
     * Copies the variables in from into to; with variablesOnly, other keys are left out. A
     * non-empty filterList (comma separated) limits the copy to the names it holds.
     */
    public static void copyVariables(Bundle from, Map<String, String> to, boolean variablesOnly, String filterList) {
        List<String> filter = filterList == null || filterList.isEmpty() ? null : Arrays.asList(split(filterList));
        for (String key : from.keySet()) {
            if (variablesOnly && !VariableNameUtils.isValidName(key))
                continue;
            if (filter != null && !filter.contains(key))
                continue;
            Object value = from.get(key);
            if (value != null)
                to.put(key, value.toString());
        }
    }

    /** Sets the task's own variable of that name: on its stored copy in data, else on task. */
    public static void setTaskVariable(TaskerData data, TaskEditor task, String name, String value) {
        TaskEditor stored = data == null ? null : data.getTaskById(task.getId());
        ProfileVariableList list = (stored != null ? stored : task).getProfileVariables();
        if (list != null)
            list.setVariableValue(name, value);
    }

    /** The elements that putList stored under key, each unpacked by mapper; null when key is absent. */
    public static <T> List<T> readList(BundleWrapper wrapper, String key, Function1<BundleWrapper, T> mapper) {
        Bundle b = wrapper.toBundle().getBundle(key);
        if (b == null)
            return null;
        List<T> list = new ArrayList<>();
        for (int i = 0; b.containsKey(Integer.toString(i)); i++)
            list.add(mapper.invoke(new BundleWrapper(b.getBundle(Integer.toString(i)))));
        return list;
    }

    /**
     * Writes bytes to a file named name (by default the MD5 of the bytes) in folder under the
     * app's files directory, and returns that file.
     */
    public static File saveToFile(byte[] bytes, Context context, String name, String folder) {
        File dir = folder == null ? context.getFilesDir() : new File(context.getFilesDir(), folder);
        dir.mkdirs();
        try {
            if (name == null) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                    hex.append(String.format("%02x", b));
                name = hex.toString();
            }
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file;
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static Project getProjectOfTask(TaskerData data, TaskEditor task) {
        return data.getProject(task.getProjectId());
    }

    public static Profile getProfileOfTask(TaskerData data, TaskEditor task) {
        return data.getProfile(task.getProfileId());
    }

    /** The profiles that run the task; null when none does. */
    public static List<Profile> getProfilesOfTask(TaskerData data, TaskEditor task) {
        List<Profile> profiles = new ArrayList<>();
        for (Profile profile : data.getProfiles())
            if (profile.getTaskIds().contains(task.getId()))
                profiles.add(profile);
        return profiles.isEmpty() ? null : profiles;
    }

    public static Project getProjectOfProfile(TaskerData data, Profile profile) {
        return data.getProject(profile.getProjectId());
    }

    /** The variables of the project that profile is in; null without a profile or project. */
    public static ProfileVariableList getProfileProjectVariables(TaskerData data, Profile profile) {
        Project project = profile == null ? null : getProjectOfProfile(data, profile);
        return project == null ? null : project.getProfileVariables();
    }

    /** Both lists joined; null when both are null. */
    public static <T> List<T> plusNullable(List<? extends T> first, List<? extends T> second) {
        if (first == null && second == null)
            return null;
        List<T> list = new ArrayList<>();
        if (first != null)
            list.addAll(first);
        if (second != null)
            list.addAll(second);
        return list;
    }

    /** The enum constant at index 1 for true, 0 for false. */
    public static <E extends Enum<E>> E booleanToEnum(boolean value, Class<E> cls) {
        return cls.getEnumConstants()[value ? 1 : 0];
    }

    /** The enum constant that text names, or whose index it holds; null if none. */
    @SuppressWarnings("unchecked")
    public static <T> T toEnum(String text, Class<? extends T> cls) {
        if (text == null)
            return null;
        T[] constants = cls.getEnumConstants();
        try {
            int index = Integer.parseInt(text.trim());
            return index >= 0 && index < constants.length ? constants[index] : null;
        } catch (NumberFormatException e) {
            for (T constant : constants)
                if (((Enum<?>) constant).name().equalsIgnoreCase(text.trim()))
                    return constant;
            return null;
        }
    }

    /** The enum constant an arg value holds: an index, or text that toEnum reads; null if none. */
    public static <T> T getEnum(Object value, Class<? extends T> cls) {
        if (value == null)
            return null;
        return value instanceof Integer ? toEnum((int) (Integer) value, cls) : toEnum(value.toString(), cls);
    }

    /** The enum constant with this ordinal, or null. */
    public static <T> T toEnum(int ordinal, Class<? extends T> cls) {
        T[] constants = cls.getEnumConstants();
        return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
    }

    /** The enum constant whose index is value (a spinner item), or null. */
    public static <T> T enumFromValue(int value, Class<? extends T> cls) {
        return toEnum(value, cls);
    }

    /** Only an explicit true counts. */
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    /** The bundle's keys with their values. */
    public static Map<String, Object> toMap(BaseBundle bundle) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : bundle.keySet())
            map.put(key, bundle.get(key));
        return map;
    }

    /**
     * value mapped linearly from the input range onto the output range; invert maps the input
     * minimum to the output maximum, restrict keeps the result inside the output range.
     */
    public static double mapRange(double value, double inMin, double inMax, double outMin, double outMax, boolean invert, boolean restrict) {
        double fraction = (value - inMin) / (inMax - inMin);
        if (invert)
            fraction = 1 - fraction;
        double result = outMin + fraction * (outMax - outMin);
        if (restrict)
            result = Math.max(Math.min(outMin, outMax), Math.min(Math.max(outMin, outMax), result));
        return result;
    }

    /** The int under key, or null when there is none. */
    public static Integer getInteger(Bundle bundle, String key) {
        return bundle.containsKey(key) ? bundle.getInt(key) : null;
    }

    /** The variables of the project and then of the task, for the ids given (either may be null). */
    public static List<com.fenvolia.taskerm.profile.ProfileVariable> getImportableVariables(TaskerData data, Integer projectId, Integer taskId) {
        List<com.fenvolia.taskerm.profile.ProfileVariable> variables = new ArrayList<>();
        Project project = projectId == null ? null : data.getProject(projectId);
        if (project != null && project.getVariables() != null)
            variables.addAll(project.getVariables());
        TaskEditor task = taskId == null ? null : data.getTaskById(taskId);
        if (task != null && task.getProfileVariables() != null)
            variables.addAll(task.getProfileVariables());
        return variables;
    }

    /** value as JSON. */
    public static String toJson(Object value) {
        return com.fenvolia.taskerm.json.Json.getInstance().toJson(value);
    }

    /** The direct children of group, in order. */
    public static Iterable<android.view.View> getChildViews(android.view.ViewGroup group) {
        List<android.view.View> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++)
            views.add(group.getChildAt(i));
        return views;
    }

    /** value with at least two digits: 7 gives "07". */
    public static String getPad2With0(int value) {
        return String.format(java.util.Locale.US, "%02d", value);
    }

    /** A year with four digits. */
    public static String formatYear(int year) {
        return String.format(java.util.Locale.US, "%04d", year);
    }

    /** mapRange for any numbers. */
    public static double scaleValue(Number value, Number inMin, Number inMax, Number outMin, Number outMax, boolean invert, boolean restrict) {
        return mapRange(value.doubleValue(), inMin.doubleValue(), inMax.doubleValue(), outMin.doubleValue(), outMax.doubleValue(), invert, restrict);
    }

    /** value rounded half up to digits decimals. */
    public static double round(float value, int digits) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /** value rounded to at most maxDigits decimals (3 when null), without trailing zeros. */
    public static String formatRounded(double value, Integer maxDigits) {
        BigDecimal rounded = new BigDecimal(value).setScale(maxDigits == null ? 3 : maxDigits, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }
}
