package net.ixletro.android.taskerm;

import android.content.Context;
import android.widget.ScrollView;

/**
 * ScrollView that reports its size and scroll changes to a callback.
 */
public class MyScrollView extends ScrollView {
	public interface ScrollChangeListener {
		void onSizeChanged(int w, int h);
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}

	private ScrollChangeListener listener;

	public MyScrollView(Context context) {
		super(context);
	}

	public void setOnChangeCallback(ScrollChangeListener listener) {
		this.listener = listener;
	}

	/** With the workaround on, the container scrolls by itself and passes no scrolls to nested-scrolling parents. */
	public void setNestingWorkaround(boolean on) {
		setNestedScrollingEnabled(!on);
	}

	/** Reports the size again, as if it had changed. */
	public void triggerResize(int w, int h) {
		if (listener != null)
			listener.onSizeChanged(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null)
			listener.onSizeChanged(w, h);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (listener != null)
			listener.onScrollChanged(x, y, oldX, oldY);
	}
}
