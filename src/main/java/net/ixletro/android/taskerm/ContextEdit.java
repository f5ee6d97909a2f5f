package net.ixletro.android.taskerm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fenvolia.taskerm.helper.HasArgsEditHelper;
import com.fenvolia.taskerm.helper.HasArgsEditResult;

/**
 * The editor of a profile context (an event or a state) given in the extra "context" (its
 * packed form, code and args): a text per arg, bound by the screen's helper, and the buttons its
 * type's editor adds.
 */
public abstract class ContextEdit extends Activity implements HasArgsEdit {
	public static final String EXTRA_CONTEXT = "context";

	private Configurable edited;
	private EditText[] texts;

	protected abstract HasArgsEditHelper getHelper();

	/** Hands the arg views to the helper to bind. */
	protected abstract void bindArgs(Spinner[] spinners, EditText[] texts);

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		edited = new Configurable(new BundleWrapper(getIntent().getBundleExtra(EXTRA_CONTEXT)));
		HasArgsEditResult editor = getHelper().createEditor();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		texts = new EditText[getHelper().getArgCount()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = new EditText(this);
			layout.addView(texts[i]);
			if (editor != null && editor.hasArgButton(i)) {
				int index = i;
				Button button = new Button(this);
				button.setText("\u2026");
				button.setOnClickListener(v -> editor.onArgButtonClick(index));
				layout.addView(button);
			}
		}
		setContentView(layout);
		bindArgs(new Spinner[texts.length], texts);
		if (editor != null)
			editor.configure();
	}

	/** The text views of the args, by arg index. */
	public EditText[] getArgTexts() {
		return texts;
	}

	@Override
	public Configurable getAction() {
		return edited;
	}

	/** Every arg always shows here: nothing to refresh. */
	@Override
	public void refreshArgs(int[] argIds) {
	}
}
