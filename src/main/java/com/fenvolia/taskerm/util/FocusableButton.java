package com.fenvolia.taskerm.util;

import android.content.Context;
import android.widget.Button;

/**
 * A button that can take the focus (keyboard and D-pad users reach it like the fields around it).
 */
public class FocusableButton extends Button {
    public FocusableButton(Context context) {
        super(context);
        setFocusable(true);
    }
}
