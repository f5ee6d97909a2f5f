/*
 * A list of ProfileVariables with conversions to other forms: a packed BundleWrapper (packInto,
 * unpack), an Android Bundle of resolved values plus entry records (saveToBundle writes them,
 * putValuesInBundle and applyVariablesToTask read the records back), search terms and a text
 * summary. Most static methods forward to one ProfileVariableListHelper instance. setVariableValue
 * and setAll change values in place and leave immutable variables alone.
 */
package com.fenvolia.taskerm.profile;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.helper.ProfileVariableHelper;
import com.fenvolia.taskerm.inputoutput.NamedOutput;
import com.fenvolia.taskerm.util.BundleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.BundleWrapper;
import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.SearchTerms;
import net.ixletro.android.taskerm.StructureVariables;
import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.TaskerData;
import net.ixletro.android.taskerm.VariableNameUtils;
import net.ixletro.android.taskerm.VariablesOwner;

/**
 * List of profile variables. The Object overloads delegate to ProfileVariable-typed methods;
 * other arguments give false or -1.
 */
public final class ProfileVariableList extends ArrayList<ProfileVariable> {

    /**
     * Single shared instance; the static unpack, append, apply and putValuesInBundle methods
     * forward to it, and the helper's private constructor keeps it the only one.
     */
    public static final ProfileVariableListHelper helper = new ProfileVariableListHelper();

    public ProfileVariableList() {
    }

    public ProfileVariableList(List<ProfileVariable> list) {
        super(list);
    }

    public boolean containsVariable(ProfileVariable action) {
        return super.contains(action);
    }

    /**
     * Goes to super.size() because size() below is overridden to call this method; calling size()
     * here would recurse.
     */
    public int getVariableCount() {
        return super.size();
    }

    public int indexOfVariable(ProfileVariable action) {
        return super.indexOf(action);
    }

    public int lastIndexOfVariable(ProfileVariable action) {
        return super.lastIndexOf(action);
    }

    @Override
    public final
    /* bridge */
    boolean contains(Object obj) {
        if (obj instanceof ProfileVariable) {
            return containsVariable((ProfileVariable) obj);
        }
        return false;
    }

    public boolean removeVariable(ProfileVariable action) {
        return super.remove(action);
    }

    @Override
    public final
    /* bridge */
    int indexOf(Object obj) {
        if (obj instanceof ProfileVariable) {
            return indexOfVariable((ProfileVariable) obj);
        }
        return -1;
    }

    @Override
    public final
    /* bridge */
    int lastIndexOf(Object obj) {
        if (obj instanceof ProfileVariable) {
            return lastIndexOfVariable((ProfileVariable) obj);
        }
        return -1;
    }

    @Override
    public final
    /* bridge */
    boolean remove(Object obj) {
        if (obj instanceof ProfileVariable) {
            return removeVariable((ProfileVariable) obj);
        }
        return false;
    }

    @Override
    public final /* bridge */ int size() {
        return getVariableCount();
    }

    /**
     * Joins each variable's display text with single spaces and no limit, e.g. two variables
     * showing a and b give "\nVariables: [ a b ]"; appendVariablesTo skips empty lists, so it
     * never prints empty brackets.
     */
    public final String describe() {
        return "\nVariables: [ " + CollectionsKt.joinToString(this, (CharSequence) " ", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (Function1) VariableNameExtractor.INSTANCE) + " ]";
    }

    /**
     * Skips empty lists, so nothing is stored under name; version is handed to putList unchanged.
     */
    public final void packInto(BundleWrapper packedObject, int version, String name) {
        if (isEmpty()) return;
        packedObject.putList(name, (List) this, version);
    }

