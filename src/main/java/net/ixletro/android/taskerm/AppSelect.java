/*
 * Builds a list of apps, shows it, and returns the user's pick. The apps come from the caller's
 * package list or from a static cache of installed package names. That cache is kept per allApps
 * value, is shared by every instance, and is refilled only after reinit. Rows are sorted by
 * lowercased label or by package name, and list positions index the apps field. In single mode a
 * tap returns at once; in multi mode the checked rows are read when OK is pressed. Either way the
 * result is written by AppListReader.toBundle.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick one app (a tap) or several (checks, then OK) from the launchable apps, all
 * installed apps, or a given list of packages. The picked package names come back in the extra
 * bundle "ssc" (read with AppListReader).
 */
public class AppSelect extends Activity {
	/**
	 * Package-visible so other code can fetch the result bundle from the returned intent; the
	 * other keys stay private to getSelectIntent and onCreate.
	 */
	static final String EXTRA_RESULT = "ssc";
	private static final String EXTRA_SINGLE = "single";
	private static final String EXTRA_ALL_APPS = "all";
	private static final String EXTRA_WITH_SELF = "self";
	private static final String EXTRA_SHOW_PACKAGE_NAMES = "pkgnames";
	private static final String EXTRA_SHOW_ICONS = "icons";
	private static final String EXTRA_SORT_BY_LABEL = "sort";
	private static final String EXTRA_PACKAGES = "pkgs";
	private static final String EXTRA_SELECTED = "selected";

	// Installed package names by allApps, read once until reinit.
	private static final Map<Boolean, List<String>> installed = new HashMap<>();

	/**
	 * Rows in sorted order; a list position is an index here, both for checks and for taps.
	 */
	private final List<App> apps = new ArrayList<>();
	private ListView listView;

	/**
	 * packages, when given, are the apps offered; else the launchable apps (all installed apps
	 * with allApps), without this app unless withSelf. selected are checked at the start.
	 */
	public static Intent getSelectIntent(Context context, boolean single, boolean allApps, boolean withSelf, boolean showPackageNames,
			boolean showIcons, boolean sortByLabel, ArrayList<String> packages, ArrayList<String> selected) {
		// A null packages or selected list is stored as a null extra; onCreate reads it back as
		// null and then uses the installed apps or checks nothing.
		return new Intent(context, AppSelect.class)
				.putExtra(EXTRA_SINGLE, single)
				.putExtra(EXTRA_ALL_APPS, allApps)
				.putExtra(EXTRA_WITH_SELF, withSelf)
				.putExtra(EXTRA_SHOW_PACKAGE_NAMES, showPackageNames)
				.putExtra(EXTRA_SHOW_ICONS, showIcons)
				.putExtra(EXTRA_SORT_BY_LABEL, sortByLabel)
				.putStringArrayListExtra(EXTRA_PACKAGES, packages)
				.putStringArrayListExtra(EXTRA_SELECTED, selected);
	}

	/** Forgets the installed apps read so far (apps were added or removed). */
	public static synchronized void reinit() {
		// Synchronized like getInstalled, so a clear cannot run in the middle of a fill.
		installed.clear();
	}

