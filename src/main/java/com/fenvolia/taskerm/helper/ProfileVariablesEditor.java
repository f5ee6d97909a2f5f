/*
 * Drives the comments and variables parts of the ProfileProperties screen. The comments field
 * switches between an EditText with a done button and a TextView that shows the text rendered as
 * HTML. bindInput fills both views and attaches listeners: losing focus re-renders the preview and
 * returns to preview mode, and tapping the preview reopens the editor with focus. The variables
 * editor is created lazily and shared by setVariables and getVariables.
 */
package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolia.taskerm.profile.Importable;
import com.fenvolia.taskerm.profile.ProfileImportable;
import com.fenvolia.taskerm.profile.ProfileVariableList;

import kotlin.jvm.internal.Intrinsics;
import net.ixletro.android.taskerm.ProfileProperties;
import net.ixletro.android.taskerm.R;

public final class ProfileVariablesEditor extends ContextHelperBase<ProfileProperties> {
    /**
     * The profile package's class of the same simple name, hence the qualified type; null until
     * createVariablesView first runs.
     */
    private com.fenvolia.taskerm.profile.ProfileVariablesEditor variablesView;

    /**
     * The screen's one variables view, built on first use and bound to root_layout and the
     * current profile id; set and get share it.
     */
    private final com.fenvolia.taskerm.profile.ProfileVariablesEditor createVariablesView() {
        if (variablesView != null) {
            return variablesView;
        }
        Activity activity = getActivity();
        View findViewById = getActivity().findViewById(R.id.root_layout);
        // Import source tied to the activity's profileId as it reads at first creation.
        Importable provider = new ProfileImportable(getActivity().profileId);
        variablesView = new com.fenvolia.taskerm.profile.ProfileVariablesEditor(activity, findViewById, R.string.ppselect_text_profile_variables, R.string.ppselect_text_profile_variables_help, provider);
        return variablesView;
    }

    public final void setVariables(ProfileVariableList profileVariableList) {
        createVariablesView().setVariables(profileVariableList);
    }

    public final ProfileVariableList getVariables() {
        return createVariablesView().getVariables();
    }

    public ProfileVariablesEditor(ProfileProperties profileProperties) {
        super(profileProperties);
    }

    /**
     * All three views must exist or binding is skipped entirely, leaving no listeners; a null
     * comments string is shown as empty.
     */
    public final void bindInput(String comments) {
        EditText editText = getActivity().commentsEditText;
        if (editText == null) {
            return;
        }
        TextView textView = getActivity().commentsTextFormatted;
        if (textView == null) {
            return;
        }
        Button button = getActivity().commentsDoneButton;
        if (button == null) {
            return;
        }
        setInputText(comments != null ? comments : "");
        // Null editing means the mode follows the text: empty text opens the editor, non-empty
        // text shows the preview.
        updateVisibility((Boolean) null, false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus needs nothing; only on focus loss is the typed text rendered and
                // the mode recomputed.
                if (hasFocus) {
                    return;
                }
                ProfileVariablesEditor.applyCommentsHtml(ProfileVariablesEditor.this, ProfileVariablesEditor.readInputText(ProfileVariablesEditor.this));
                ProfileVariablesEditor.applyVisibility(ProfileVariablesEditor.this, (Boolean) null, false);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Forces editing mode even for non-empty text and requests focus on the field.
                ProfileVariablesEditor.applyVisibility(ProfileVariablesEditor.this, Boolean.valueOf(true), true);
            }
        });
        // The done button just clears focus, which fires the focus listener above to render the
        // text and switch back to the preview.
        button.setOnClickListener(new ClearFocusClickListener(editText));
    }

    /**
     * Unlike getInputText, an empty string is reported as null, so callers get null when there are
     * no comments.
     */
    public final String getInputValue() {
        EditText editText = getActivity().commentsEditText;
        if (editText == null) {
            return null;
        }
        Editable text = editText.getText();
        if (text == null) {
            return null;
        }
        String value = text.toString();
        if (value == null || value.length() == 0) {
            return null;
        }
        return value;
    }

    private final String getInputText() {
        EditText editText = getActivity().commentsEditText;
        if (editText == null) {
            return null;
        }
        Editable text = editText.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * Uses the views without null checks, so it relies on bindInput having checked them first.
     */
    private final void setInputText(String comments) {
        EditText editText = getActivity().commentsEditText;
        editText.setText(comments);
        setCommentsHtml(comments);
    }

    private final void setCommentsHtml(String comments) {
        TextView textView = getActivity().commentsTextFormatted;
        // The EditText holds raw markup; only this preview shows it rendered through
        // Html.fromHtml.
        textView.setText(Html.fromHtml(comments));
    }

    /**
     * Editing mode (editor and button visible, preview gone) applies when the text is empty or
     * editing is true; otherwise only the preview shows.
     * focus is honoured only in editing mode.
     */
    private final void updateVisibility(Boolean editing, boolean focus) {
        EditText editText = getActivity().commentsEditText;
        if (editText == null) {
            return;
        }
        TextView textView = getActivity().commentsTextFormatted;
        if (textView == null) {
            return;
        }
        Button button = getActivity().commentsDoneButton;
        if (button == null) {
            return;
        }
        Editable text = editText.getText();
        CharSequence charSequence = text != null ? text.toString() : null;
        // Example: text "" with editing null opens the editor; text "hi" with editing null shows
        // only the preview; text "hi" with editing true and focus true opens the editor and
        // requests focus.
        if ((charSequence == null || charSequence.length() == 0) || Intrinsics.areEqual(editing, true)) {
            editText.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            if (focus) {
                editText.requestFocus();
                return;
            }
            return;
        }
        editText.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Static pass-throughs that the anonymous listeners in bindInput call to reach the private
     * methods.
     */
    public static final String readInputText(ProfileVariablesEditor profileVariablesEditor) {
        return profileVariablesEditor.getInputText();
    }

    public static final void applyVisibility(ProfileVariablesEditor profileVariablesEditor, Boolean editing, boolean focus) {
        profileVariablesEditor.updateVisibility(editing, focus);
    }

    public static final void applyCommentsHtml(ProfileVariablesEditor profileVariablesEditor, String comments) {
        profileVariablesEditor.setCommentsHtml(comments);
    }
}
