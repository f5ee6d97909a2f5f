/*
 * Gives ContextEdit the event helper, which binds the arg texts that onCreate builds; the spinner
 * array it gets holds only nulls.
 */
package net.ixletro.android.taskerm;

import android.widget.EditText;
import android.widget.Spinner;

import com.fenvolia.taskerm.helper.HasArgsEditHelper;
import com.fenvolia.taskerm.helper.actions.EventEditHelper;

/**
 * The editor of a profile's event.
 */
public class EventEdit extends ContextEdit {
	/**
	 * Built with the activity itself at construction, before onCreate runs.
	 */
	public final EventEditHelper helper = new EventEditHelper(this);

	@Override
	protected HasArgsEditHelper getHelper() {
		return helper;
	}

	@Override
	protected void bindArgs(Spinner[] spinners, EditText[] texts) {
		helper.bindSpinnersAndTexts(spinners, texts);
	}
}