	private static synchronized List<String> getInstalled(Context context, boolean allApps) {
		// Holds at most two lists, keyed true for all installed apps and false for launchable
		// ones.
		List<String> names = installed.get(allApps);
		if (names == null) {
			names = new ArrayList<>();
			PackageManager pm = context.getPackageManager();
			if (allApps) {
				for (ApplicationInfo info : pm.getInstalledApplications(0))
					names.add(info.packageName);
			} else {
				Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
				// One package can have several launcher activities; the contains check adds each
				// package name once.
				for (ResolveInfo info : pm.queryIntentActivities(launcher, 0))
					if (!names.contains(info.activityInfo.packageName))
						names.add(info.activityInfo.packageName);
			}
			// The cached list is handed out as is, so callers must copy it before changing it.
			installed.put(allApps, names);
		}
		return names;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Single pick is the default when the extra is missing.
		final boolean single = intent.getBooleanExtra(EXTRA_SINGLE, true);
		final boolean showPackageNames = intent.getBooleanExtra(EXTRA_SHOW_PACKAGE_NAMES, false);
		final boolean showIcons = intent.getBooleanExtra(EXTRA_SHOW_ICONS, false);
		setTitle(single ? R.string.pl_app : R.string.apps);

		List<String> names = intent.getStringArrayListExtra(EXTRA_PACKAGES);
		if (names == null) {
			// Copied because the next line removes this app's name, which must not change the
			// shared cache.
			names = new ArrayList<>(getInstalled(this, intent.getBooleanExtra(EXTRA_ALL_APPS, false)));
			if (!intent.getBooleanExtra(EXTRA_WITH_SELF, false))
				names.remove(getPackageName());
		}
		PackageManager pm = getPackageManager();
		for (String name : names)
			apps.add(new App(pm, name));
		// Label sort lowercases first, so "alpha" comes before "Zed"; a plain string comparison
		// would put "Zed" first, because uppercase letters sort before lowercase.
		apps.sort(intent.getBooleanExtra(EXTRA_SORT_BY_LABEL, false)
				? Comparator.comparing((App app) -> app.label.toLowerCase())
				: Comparator.comparing((App app) -> app.packageName));

		listView = new ListView(this);
		// In single mode taps do not check rows; multiple mode keeps the check state that the OK
		// button reads.
		listView.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
		int itemLayout = single ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice;
		listView.setAdapter(new ArrayAdapter<App>(this, itemLayout, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Both row layouts have a TextView root (a CheckedTextView for multiple choice),
				// so the cast holds.
				TextView view = (TextView) super.getView(position, convertView, parent);
				App app = getItem(position);
				view.setText(showPackageNames ? app.label + "\n" + app.packageName : app.label);
				Drawable icon = showIcons ? app.icon : null;
				// Set on every call because rows are recycled; a null clears an icon left from an
				// earlier row.
				view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
				return view;
			}
		});
		ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
		// Rows are matched by package name; names in selected that are not offered are ignored,
		// and a null list skips the loop.
		for (int i = 0; selected != null && i < apps.size(); i++)
			listView.setItemChecked(i, selected.contains(apps.get(i).packageName));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 lets the list fill the space above the OK button.
		layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (single) {
			listView.setOnItemClickListener((parent, view, position, id) -> {
				List<String> picked = new ArrayList<>();
				picked.add(apps.get(position).packageName);
				finishWith(picked);
			});
		} else {
			Button ok = new Button(this);
			ok.setText(R.string.button_label_ok);
			ok.setOnClickListener(v -> {
				List<String> picked = new ArrayList<>();
				// Index i is both the list position and the apps index, because the adapter is
				// backed by apps in the same order.
				for (int i = 0; i < apps.size(); i++)
					if (listView.isItemChecked(i))
						picked.add(apps.get(i).packageName);
				finishWith(picked);
			});
			layout.addView(ok);
		}
		setContentView(layout);
	}

	private void finishWith(List<String> packageNames) {
		// The result holds a count, then one package name per index, the form that AppListReader
		// reads.
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, AppListReader.toBundle(packageNames)));
		finish();
	}

	/** One row: the app's label (its package name when it is not installed) and icon. */
	private static class App {
		final String packageName;
		final String label;
		final Drawable icon;

		App(PackageManager pm, String packageName) {
			this.packageName = packageName;
			ApplicationInfo info = null;
			try {
				info = pm.getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				// A package that is not installed still gets a row, labelled with its package name
				// and shown without an icon.
				Log2.warn("AppSelect", "not installed: " + packageName);
			}
			this.label = info == null ? packageName : pm.getApplicationLabel(info).toString();
			this.icon = info == null ? null : pm.getApplicationIcon(info);
		}

		@Override
		public String toString() {
			// ArrayAdapter's default row text; getView replaces it anyway.
			return label;
		}
	}
}
