package com.fenvolia.taskerm.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds and styles dialogs for a host: the host's theme (when it names one) gives the builder
 * and the text colour of the views that the dialog adds itself.
 */
public class DialogHelper {
    private final DialogHost host;

    public DialogHelper(FragmentDialogHost host) {
        this.host = host;
    }

    public DialogHelper(DialogHelperArgs args) {
        this.host = args;
    }

    public Integer getTheme() {
        return host.getTheme();
    }

    /** The activity in the host's theme, or null when the host names none. */
    public ContextThemeWrapper getThemedContext() {
        Integer theme = getTheme();
        if (theme == null || host.getActivity() == null)
            return null;
        return new ContextThemeWrapper(host.getActivity(), theme);
    }

    public AlertDialog.Builder createBuilder() {
        Integer theme = getTheme();
        return theme == null ? new AlertDialog.Builder(host.getActivity()) : new AlertDialog.Builder(host.getActivity(), theme);
    }

    /** Gives a view the theme's primary text colour, when a theme is set. */
    public void styleTextView(TextView view) {
        ContextThemeWrapper themed = getThemedContext();
        if (themed == null || view == null)
            return;
        TypedArray a = themed.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        if (a.hasValue(0))
            view.setTextColor(a.getColorStateList(0));
        a.recycle();
    }

    public void styleEditText(EditText editText) {
        styleTextView(editText);
    }

    /** Rows are divided only when the host's arguments ask for it ("dividers"). */
    public void styleListView(ListView listView) {
        boolean dividers = host instanceof FragmentDialogHost && ((FragmentDialogHost) host).getArguments() != null
                && ((FragmentDialogHost) host).getArguments().getBoolean("dividers");
        if (!dividers)
            listView.setDividerHeight(0);
    }

    /** Adds text (HTML when html) above the dialog's list; nothing for empty text. */
    public void addDialogText(Context context, LinearLayout layout, String text, boolean html) {
        if (TextUtils.isEmpty(text))
            return;
        TextView view = new TextView(context);
        view.setText(html ? Html.fromHtml(text) : text);
        view.setPadding(24, 16, 24, 16);
        styleTextView(view);
        layout.addView(view);
    }

    /** Lets the window resize for the keyboard, so a filter field stays in view. */
    public void onDialogCreated(Dialog dialog) {
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
