/*
 * Dialog fragment that edits a project's variables and returns them through a Handler.
 * Factory.create builds it: it stores the handler, puts the project index under "pi" and the
 * current variables as JSON under "v". onCreateDialog decodes "v" into a ProfileVariablesEditor
 * whose rows are tagged with a ProjectImportable. The OK button posts message 0 carrying the
 * edited list as JSON under "v", and Cancel posts message 1.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvolia.taskerm.json.GsonProvider;
import com.fenvolia.taskerm.util.BundleUtils;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.ixletro.android.taskerm.BaseDialogFragment;
import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.ServiceReinit;

@SuppressWarnings({"Convert2Lambda", "unchecked"})
public final class ProjectPropertiesDialog extends BaseDialogFragment {

    static final KProperty[] PROPERTIES = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProjectPropertiesDialog.class), "projectIndex", "getProjectIndex()I"))
    };
    public static final Factory Companion = new Factory();
    // Read from the "pi" argument on first access through ProjectIndexGetter and cached
    // afterwards.
    private final Lazy projectIndex = LazyKt.lazy(new ProjectIndexGetter());
    private ProfileVariablesEditor editor;

    // Cleared, when present, each time the view is destroyed.
    private HashMap viewCache;

    // Expects the arguments bundle that Factory.create sets. When "v" is missing,
    // setVariables(null) adds no rows.
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        initialize(bundle);

        Bundle arguments = getArguments();

        LayoutInflater inflater;
        AlertDialog.Builder builder;

        final View fill;

        final Activity activity = getActivity();
        Context context = activity;

        inflater = LayoutInflater.from(context);

        fill = inflater.inflate(R.layout.projectproperties, null);

        int index = getProjectIndex();
        // Rows created here are tagged with a ProjectImportable for this project's index.
        final ProfileVariablesEditor variablesEditor = new ProfileVariablesEditor(activity, fill, R.string.ppselect_text_project_variables, R.string.ppselect_text_project_variables_help, new ProjectImportable(index));
        prepareView(fill);

        builder = new android.app.AlertDialog.Builder(context);

        String title = ServiceReinit.getString(context, R.string.dialog_title_project_properties, new Object[0]);
        builder.setTitle(title);

        builder.setView(fill);

        String ok = ServiceReinit.getString(context, R.string.button_label_ok, new Object[0]);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                // OK reads the rows back and posts them; a null list from getVariables posts
                // message 0 without the "v" key.
                sendVariables(variablesEditor.getVariables());
            }
        });

        String cancel = ServiceReinit.getString(context, R.string.button_label_cancel, new Object[0]);
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                if (handler != null) {
                    // Cancel posts the empty message 1, carrying no variables.
                    handler.sendEmptyMessage(1);
                }
            }
        });

        builder.setView(fill);

        String projectVariables = arguments.getString("v");
        // The JSON written by Factory.create is decoded with the shared Gson instance back into a
        // ProfileVariableList.
        variablesEditor.setVariables(projectVariables != null ? (ProfileVariableList) GsonProvider.get().fromJson(projectVariables, ProfileVariableList.class) : null);
        this.editor = variablesEditor;

        return (Dialog) builder.create();
    }

    // Posts message 0; the receiving handler finds the JSON list under "v" only when variables is
    // non-null. Does nothing without a handler.
    private void sendVariables(ProfileVariableList variables) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            Bundle bundle = new Bundle();
            if (variables != null) {
                bundle.putString("v", BundleUtils.toJson(variables));
            }
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * Stores handler on the new dialog and packs the arguments onCreateDialog needs: the index
         * under "pi" and, when the project has variables, their JSON under "v".
         */
        public final ProjectPropertiesDialog create(Context context, Handler handler, int index, Project project) {
            ProjectPropertiesDialog projectPropertiesDialog = new ProjectPropertiesDialog();
            projectPropertiesDialog.handler = handler;
            Bundle bundle = new Bundle();
            bundle.putInt("pi", index);
            ProfileVariableList variables = project.getVariables();
            if (variables != null) {
                bundle.putString("v", BundleUtils.toJson(variables));
            }
            projectPropertiesDialog.setArguments(bundle);
            return projectPropertiesDialog;
        }
    }

    // Shows the dialog under the tag "taskproperties".
    public final void showProjectProperties(Activity activity) {
        showDialog(activity, "taskproperties");
    }

    private int getProjectIndex() {
        Lazy lazy = projectIndex;
        KProperty property = PROPERTIES[0];
        return ((Number) lazy.getValue()).intValue();
    }

    @Override
    protected boolean isCancellable() {
        return false;
    }

    public void clearViews() {
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    private final class ProjectIndexGetter extends Lambda implements Function0 {
        ProjectIndexGetter() {
            super(0);
        }

        /**
         * Needs the arguments from Factory.create; a missing "pi" gives 0.
         */
        public final int getProjectIndex() {
            return ProjectPropertiesDialog.this.getArguments().getInt("pi");
        }

        @Override
        public Object invoke() {
            return getProjectIndex();
        }
    }
}
