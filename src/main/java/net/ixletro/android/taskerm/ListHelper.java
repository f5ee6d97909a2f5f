package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * The task editor list's gestures and chrome: dragging a row by its type icon to move it or to
 * drop it on the bin (the add button turns into the bin while dragging), the scroll
 * indicators, and the bottom bar.
 */
public class ListHelper {
	public enum DropTarget { DropBin, List }

	public interface Listener {
		void onDropTarget(DropTarget dropTarget, int position);
	}

	/** A drag is going on in some list of the app. */
	private static boolean dragging;

	private String tag;
	private ListView list;
	private View addButton;
	private View bottomTools;
	private View bottomShadow;
	private View headerBottom;
	private View scrollUp;
	private View scrollDown;
	private boolean hideBottomOnScroll;
	private boolean showIndicators;
	private Listener listener;
	private int draggedPosition = -1;

	public static boolean isBusy(Activity activity) {
		return dragging;
	}

	public void attach(Context context, String tag, ListView list, View addButton, View bottomTools, View bottomShadow,
			View headerBottom, boolean hideBottomOnScroll, boolean showIndicators, View scrollUp, View scrollDown,
			Object unused, Listener listener) {
		this.tag = tag;
		this.list = list;
		this.addButton = addButton;
		this.bottomTools = bottomTools;
		this.bottomShadow = bottomShadow;
		this.headerBottom = headerBottom;
		this.hideBottomOnScroll = hideBottomOnScroll;
		this.showIndicators = showIndicators;
		this.scrollUp = scrollUp;
		this.scrollDown = scrollDown;
		this.listener = listener;
	}

	public ListView getList() {
		return list;
	}

	public int getDraggedPosition() {
		return draggedPosition;
	}

	/** With scrollable unset the list lies still under a bar-less screen. */
	public void setScrollable(ListView list, boolean scrollable, boolean flag) {
		list.setVerticalScrollBarEnabled(scrollable);
		bottomTools.setVisibility(scrollable ? View.VISIBLE : View.GONE);
	}

	/** Shows the scroll indicators that fit the list's position. */
	public void refresh(Context context, ListView list, boolean scrollable, String reason) {
		if (!showIndicators || list.getAdapter() == null) {
			scrollUp.setVisibility(View.GONE);
			scrollDown.setVisibility(View.GONE);
			return;
		}
		scrollUp.setVisibility(scrollable && list.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
		scrollDown.setVisibility(scrollable && list.canScrollVertically(1) ? View.VISIBLE : View.GONE);
	}

	/** Follows the list's scrolling, once it has an adapter. */
	public void bind(final Context context, final ListView list) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				refresh(context, list, true, "scroll");
				if (hideBottomOnScroll)
					bottomTools.setVisibility(list.canScrollVertically(1) ? View.GONE : View.VISIBLE);
			}
		});
		refresh(context, list, true, "bind");
	}

	/**
	 * A press on a row's type icon starts a drag of that row; the release drops it on the bin or
	 * on the row under it. Returns true while the touch belongs to a drag.
	 */
	public boolean onTouch(Activity activity, ListView list, boolean inActionMode, MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int position = list.pointToPosition(x, y);
			if (position == AbsListView.INVALID_POSITION || !onTypeIcon(list, position, x, y))
				return false;
			draggedPosition = position;
			dragging = true;
			showBin(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging)
				return false;
			dragging = false;
			showBin(false);
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				if (isOverBin(list, event))
					listener.onDropTarget(DropTarget.DropBin, -1);
				else {
					int target = list.pointToPosition(x, y);
					if (target != AbsListView.INVALID_POSITION && target != draggedPosition)
						listener.onDropTarget(DropTarget.List, target);
				}
			}
			draggedPosition = -1;
			return true;
		}
		return false;
	}

	private static boolean onTypeIcon(ListView list, int position, int x, int y) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		View icon = row == null ? null : row.findViewById(R.id.action_type_icon);
		if (icon == null || icon.getVisibility() != View.VISIBLE)
			return false;
		Rect r = new Rect();
		icon.getHitRect(r);
		// The icon sits in the row; widen its box to the row's height so it is easy to grab.
		return x >= r.left + row.getLeft() && x < r.right + row.getLeft() && y >= row.getTop() && y < row.getBottom();
	}

	private boolean isOverBin(ListView list, MotionEvent event) {
		int[] listLoc = new int[2], binLoc = new int[2];
		list.getLocationOnScreen(listLoc);
		addButton.getLocationOnScreen(binLoc);
		float sx = listLoc[0] + event.getX(), sy = listLoc[1] + event.getY();
		return sx >= binLoc[0] && sx < binLoc[0] + addButton.getWidth() && sy >= binLoc[1] && sy < binLoc[1] + addButton.getHeight();
	}

	private void showBin(boolean bin) {
		if (addButton instanceof ImageView)
			((ImageView) addButton).setImageResource(bin ? R.drawable.ic_bin : R.drawable.ic_add);
		bottomTools.setVisibility(View.VISIBLE);
	}

	public void close() {
		if (list != null)
			list.setOnScrollListener(null);
		list = null;
		addButton = bottomTools = bottomShadow = headerBottom = scrollUp = scrollDown = null;
		listener = null;
	}
}
