/*
 * A ContextEdit that hands all of its arg handling to one StateEditHelper built with this editor.
 * Both getHelper and bindArgs return or call that helper.
 */
package net.ixletro.android.taskerm;

import android.widget.EditText;
import android.widget.Spinner;

import com.fenvolia.taskerm.helper.HasArgsEditHelper;
import com.fenvolia.taskerm.helper.actions.StateEditHelper;

/**
 * The editor of a profile's state.
 */
public class StateEdit extends ContextEdit {
	public final StateEditHelper helper = new StateEditHelper(this);

	@Override
	protected HasArgsEditHelper getHelper() {
		return helper;
	}

	@Override
	protected void bindArgs(Spinner[] spinners, EditText[] texts) {
		helper.bindStateSpinnersAndTexts(spinners, texts);
	}
}
