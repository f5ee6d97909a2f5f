package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenvolia.taskerm.structure.StructureType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Variables: % then a letter then letters, digits or underscores. A name without an upper-case
 * letter is local, kept in the running task's Bundle (key: the name with its %); any other name
 * is global, kept in the SharedPreferences file "vars". An array %a is %a1, %a2, ...
 */
public class VariableNameUtils {
	private static final String PREFS = "vars";
	private static final Pattern NAME = Pattern.compile("%[A-Za-z][A-Za-z0-9_]*");

	public static boolean isValidName(String name) {
		return name != null && NAME.matcher(name).matches();
	}

	/**
	 * Gives the action editor the variable names that its variable buttons offer: extra
	 * "variables", sorted. known is the set the list was made from.
	 */
	public static void putVariables(Intent intent, ArrayList<String> names, Collection<String> known) {
		ArrayList<String> sorted = new ArrayList<>(names);
		Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		intent.putStringArrayListExtra("variables", sorted);
	}

	/**
	 * The variable names an editor offers in general: the global variables that are set, those
	 * that the tasks of projectId (-2: all) mention, and extra. The callers give no other
	 * arguments (null).
	 */
	public static ArrayList<String> collectVariableNames(Context context, TaskerData data, int projectId, Object other1,
			Collection<String> extra, Object other2, Object other3) {
		Set<String> names = new HashSet<>(globals(context).getAll().keySet());
		for (TaskEditor task : data.getSortedTasks(projectId, TaskEditor.SortOrder.Id))
			task.collectVariables(context, false, names, false, false, true);
		if (extra != null)
			names.addAll(extra);
		return new ArrayList<>(names);
	}

	/** In the order the variable lists show them (case ignored). */
	public static void sortVariableNames(List<String> names) {
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
	}

	/** What a variable list says of a global variable: its value; null when it is not set. */
	public static String getVariableDescription(Context context, String name) {
		return globals(context).getString(name, null);
	}

	/** True for a local name: such a variable lives in the task, not in the app. */
	public static boolean isStructure(String name) {
		return isLocal(name);
	}

	private static boolean isLocal(String name) {
		return name.equals(name.toLowerCase());
	}

	/** Global variable names that stored widget and shortcut tasks use. */
	private static final Set<String> usedNames = new HashSet<>();

	/** Adds to found the variable names in the action's args; locals only when withLocals. */
	public static void scan(Configurable action, Set<String> found, boolean withLocals, boolean flag) {
		for (int i = 0; i < action.getArgCount(); i++)
			scan(action.getArg(i).getStringValue(), found, withLocals, flag);
	}

	/** Adds to found the variable names in text; locals only when withLocals. */
	public static void scan(String text, Set<String> found, boolean withLocals, boolean flag) {
		if (text == null)
			return;
		Matcher m = NAME.matcher(text);
		while (m.find())
			if (withLocals || !isLocal(m.group()))
				found.add(m.group());
	}

	/** Records the global names the action uses as used by stored widget tasks. */
	public static void scan(Configurable action, boolean withLocals) {
		scan(action, usedNames, withLocals, false);
	}

	public static void scan(String text, boolean withLocals) {
		scan(text, usedNames, withLocals, false);
	}

	public static Set<String> getUsedNames() {
		return usedNames;
	}

