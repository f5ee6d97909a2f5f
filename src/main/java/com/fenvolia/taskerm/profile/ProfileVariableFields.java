/*
 * Binds one inflated variable row to ProfileVariable. The constructor looks up every control under
 * root, the setters fill them from a variable, and getVariable builds a new ProfileVariable from
 * their current contents. The type spinner links the row to PickerType: its positions follow
 * PickerType.values(), so spinner position and enum ordinal are used interchangeably. Pickers
 * receive a snapshot of the row from getVariable and write their result back into the value field.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import io.reactivex.Single;

import com.fenvolia.taskerm.rx.RxRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.ixletro.android.taskerm.R;

/**
 * The fields of one variable row (layout profilevariable). Reading needs no listeners; with
 * bindListeners the row also gets its controls: the pick button runs the type's value picker (a
 * long press its second picker), the bin removes the row, and the pick button shows only for
 * types that have a picker.
 */
public final class ProfileVariableFields {
    private final Activity activity;
    private final View root;
    /**
     * Supplies the type id and index of every variable that getVariable builds from this row.
     */
    private final Importable importable;
    private final EditText name;
    private final EditText label;
    private final EditText value;
    private final EditText description;
    private final EditText pickerOptions;
    private final Spinner type;
    private final ImageButton pick;
    private final CheckBox configureOnImport;
    private final CheckBox structuredOutput;
    private final CheckBox exportValue;
    private final CheckBox immutable;

    public ProfileVariableFields(Activity activity, View root, boolean bindListeners, Importable importable) {
        this.activity = activity;
        this.root = root;
        this.importable = importable;
        name = root.findViewById(R.id.profile_variable_name);
        label = root.findViewById(R.id.profile_variable_label);
        value = root.findViewById(R.id.profile_variable_value);
        description = root.findViewById(R.id.profile_variable_description);
        pickerOptions = root.findViewById(R.id.profile_variable_picker_options);
        type = root.findViewById(R.id.profile_variable_type);
        pick = root.findViewById(R.id.profile_variable_pick);
        configureOnImport = root.findViewById(R.id.profile_variable_configure_on_import);
        structuredOutput = root.findViewById(R.id.profile_variable_structured_output);
        exportValue = root.findViewById(R.id.profile_variable_export_value);
        immutable = root.findViewById(R.id.profile_variable_immutable);
        // Without listeners the spinner gets no adapter and selects nothing. getPickerType then
        // falls back to Text, and the pick button keeps its layout visibility.
        if (!bindListeners)
            return;
        // Labels are added in PickerType.values() order. This makes spinner position equal the
        // enum ordinal, which setPickerType and getPickerType both rely on.
        List<String> labels = new ArrayList<>();
        for (PickerType pickerType : PickerType.values())
            labels.add(pickerType.getLabel(activity));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(adapter);
        // Pick-button visibility is recomputed each time the type changes, including selections
        // made through setPickerType.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showPickButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        pick.setOnClickListener(v -> runPicker(getPickerType().getPicker()));
        // Returning true consumes the long press, so the normal click picker does not also run.
        pick.setOnLongClickListener(v -> {
            runPicker(getPickerType().getDefaultValuePicker());
            return true;
        });
        // Removes the whole row from its parent. The parent must be a ViewGroup, or the cast
        // fails.
        root.findViewById(R.id.profile_variable_delete).setOnClickListener(v -> ((ViewGroup) root.getParent()).removeView(root));
        // Sets the visibility for the initial selection before any listener call arrives.
        showPickButton();
    }

    private void showPickButton() {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        pick.setVisibility(getPickerType().hasPermissionPicker() ? View.VISIBLE : View.GONE);
    }

    // The picked value replaces the row's value; an error is told to the user.
    private void runPicker(Function2<Activity, ProfileVariable, Single<String>> picker) {
        // A type with no picker of the requested kind yields null, and the press does nothing.
        if (picker == null)
            return;
        // The picker gets a fresh ProfileVariable built from the row as it is now, not a stored
        // instance.
        RxRunner.subscribe(picker.invoke(activity, getVariable()), activity, picked -> {
            setValue(picked);
            return Unit.INSTANCE;
        });
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setValue(String text) {
        value.setText(text);
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setPickerType(PickerType pickerType) {
        // Depends on positions matching ordinals, which holds only when the constructor set up the
        // adapter.
        type.setSelection(pickerType.ordinal());
    }

    /** Text when nothing is selected. */
    public PickerType getPickerType() {
        // An empty or unselected spinner reports position -1, which maps to Text rather than
        // indexing values().
        int position = type.getSelectedItemPosition();
        return position >= 0 ? PickerType.values()[position] : PickerType.Text;
    }

    public void setPickerOptions(String text) {
        pickerOptions.setText(text);
    }

    public void setConfigureOnImport(boolean checked) {
        configureOnImport.setChecked(checked);
    }

    public void setStructuredOutput(boolean checked) {
        structuredOutput.setChecked(checked);
    }

    public void setExportValue(boolean checked) {
        exportValue.setChecked(checked);
    }

    public void setImmutable(boolean checked) {
        immutable.setChecked(checked);
    }

    public boolean isImmutable() {
        return immutable.isChecked();
    }

    /** The row as a variable of the importable; empty options are kept as none. */
    public ProfileVariable getVariable() {
        // Only the name is trimmed; label, value and description keep their spaces. Empty options
        // become null, so the packed form leaves out the options key.
        String options = pickerOptions.getText().toString();
        return new ProfileVariable(importable.getTypeId(), importable.getIndex(), name.getText().toString().trim(),
                label.getText().toString(), value.getText().toString(), description.getText().toString(),
                getPickerType().getTypeId(), configureOnImport.isChecked(), structuredOutput.isChecked(),
                options.isEmpty() ? null : options, exportValue.isChecked(), immutable.isChecked());
    }
}
