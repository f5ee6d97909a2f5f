package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvolia.taskerm.configurable.Configurable;
import com.fenvolia.taskerm.configurable.ConfigurableDefinitions;
import com.fenvolia.taskerm.securesettings.SecureSettingResult;

import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.HasArgsEdit;

/**
 * The helper of an event's or a state's args screen: finds the type of what is edited, its
 * editor and arg labels, and binds the arg views to the args.
 */
public abstract class HasArgsEditHelper extends ContextHelperBase<Activity> {
    public HasArgsEditHelper(HasArgsEdit activity) {
        super(activity);
    }

    public abstract ActionEditResult getEditor(HasArgsEdit edit, Configurable type);

    public abstract ConfigurableDefinitions getDefinitions();

    /** The label of arg argIndex of the type with this code; null past its last arg. */
    public abstract String getArgLabel(int code, int argIndex);

    /** Whether the type's editor binds arg argIndex itself, leaving it out of setupArgViews. */
    public abstract boolean isArgSpecial(int code, int argIndex);

    private net.ixletro.android.taskerm.Configurable edited() {
        return ((HasArgsEdit) getActivity()).getAction();
    }

    /** The editor of the edited thing's type; null for a type not defined here. */
    public HasArgsEditResult createEditor() {
        Configurable type = getDefinitions().get(edited().getCode());
        return type == null ? null : (HasArgsEditResult) getEditor((HasArgsEdit) getActivity(), type);
    }

    /** The args the type labels, or as many as the edited thing holds when that is more. */
    public int getArgCount() {
        int count = 0;
        while (getArgLabel(edited().getCode(), count) != null)
            count++;
        return Math.max(count, edited().getArgCount());
    }

    /**
     * Binds the arg texts, by arg index: each shows its arg, with the arg's label as hint, and
     * writes changes back. The screens here give no spinners and ask for no secure setting.
     */
    public void setupArgViews(Spinner[] spinners, EditText[] texts, boolean requestSecureSettings, Consumer<SecureSettingResult> onSecureSetting) {
        net.ixletro.android.taskerm.Configurable edited = edited();
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            if (isArgSpecial(edited.getCode(), index))
                continue;
            texts[i].setHint(getArgLabel(edited.getCode(), i));
            texts[i].setText(edited.getArg(i).getStringValue());
            texts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    edited.setArg(index, s.toString());
                }
            });
        }
    }
}
