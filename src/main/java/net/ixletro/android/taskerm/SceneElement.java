/*
 * Holds one scene element's name, type, box and text, and stores them in a bundle under the keys
 * name, type, x, y, w, h and text, which the bundle constructor reads back. makeView builds the
 * element's view and keeps it. setText, getView, getMapView, isMapShown and realign all act on
 * that kept view, so realign needs makeView to have run first.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One element of a scene: a name, a box (x, y, width, height in the scene) and what it shows,
 * text or a map.
 */
public class SceneElement implements BundleWrapper.Packable {
	public enum SceneElementType { TEXT, MAP }

	private final String name;
	private final SceneElementType type;
	private final int x, y, width, height;
	private String text;
	private View view;

	public SceneElement(String name, SceneElementType type, int x, int y, int width, int height, String text) {
		this.name = name;
		this.type = type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.text = text;
	}

	public SceneElement(BundleWrapper wrapper) {
		// valueOf throws for a type name that is missing or not TEXT or MAP; a missing text key
		// gives null text.
		this(wrapper.toBundle().getString("name"), SceneElementType.valueOf(wrapper.toBundle().getString("type")),
				wrapper.toBundle().getInt("x"), wrapper.toBundle().getInt("y"),
				wrapper.toBundle().getInt("w"), wrapper.toBundle().getInt("h"), wrapper.toBundle().getString("text"));
	}

	@Override
	public BundleWrapper toBundleWrapper(int flags) {
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putString("type", type.name());
		b.putInt("x", x);
		b.putInt("y", y);
		b.putInt("w", width);
		b.putInt("h", height);
		// Null text is left out, and it reads back as null.
		if (text != null)
			b.putString("text", text);
		return new BundleWrapper(b);
	}

	public String getName() {
		return name;
	}

	public SceneElementType getType() {
		return type;
	}

	public void setText(String text) {
		this.text = text;
		// The text is always kept, but the view only changes once made and only when it is a
		// TextView.
		if (view instanceof TextView)
			((TextView) view).setText(text);
	}

	View makeView(Context context) {
		if (type == SceneElementType.MAP) {
			view = new MyMapView(context);
		} else {
			TextView textView = new TextView(context);
			textView.setText(text);
			view = textView;
		}
		return view;
	}

	/** Layout params that put the view at its box. */
	FrameLayout.LayoutParams boxParams() {
		// Width and height may be WRAP_CONTENT, as SceneManager passes for a new element without a
		// box; box (10, 20, 100, 50) gives a 100x50 view, 10 px from the left and 20 from the top.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}

	View getView() {
		return view;
	}

	public View getMapView() {
		// Null for a text element, and for a map whose view has not been made yet.
		return type == SceneElementType.MAP ? view : null;
	}

	public boolean isMapShown() {
		// isShown is also false while the view or any of its parents is hidden or not attached.
		return getMapView() != null && view.isShown();
	}

	/** Puts the map back at its box after the layout changed. */
	public void realign(boolean animate, boolean relayout) {
		// animate is not read; the box is applied again as it is.
		view.setLayoutParams(boxParams());
		if (relayout)
			view.requestLayout();
	}
}
