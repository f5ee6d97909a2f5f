/*
 * Row view for one variable: inflates the profilevariable layout with this LinearLayout as parent
 * and wraps it in a ProfileVariableFields, which ProfileVariablesEditor fills and later re-reads.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvolia.taskerm.util.AndroidUtils;

import net.ixletro.android.taskerm.R;

public final class ViewProfileVariable extends LinearLayout {

    private final ProfileVariableFields fields;
    private final View rootView;

    public ViewProfileVariable(Activity activity, final Importable importable) {
        super(activity);
        Context context = getContext();
        // Passing this as root attaches the inflated layout, so the returned view is this row
        // itself.
        rootView = AndroidUtils.getLayoutInflater(context).inflate(R.layout.profilevariable, this);
        View root = rootView;
        fields = new ProfileVariableFields(activity, root, true, importable);
    }

    public final ProfileVariableFields getFields() {
        return fields;
    }
}
