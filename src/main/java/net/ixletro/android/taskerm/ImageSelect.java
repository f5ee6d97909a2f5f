/*
 * Lists every R.drawable field whose name starts with cust_, found by reflection, in a grid of
 * 56dp columns; a tap returns that icon to the caller packed as an ActionIcon bundle in the extra
 * icon, and getIconFromResult unpacks it on the caller's side.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Icon picker: a grid of the built-in icon set. The chosen icon comes back as an ActionIcon
 * (getIconFromResult); "none" comes back as no icon.
 */
public class ImageSelect extends Activity {
	public static final String EXTRA_FLAGS = "flags";
	public static final String EXTRA_ICON = "icon";

	/**
	 * Resource ids in the order reflection returned the fields; the adapter and the click listener
	 * both index it by grid position.
	 */
	private final List<Integer> icons = new ArrayList<>();

	public static Intent createIntent(Context context, int flags) {
		return new Intent(context, ImageSelect.class).putExtra(EXTRA_FLAGS, flags);
	}

	/** The chosen icon, or null for none. */
	public static ActionIcon getIconFromResult(Intent data) {
		// Null data, as after a cancel, and a result with no icon extra both give null, the same
		// as choosing 0.
		Bundle b = data == null ? null : data.getBundleExtra(EXTRA_ICON);
		return b == null ? null : new ActionIcon(new BundleWrapper(b));
	}

	/** Where the user's icon sets (one folder each) are kept; null without storage. */
	public static File getImageDir() {
		File root = Environment.getExternalStorageDirectory();
		return root == null ? null : new File(root, "Tasker/icons");
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Static int fields are read with a null instance; a field that can't be read is logged
		// and left out of the grid.
		for (Field f : R.drawable.class.getFields())
			if (f.getName().startsWith("cust_"))
				try {
					icons.add(f.getInt(null));
				} catch (IllegalAccessException e) {
					Log2.warn("ImageSelect", "icon " + f.getName());
				}
		GridView grid = new GridView(this);
		grid.setId(R.id.icon_grid);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(DensityUtil.getDip(56));
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return icons.size();
			}

			@Override
			public Object getItem(int position) {
				return icons.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The resource id doubles as the row id, so the id the click listener gets equals
				// the icon.
				return icons.get(position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view keeps its settings; only its minimum height and image are set
				// again.
				ImageView view = convertView != null ? (ImageView) convertView : new ImageView(ImageSelect.this);
				view.setMinimumHeight(DensityUtil.getDip(48));
				view.setImageResource(icons.get(position));
				return view;
			}
		});
		grid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> choose(icons.get(position)));
		setContentView(grid);
	}

	/** Returns icon resId (0 for none) to the caller. */
	public void choose(int resId) {
		Intent data = new Intent();
		// 0 means none: the result is still RESULT_OK but carries no icon extra, which
		// getIconFromResult turns into null.
		if (resId != 0)
			data.putExtra(EXTRA_ICON, new ActionIcon(getResources(), resId).toBundle(0).toBundle());
		setResult(RESULT_OK, data);
		finish();
	}
}