	private static SharedPreferences globals(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The value, or null when not set. */
	public static String getValue(Context context, String name, Bundle vars) {
		if (isLocal(name))
			return vars == null ? null : vars.getString(name);
		return globals(context).getString(name, null);
	}

	public static void setVariable(Context context, String name, String value, String caller) {
		setVariable(context, name, value, true, null, caller, null, null, null, null);
	}

	public static void storeVariable(Context context, String name, String value, String caller) {
		setVariable(context, name, value, caller);
	}

	/**
	 * Sets (a null value clears) a local variable in vars or a global one; structureType true (a
	 * structure output) marks it for its type to be found by itself. flag, extra1, extra2 and
	 * structureRuleId are not used here.
	 */
	public static void setVariable(Context context, String name, String value, boolean flag, Bundle vars, String caller,
			Object extra1, Object extra2, Integer structureRuleId, Object structureType) {
		if (!isValidName(name)) {
			Log2.error("V", caller + ": bad variable name: " + name);
			return;
		}
		if (isLocal(name)) {
			if (vars == null)
				Log2.error("V", caller + ": no task for local variable " + name);
			else if (value == null)
				vars.remove(name);
			else
				vars.putString(name, value);
		} else if (value == null)
			globals(context).edit().remove(name).commit();
		else
			globals(context).edit().putString(name, value).commit();
		if (value != null && Boolean.TRUE.equals(structureType))
			StructureVariables.Companion.setStructureType(vars, name, StructureType.Auto, context);
	}

	public static void setVariable(Context context, String name, String value, boolean flag, Bundle vars, String caller,
			Object extra1, Object extra2, Integer structureRuleId) {
		setVariable(context, name, value, flag, vars, caller, extra1, extra2, structureRuleId, null);
	}

	public static void clearVariable(Context context, String name, boolean flag1, boolean flag2, Bundle vars) {
		setVariable(context, name, null, true, vars, "clearVariable", null, null, null, null);
	}

	/** Sets %name1, %name2, ... to the values. */
	public static void setArray(Context context, String name, List<String> values, Bundle vars) {
		for (int i = 0; i < values.size(); i++)
			setVariable(context, name + (i + 1), values.get(i), true, vars, "setArray", null, null, null, null);
	}

	public static void clearArray(Context context, String name, Bundle vars) {
		for (String element : elements(context, name, vars).values())
			clearVariable(context, element, false, false, vars);
	}

	/** The values of the array named by text (%name or %name()), in index order; null when it has none. */
	public static List<String> getArrayValues(Context context, String text, boolean flag1, boolean flag2, Bundle vars) {
		String name = text.endsWith("()") ? text.substring(0, text.length() - 2) : text;
		if (!isValidName(name))
			return null;
		List<String> values = new ArrayList<>();
		for (String element : elements(context, name, vars).values())
			values.add(getValue(context, element, vars));
		return values.isEmpty() ? null : values;
	}

	/** Names of the set elements of array name, by index. */
	private static TreeMap<Integer, String> elements(Context context, String name, Bundle vars) {
		Iterable<String> keys;
		if (isLocal(name))
			keys = vars == null ? new ArrayList<String>() : vars.keySet();
		else
			keys = globals(context).getAll().keySet();
		Pattern element = Pattern.compile(Pattern.quote(name) + "([0-9]+)");
		TreeMap<Integer, String> found = new TreeMap<>();
		for (String key : keys) {
			Matcher m = element.matcher(key);
			if (m.matches())
				found.put(Integer.valueOf(m.group(1)), key);
		}
		return found;
	}

	/** Text with each set variable replaced by its value (local from vars, else global). */
	public static String replaceVariables(Context context, String text, boolean flag1, boolean flag2, boolean flag3,
			boolean flag4, Object extra, Bundle vars) {
		if (text == null)
			return null;
		Matcher m = NAME.matcher(text);
		StringBuilder out = new StringBuilder();
		int last = 0;
		while (m.find()) {
			String value = getValue(context, m.group(), vars);
			if (value != null) {
				out.append(text, last, m.start()).append(value);
				last = m.end();
			}
		}
		return out.append(text, last, text.length()).toString();
	}

	public static String replaceVariables(Context context, String text, boolean flag, Bundle vars) {
		return replaceVariables(context, text, flag, false, false, false, null, vars);
	}

	/** The name, or the valid name that expanding its variables gives (%%x: the name that %x holds); else null. */
	public static String resolveVariable(Context context, String name, Bundle vars, String caller) {
		if (isValidName(name))
			return name;
		String resolved = expandInner(context, name, vars);
		if (isValidName(resolved))
			return resolved;
		Log2.error("V", caller + ": cannot resolve variable name: " + name);
		return null;
	}

	/** Null for an empty name; with expand, variables inside the name are expanded. */
	public static String resolveName(Context context, String name, Bundle vars, boolean expand, String caller) {
		if (name == null || name.isEmpty())
			return null;
		return expand ? expandInner(context, name, vars) : name;
	}

	/** The name with the variables after its first character expanded. */
	private static String expandInner(Context context, String name, Bundle vars) {
		return name.charAt(0) + replaceVariables(context, name.substring(1), false, false, false, false, null, vars);
	}

	/** Null when the name still refers to an unset variable after its first %, so cannot be resolved. */
	public static String validateName(Context context, String name, Bundle vars, String caller) {
		if (name.indexOf('%', 1) >= 0) {
			Log2.warning("V", caller + ": unresolved variable name: " + name);
			return null;
		}
		return name;
	}
}
