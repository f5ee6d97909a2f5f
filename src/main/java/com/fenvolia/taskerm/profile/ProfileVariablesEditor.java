/*
 * Builds and reads the variables section of a properties layout, with one ViewProfileVariable row
 * per variable. The constructor adds a "+" button that appends a default row and wires the help
 * button to an info dialog assembled from string resources. setVariables replaces the rows from a
 * ProfileVariableList, and getVariables rebuilds a list from whatever rows the layout holds, so
 * the views are the only state between the two calls. Each row is tagged with the Importable given
 * at construction.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.settings.AppSettings;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.FocusableButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.R;

@SuppressWarnings("Convert2Lambda")
public final class ProfileVariablesEditor {

    private final Activity activity;
    private final Button addButton;
    private final View root;
    private final TextView variablesTextView;
    private final ImageButton helpButton;
    /**
     * String resources: titleRes labels the section and titles the help dialog; helpRes is the
     * first paragraph of the help text.
     */
    private final int titleRes;
    private final int helpRes;
    /**
     * Given to every row, and to every ProfileVariableFields built while reading rows back.
     */
    private final Importable importable;

    public ProfileVariablesEditor(Activity activity, View root, int titleRes, int helpRes, Importable importable) {
        Button button;

        this.activity = activity;
        this.root = root;
        this.titleRes = titleRes;
        this.helpRes = helpRes;
        this.importable = importable;
        // The add button goes into the inner layout when present, but the rows it creates go into
        // the variables layout.
        FocusableButton focusableButton = new FocusableButton(this.activity);
        LinearLayout layout = getInnerLayout();
        if (layout != null) layout.addView((View) focusableButton);
        button = focusableButton;
        button.setText("+");
        // Each click appends one row with default settings; the returned row is not needed here.
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                addVariableView();
            }
        });
        this.addButton = button;
        this.helpButton = (ImageButton) this.root.findViewById(R.id.button_profile_variables_help);
        this.variablesTextView = (TextView) this.root.findViewById(R.id.text_view_importable_variables);
        TextView textView = this.variablesTextView;
        if (textView != null) textView.setText(this.titleRes);
        ImageButton imageButton = this.helpButton;
        if (imageButton != null) imageButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Help text is the section's own help followed by the fixed topic strings in this
                // order, joined by blank lines with no limit.
                String helpText = ArraysKt.joinToString(new Integer[]{getHelpRes(),
                                R.string.ppselect_configure_on_import_help,
                                R.string.profile_variable_immutable_help,
                                R.string.profile_variable_export_value_help,
                                R.string.profile_variable_structured_output_help,
                                R.string.profile_variable_precedence},
                        (CharSequence) "\n\n", (CharSequence) "", (CharSequence) "", -1,
                        (CharSequence) "...", (Function1) new Function1() {
                            public final String resolve(int res) {
                                return BundleUtils.getString(res, (Context) getActivity(), new Object[0]);
                            }

                            @Override
                            public Object invoke(Object obj) {
                                return resolve(((Number) obj).intValue());
                            }
                        });
                // The info dialog's result goes to ImportDialogResultHandler and is discarded.
                RxRunner.subscribe(DialogFactory.createInfoDialog(getActivity(), getTitleRes(), helpText), (Context) getActivity(), ImportDialogResultHandler.INSTANCE);
            }
        });
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getHelpRes() {
        return this.helpRes;
    }

    public final Importable getImportable() {
        return this.importable;
    }

    private final LinearLayout getVariablesLayout() {
        return (LinearLayout) this.root.findViewById(R.id.layout_profile_variables);
    }

    private final LinearLayout getInnerLayout() {
        return (LinearLayout) this.root.findViewById(R.id.profile_variables_layout_inner);
    }

    /**
     * Replaces the rows only for a non-null list; see populateVariables.
     */
    public final void setVariables(ProfileVariableList variables) {
        populateVariables(variables);
    }

    /**
     * A null list leaves existing rows untouched; otherwise all rows are removed and one is added
     * per variable in list order, with every default from addVariableView overwritten by the
     * variable's own values.
     */
    private final void populateVariables(ProfileVariableList variables) {
        LinearLayout layout = getVariablesLayout();
        if (layout != null) {

            if (variables != null) {
                layout.removeAllViews();
                for (ProfileVariable variable : variables) {
                    ProfileVariableFields fields = addVariableView().getFields();
                    fields.setName(variable.getName());
                    fields.setLabel(variable.getLabel());
                    fields.setValue(variable.getValue());
                    fields.setDescription(variable.getDescription());
                    fields.setPickerType(PickerType.companion.fromTypeId(variable.getPickerType()));
                    fields.setConfigureOnImport(variable.isConfigureOnImport());
                    fields.setStructuredOutput(variable.isStructuredOutput());
                    String n = variable.getPickerOptions();
                    // A null option string is shown as empty.
                    if (n == null) n = "";
                    fields.setPickerOptions(n);
                    fields.setExportValue(variable.isExportValue());
                    fields.setImmutable(variable.isImmutable());
                }
            }
        }
    }

    /**
     * Throws RuntimeException when the layout lacks the variables container, whether called from
     * the add button or while populating. New rows start with configure-on-import on, structured
     * output from app settings, and export value as the inverse of the row's initial immutability.
     */
    private final ViewProfileVariable addVariableView() {
        LinearLayout vars = getVariablesLayout();
        if (vars == null) {
            throw new RuntimeException("Missing profile variables element");
        }

        ViewProfileVariable variableView = new ViewProfileVariable(this.activity, this.importable);
        variableView.getFields().setConfigureOnImport(true);
        variableView.getFields().setStructuredOutput(AppSettings.isStructuredOutputDefault((Context) this.activity));
        variableView.getFields().setExportValue(!variableView.getFields().isImmutable());
        vars.addView(variableView);

        return variableView;
    }

    /**
     * Returns null when the variables layout is missing. Otherwise reads each child view, in
     * layout order, into a variable through a fresh ProfileVariableFields (flag false, where
     * ViewProfileVariable passes true) and converts the list with ProfileVariableUtils; the read
     * runs inside BundleUtils.tryOrNull.
     */
    public final ProfileVariableList getVariables() {
        final LinearLayout layout = getVariablesLayout();
        return layout != null ?
                (ProfileVariableList) BundleUtils.tryOrNull(null, new Function0() {
                    public final ProfileVariableList readVariables() {
                        Iterable<View> views = (Iterable<View>) BundleUtils.getChildViews((ViewGroup) layout);
                        Collection<ProfileVariable> variables = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(views, 10));
                        for (View view : views) {
                            Activity activity = ProfileVariablesEditor.this.getActivity();
                            Importable importable = ProfileVariablesEditor.this.getImportable();
                            variables.add(new ProfileVariableFields(activity, view, false, importable).getVariable());
                        }
                        return ProfileVariableUtils.toVariableList((List<ProfileVariable>) variables);
                    }

                    @Override
                    public Object invoke() {
                        return readVariables();
                    }
                }, 1, null) : null;
    }
}