    /**
     * Fills bundle with each variable's resolved value under its name, plus a list of entry
     * records (type id, index, name, immutability) that putValuesInBundle and applyVariablesToTask
     * read back. A null bundle does nothing.
     */
    public final void saveToBundle(Context context, Bundle bundle) {
        if (bundle == null) return;
        ArrayList list = new ArrayList();
        // Sorted copy ordered by importable type id, so "pj" entries come before "pr" and then
        // "t"; the list itself is not reordered.
        Iterator it = CollectionsKt.sortedWith((Iterable) this, (Comparator) new VariableNameComparator()).iterator();
        while (it.hasNext()) {
            ProfileVariable action = (ProfileVariable) it.next();
            String name = action.getName();
            Importable importable = action.getImportable();
            list.add(new VariableBundleEntry(importable.getTypeId(), importable.getIndex(), name, action.isImmutable()));
            // The bundle being filled is handed to replaceVariables, so values stored by earlier
            // iterations are already in it while later values are resolved.
            bundle.putString(name, VariableNameUtils.replaceVariables(context, action.getValue(), false, bundle));
            // Structured output variables get StructureType.Auto; the others pass null.
            StructureVariables.Companion.setStructureType(bundle, name, action.isStructuredOutput() ? com.fenvolia.taskerm.structure.StructureType.Auto : null, context);
        }
        // Entries are stored once, after the loop, in the sorted order.
        ProfileVariableUtils.putEntries(bundle, (List<VariableBundleEntry>) list);
    }

    /**
     * Resolves the string resource, then adds one search term per variable as addActionStrings
     * does.
     */
    public final void addActionStringsForResource(Context context, Collection<String> collection, int resId) {
        addActionStrings(context, collection, BundleUtils.getString(resId, context, new Object[0]));
    }

    public final void addActionStrings(Context context, Collection<String> collection, String str) {
        Iterator it = iterator();
        while (it.hasNext()) {
            ProfileVariable variable = (ProfileVariable) it.next();
            // Each term combines the given text with a NamedOutput of the variable's name and
            // label; null terms are skipped.
            String s = SearchTerms.build(SearchTerms.Type.Action, str, new NamedOutput(variable.getName(), variable.getLabel(), null, 4, null).toString());
            if (s != null) {
                collection.add(s);
            }
        }
    }

