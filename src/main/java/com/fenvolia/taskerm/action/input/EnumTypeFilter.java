/*
 * Decides which PickerType constants the type picker offers. Text and Number are always left out.
 * Every other type passes when the filter is null or empty. Otherwise a type passes only if
 * Extensions.textMatches accepts its constant name against the filter.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.profile.PickerType;
import com.fenvolia.taskerm.util.Extensions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EnumTypeFilter extends Lambda implements Function1 {
    final String filterText;

    EnumTypeFilter(String str) {
        super(1);
        this.filterText = str;
    }

    public boolean matchesFilter(PickerType type) {
        if (Extensions.contains(type, new Object[]{PickerType.Text, PickerType.Number})) {
            return false;
        }
        boolean isEmpty = true;
        if (filterText == null) {
            return true;
        }
        // A null filter already returned above, so this check only tells empty text apart from
        // non-empty text.
        if (filterText != null && filterText.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            return true;
        }
        return Extensions.textMatches(type.name(), filterText);
    }

    @Override
    public Object invoke(Object obj) {
        return Boolean.valueOf(matchesFilter((PickerType) obj));
    }
}
