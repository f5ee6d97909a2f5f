/*
 * Orders ProfileVariables by their importable's type id string; compareValues puts a null id
 * first, and elements that are not variables throw ClassCastException.
 */
package com.fenvolia.taskerm.profile;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class VariableNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues((Comparable) ((ProfileVariable) first).getImportable().getTypeId(), (Comparable) ((ProfileVariable) second).getImportable().getTypeId());
    }
}