    /**
     * Sets the value of the first variable named str. Returns false only when no variable has that
     * name; an immutable match returns true but keeps its value. A null str2 clears the value and
     * leaves an empty string.
     */
    public final boolean setVariableValue(String str, String str2) {
        Iterator it = iterator();
        Object next = null;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (Intrinsics.areEqual(((ProfileVariable) next).getName(), (Object) str)) {
                break;
            }
        }
        ProfileVariable action = (ProfileVariable) next;
        if (action != null) {
            if (action.isImmutable()) {
                return true;
            }
            if (str2 == null) {
                action.clearValue();
                action.setValue("");
            } else {
                action.setValue(str2);
            }
            // Notified with the original str2, so listeners see null where the variable itself now
            // holds an empty string.
            ProfileVariableHelper.Companion.onVariableChanged(str, str2);
            return true;
        }
        return false;
    }

    public static ProfileVariableList fromList(List<ProfileVariable> list) {
        return new ProfileVariableList(list);
    }

    /**
     * Makes these the current values in project projectId: each variable of the project with one
     * of these names takes its value (variables resolved). Without such a project, nothing.
     */
    public final void setAll(Context context, int projectId) {
        Project project = TaskerData.getActive(context).getProject(projectId);
        if (project == null || project.getProfileVariables() == null) return;
        // Names absent from the project are ignored and immutable project variables keep their
        // values, as setVariableValue decides; values are resolved with a null bundle.
        for (ProfileVariable variable : this)
            project.getProfileVariables().setVariableValue(variable.getName(), VariableNameUtils.replaceVariables(context, variable.getValue(), false, null));
    }

    public static final ProfileVariableList unpack(BundleWrapper packedObject, String key) {
        return helper.unpack(packedObject, key);
    }

    public static final void appendVariablesTo(StringBuilder builder, VariablesOwner owner) {
        helper.appendVariablesTo(builder, owner);
    }

    public static final void applyVariablesToTask(TaskerData data, TaskEditor task) {
        helper.applyVariablesToTask(data, task);
    }

    /**
     * Passes mask 4 with z false; putValuesInBundleDefaults turns bit 4 into z = true, so this
     * overload filters by str.
     */
    public static final boolean putValuesInBundle(String str, Bundle bundle) {
        return ProfileVariableListHelper.putValuesInBundleDefaults(helper, str, bundle, false, 4, null);
    }

    public static final boolean putValuesInBundle(String str, Bundle bundle, boolean z) {
        return helper.putValuesInBundle(str, bundle, z);
    }

    public static final class ProfileVariableListHelper {
        private ProfileVariableListHelper() {
        }

        /**
         * Appends describe() only when owner and its variable list are non-null and the list is
         * non-empty.
         */
        public final void appendVariablesTo(StringBuilder sb, VariablesOwner owner) {
            ProfileVariableList variables;
            if (owner != null) {
                variables = owner.getVariables();
            } else {
                variables = null;
            }
            Collection<ProfileVariable> collection = variables;
            if (collection == null || collection.isEmpty()) {
                return;
            }
            sb.append(variables.describe());
        }

        /**
         * Each element goes through ParsedVariableMapper; a null result from readList gives null
         * rather than an empty list.
         */
        public final ProfileVariableList unpack(BundleWrapper bundleWrapper, String str) {
            List profileVariableList = BundleUtils.readList(bundleWrapper, str, (Function1) ParsedVariableMapper.INSTANCE);
            if (profileVariableList != null) {
                return new ProfileVariableList(profileVariableList);
            }
            return null;
        }

        /**
         * Default-argument bridge: bit 4 of the mask replaces z with true; the other mask bits and
         * obj2 are ignored.
         */
        public static /* synthetic */ boolean putValuesInBundleDefaults(ProfileVariableListHelper profileVariableListHelper, String str, Bundle bundle, boolean z, int obj, Object obj2) {
            if ((obj & 4) != 0) {
                z = true;
            }
            return profileVariableListHelper.putValuesInBundle(str, bundle, z);
        }

        /**
         * Copies entry values recorded in bundle back into it under their names. With z false
         * every entry passes; with z true no entry passes until one whose name occurs inside str,
         * and every later entry passes too. Returns whether any entry passed, so false for an
         * empty or missing entry list, a null bundle, or a null str with z true.
         */
        public final boolean putValuesInBundle(String str, Bundle bundle, boolean z) {
            boolean z2 = false;
            if (str == null && z) {
                return false;
            }
            if (bundle == null) {
                return false;
            }
            List entries = ProfileVariableUtils.getEntries(bundle);
            if (entries != null) {
                List<VariableBundleEntry> list = entries;
                boolean any = false;
                for (VariableBundleEntry bundleEntry : list) {
                    String name = bundleEntry.getName();
                    // Example with z true and str "%a %foo": names %x, %foo, %y give false, true,
                    // true, because once any is true the contains check is skipped.
                    if (!z || any) {
                        z2 = true;
                    } else if (str == null || !StringsKt.contains((CharSequence) str, (CharSequence) name, false)) {
                        z2 = false;
                    } else {
                        z2 = true;
                    }
                    any = z2;
                    String value = bundleEntry.getValue();
                    // An immutable entry never overwrites a key already in the bundle, and entries
                    // with a null value are never written.
                    if (any && value != null && (!bundleEntry.isImmutable() || !bundle.containsKey(name))) {
                        bundle.putString(name, value);
                    }
                }
                return any;
            }
            return false;
        }

        /**
         * Pushes each recorded entry's current string in the task's variables bundle back into the
         * task through setTaskVariable; nothing happens without a bundle or an entry list.
         */
        public final void applyVariablesToTask(TaskerData data, TaskEditor task) {
            Bundle taskBundle = task.getVariables();
            if (taskBundle != null) {
                List<VariableBundleEntry> entries = ProfileVariableUtils.getEntries(taskBundle);
                if (entries != null) {
                    for (VariableBundleEntry bundleEntry : entries) {
                        String name = bundleEntry.getName();
                        BundleUtils.setTaskVariable(data, task, name, taskBundle.getString(name));
                    }
                }
            }

        }
    }
}
