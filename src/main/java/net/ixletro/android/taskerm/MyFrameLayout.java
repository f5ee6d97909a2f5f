/*
 * Lets a caller hear of every layout pass of this frame, with the frame's left and right edges.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports each layout pass to a callback.
 */
public class MyFrameLayout extends FrameLayout {
	public interface OnLayoutCallback {
		void onLayout(int l, int r);
	}

	private OnLayoutCallback onLayoutCallback;

	public MyFrameLayout(Context context) {
		super(context);
	}

	public void setOnLayoutCallback(OnLayoutCallback callback) {
		onLayoutCallback = callback;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The children are placed first, so the callback sees the finished layout.
		super.onLayout(changed, l, t, r, b);
		if (onLayoutCallback != null)
			onLayoutCallback.onLayout(l, r);
	}
}
