package net.ixletro.android.taskerm;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * A one-line search field that pops up by an anchor view. Enter closes it with its text; a
 * touch outside or Back closes it cancelled. The listener hears of both.
 */
public class SearchPopup {
	public interface Listener {
		void onDismiss(SearchPopup popup);
	}

	private final Activity activity;
	private final EditText text;
	private final PopupWindow window;
	private int offset;
	private boolean cancelled = true;
	private Listener listener;

	public SearchPopup(Activity activity, String initialText) {
		this.activity = activity;
		text = new EditText(activity);
		text.setId(R.id.search_text);
		text.setSingleLine();
		text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		text.setBackgroundColor(activity.getColor(android.R.color.white));
		if (initialText != null) {
			text.setText(initialText);
			text.selectAll();
		}
		text.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				submit();
				return true;
			}
			return false;
		});
		window = new PopupWindow(text, DensityUtil.getDip(240), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
		window.setOnDismissListener(() -> {
			if (listener != null)
				listener.onDismiss(this);
		});
	}

	/** Horizontal offset from the anchor, in pixels. */
	public void setOffset(int px) {
		offset = px;
	}

	public SearchPopup setListener(Listener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public String getText() {
		return text.getText().toString();
	}

	public EditText getEditText() {
		return text;
	}

	/** Closes the popup with its text as the search. */
	public void submit() {
		cancelled = false;
		window.dismiss();
	}

	/** Shows the popup below anchor (over it when overAnchor). */
	public void show(View anchor, boolean overAnchor) {
		if (anchor == null)
			window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		else
			window.showAsDropDown(anchor, offset, overAnchor ? -anchor.getHeight() : 0);
		text.requestFocus();
	}
}
