/*
 * Click handler that clears focus from the EditText it was given, so that field's own focus-loss
 * listener runs.
 */
package com.fenvolia.taskerm.helper;

import android.view.View;
import android.widget.EditText;

final class ClearFocusClickListener implements View.OnClickListener {
    final EditText editText;

    public final void onClick(View view) {
        this.editText.clearFocus();
    }

    ClearFocusClickListener(EditText editText) {
        this.editText = editText;
    }
}
