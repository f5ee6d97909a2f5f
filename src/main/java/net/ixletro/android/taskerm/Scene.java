package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvolia.taskerm.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene: a user-built screen of elements at their boxes, kept in the app's data by name
 * (TaskerData) and shown by SceneActivity. The stored part (size, colour, theme, title, icon,
 * orientation, elements, menu items, tabs and the tasks they run) packs into a BundleWrapper;
 * the rest is the state of a live scene (SceneManager).
 */
public class Scene implements Importable, BundleWrapper.Packable {
	public enum SceneDisplayType { Dialog, DialogBlurBehind, DialogDimBehind, ActivityFullWindow, ActivityFullWindowNoTitle, ActivityFullDisplay, ActivityFullDisplayNoTitle, ActivityFullDisplayNoTitleNoNav, Overlay }

	/** Carried by ordinal: new values go at the end. */
	public enum SceneAnimation { System, None, Fade, Slide }

	public enum SceneOrientation { Any, Portrait, Landscape }

	public interface SceneListener {
		void onTabsChanged();
		void onMenuChanged();
		void onTitleChanged();
		void onSubtitleChanged();
	}

	public static final SceneAnimation DEFAULT_ANIMATION = SceneAnimation.System;

	private final String name;
	private int projectId = -1;
	private int width, height;
	private boolean fixedSize = true;
	private int backgroundColor;
	private boolean lightTheme;
	private String title, subtitle;
	private ActionIcon icon;
	private SceneOrientation desiredOrientation = SceneOrientation.Any;
	private String homeTask, tabTask, keyTask;
	private int taskKeyCode;
	private final List<SceneElement> elements = new ArrayList<>();
	private final List<MenuItemAction> menuItems = new ArrayList<>();
	private final List<String> tabs = new ArrayList<>();

	// live state
	private SceneDisplayType displayType = SceneDisplayType.Dialog;
	private SceneListener listener;
	private Activity activity;
	private FrameLayout contentView;
	private int liveWidth, liveHeight;
	private SceneOrientation orientation = SceneOrientation.Portrait;
	private int selectedTab = -1;
	/** Scene-local variables for menu labels; none are set. */
	private final Bundle variables = new Bundle();

	public Scene(String name, int width, int height) {
		this.name = name;
		this.width = liveWidth = width;
		this.height = liveHeight = height;
	}

	public Scene(BundleWrapper wrapper) {
		this(wrapper.toBundle().getString("name"), wrapper.toBundle().getInt("w"), wrapper.toBundle().getInt("h"));
		Bundle b = wrapper.toBundle();
		projectId = b.getInt("pid", -1);
		fixedSize = b.getBoolean("fixed", true);
		backgroundColor = b.getInt("bg");
		lightTheme = b.getBoolean("light");
		title = b.getString("title");
		subtitle = b.getString("subtitle");
		if (b.containsKey("icon"))
			icon = new ActionIcon(new BundleWrapper(b.getBundle("icon")));
		desiredOrientation = SceneOrientation.valueOf(b.getString("orient", "Any"));
		homeTask = b.getString("home");
		tabTask = b.getString("tabtask");
		keyTask = b.getString("keytask");
		taskKeyCode = b.getInt("keycode");
		List<SceneElement> packedElements = BundleUtils.readList(wrapper, "elements", SceneElement::new);
		if (packedElements != null)
			elements.addAll(packedElements);
		List<MenuItemAction> packedItems = BundleUtils.readList(wrapper, "menu", MenuItemAction::new);
		if (packedItems != null)
			menuItems.addAll(packedItems);
		Bundle list = b.getBundle("tabs");
		for (int i = 0; list != null && list.containsKey(Integer.toString(i)); i++)
			tabs.add(list.getString(Integer.toString(i)));
	}

	@Override
	public BundleWrapper toBundleWrapper(int flags) {
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putInt("pid", projectId);
		b.putInt("w", width);
		b.putInt("h", height);
		b.putBoolean("fixed", fixedSize);
		b.putInt("bg", backgroundColor);
		b.putBoolean("light", lightTheme);
		putIfSet(b, "title", title);
		putIfSet(b, "subtitle", subtitle);
		if (icon != null)
			b.putBundle("icon", icon.toBundle(flags).toBundle());
		b.putString("orient", desiredOrientation.name());
		putIfSet(b, "home", homeTask);
		putIfSet(b, "tabtask", tabTask);
		putIfSet(b, "keytask", keyTask);
		b.putInt("keycode", taskKeyCode);
		BundleWrapper wrapper = new BundleWrapper(b);
		wrapper.putList("elements", elements, flags);
		wrapper.putList("menu", menuItems, flags);
		Bundle tabBundle = new Bundle();
		for (int i = 0; i < tabs.size(); i++)
			tabBundle.putString(Integer.toString(i), tabs.get(i));
		b.putBundle("tabs", tabBundle);
		return wrapper;
	}

	private static void putIfSet(Bundle b, String key, String value) {
		if (value != null)
			b.putString(key, value);
	}

	/** A live copy: the stored part only, with fresh live state. */
	public Scene copy() {
		return new Scene(toBundleWrapper(0));
	}

	// as an import or export item

	@Override
	public String getTypeName() {
		return "Scene";
	}

	/** Its name, then its elements' names. */
	@Override
	public String getDescription(Activity activity, TaskerData data, com.fenvolia.taskerm.description.DescriptionOptions options) {
		List<String> lines = new ArrayList<>();
		lines.add(getTypeName() + ": " + name);
		for (SceneElement element : elements)
			lines.add(element.getName());
		return options.join(lines);
	}

	// stored part

	public String getName() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setFixedSize(boolean fixedSize) {
		this.fixedSize = fixedSize;
	}

	public boolean isFixedSize() {
		return fixedSize;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor(Context context) {
		return backgroundColor;
	}

	/**
	 * Full types get an action bar; the others a floating window without one, and without the
	 * theme's own dim, which would replace the activity's dim flags.
	 */
	public int getThemeId(Context context) {
		if (isFullType(displayType))
			return lightTheme ? android.R.style.Theme_Material_Light : android.R.style.Theme_Material;
		return lightTheme ? android.R.style.Theme_Material_Light_Panel : android.R.style.Theme_Material_Panel;
	}

	public void setTitle(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
		if (listener != null) {
			listener.onTitleChanged();
			listener.onSubtitleChanged();
		}
	}

	public boolean hasTitle() {
		return title != null;
	}

	public String getTitle(Context context) {
		return title;
	}

	public boolean hasSubtitle() {
		return subtitle != null;
	}

	public String getSubtitle(Context context) {
		return subtitle;
	}

	public boolean hasIcon() {
		return icon != null;
	}

	public Drawable getIcon(Context context) {
		return icon.getDrawable(context);
	}

	public void setDesiredOrientation(SceneOrientation orientation) {
		desiredOrientation = orientation;
	}

	public SceneOrientation getDesiredOrientation() {
		return desiredOrientation;
	}

	public void addElement(SceneElement element) {
		elements.add(element);
		if (contentView != null)
			contentView.addView(element.makeView(contentView.getContext()), element.boxParams());
	}

	public void removeElement(SceneElement element) {
		elements.remove(element);
		if (contentView != null && element.getView() != null)
			contentView.removeView(element.getView());
	}

	public SceneElement getElement(String name) {
		for (SceneElement element : elements)
			if (element.getName().equals(name))
				return element;
		return null;
	}

	public boolean hasElementOfType(SceneElement.SceneElementType type) {
		for (SceneElement element : elements)
			if (element.getType() == type)
				return true;
		return false;
	}

	public SceneElement getMapElement() {
		for (SceneElement element : elements)
			if (element.getType() == SceneElement.SceneElementType.MAP)
				return element;
		return null;
	}

	public void addMenuItem(MenuItemAction item) {
		menuItems.add(item);
		if (listener != null)
			listener.onMenuChanged();
	}

	public boolean hasMenuItems() {
		return !menuItems.isEmpty();
	}

	public List<MenuItemAction> getMenuItems() {
		return menuItems;
	}

	/** Tab selection runs tabTask with %par1 the tab's number (from 1) and %par2 its label. */
	public void setTabs(String tabTask, String... labels) {
		this.tabTask = tabTask;
		tabs.clear();
		for (String label : labels)
			tabs.add(label);
		if (listener != null)
			listener.onTabsChanged();
	}

	public String[] getTabLabels(Context context) {
		return tabs.toArray(new String[0]);
	}

	public void setHomeTask(String homeTask) {
		this.homeTask = homeTask;
	}

	public boolean isHomeEnabled() {
		return homeTask != null;
	}

	/** A press of keyCode runs task with %par1 the key code. */
	public void setKeyTask(int keyCode, String task) {
		taskKeyCode = keyCode;
		keyTask = task;
	}

	// what the user does in a live scene: each runs the scene's task for it, if there is one

	private boolean runTask(String task, String par1, String par2) {
		if (task == null || activity == null)
			return false;
		ExecuteService.execute(activity, task, par1, par2, "scene:" + name);
		return true;
	}

	public boolean onHomePressed() {
		return runTask(homeTask, null, null);
	}

	public boolean onMenuItemSelected(Activity activity, int index, String title) {
		return index >= 0 && index < menuItems.size() && runTask(menuItems.get(index).getTask(), Integer.toString(index), title);
	}

	/** number counts from 1; the selected tab is kept from 0, as the action bar counts. */
	public void onTabSelected(int number, String label) {
		selectedTab = number - 1;
		runTask(tabTask, Integer.toString(number), label);
	}

	public boolean onKey(Activity activity, KeyEvent event) {
		return event.getKeyCode() == taskKeyCode && runTask(keyTask, Integer.toString(taskKeyCode), null);
	}

	public void setSelectedTab(int index) {
		selectedTab = index;
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public Bundle getVariables() {
		return variables;
	}

	// live state

	public static boolean isKitKatOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean isFullType(SceneDisplayType type) {
		return type.name().startsWith("Activity");
	}

	public static boolean isOverlayType(SceneDisplayType type) {
		return type == SceneDisplayType.Overlay;
	}

	/** 0 for System and None (no transition of ours). */
	public static int getEnterAnimation(SceneAnimation animation) {
		return animation == SceneAnimation.Fade ? android.R.anim.fade_in : animation == SceneAnimation.Slide ? android.R.anim.slide_in_left : 0;
	}

	public static int getExitAnimation(SceneAnimation animation) {
		return animation == SceneAnimation.Fade ? android.R.anim.fade_out : animation == SceneAnimation.Slide ? android.R.anim.slide_out_right : 0;
	}

	public void setDisplayType(SceneDisplayType type) {
		displayType = type;
	}

	public SceneDisplayType getCurrentDisplayType() {
		return displayType;
	}

	public boolean isOverlay() {
		return isOverlayType(displayType);
	}

	/** The scene's window is sized and placed by the scene (the dialog types). */
	public boolean hasWindowLayout() {
		return !isFullType(displayType);
	}

	public void setListener(SceneListener listener) {
		this.listener = listener;
	}

	public void attachActivity(Activity activity) {
		this.activity = activity;
	}

	// SceneActivity hands on the task id, the active mark and the offsets; none of them is used here.

	public void setTaskId(Integer taskId) {
	}

	public void setActive(boolean active) {
	}

	public void setOffsets(int horizontal, int vertical) {
	}

	public void setConfigOrientation(int configOrientation) {
		orientation = toSceneOrientation(configOrientation);
	}

	public SceneOrientation toSceneOrientation(int configOrientation) {
		return configOrientation == Configuration.ORIENTATION_LANDSCAPE ? SceneOrientation.Landscape : SceneOrientation.Portrait;
	}

	public SceneOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(SceneOrientation orientation) {
		this.orientation = orientation;
	}

	/** ORIENTATION: the elements are placed again at their boxes. */
	public void applyUpdate(SceneUpdate update) {
		if (update == SceneUpdate.ORIENTATION)
			placeElements();
	}

	public void setSize(int width, int height) {
		liveWidth = width;
		liveHeight = height;
	}

	public int getWidth() {
		return liveWidth;
	}

	public int getHeight() {
		return liveHeight;
	}

	/** Back to the stored size, until the next size callback sets the container's. */
	public void resetLayout() {
		liveWidth = width;
		liveHeight = height;
	}

	/** One container with each element's view at its box; built for the attached activity. */
	public View getContentView() {
		if (contentView == null) {
			contentView = new FrameLayout(activity);
			contentView.setLayoutParams(new FrameLayout.LayoutParams(liveWidth, liveHeight));
			for (SceneElement element : elements)
				contentView.addView(element.makeView(activity), element.boxParams());
		}
		return contentView;
	}

	public void recreateViews(Activity activity) {
		this.activity = activity;
		contentView = null;
		getContentView();
	}

	void placeElements() {
		for (SceneElement element : elements)
			if (element.getView() != null)
				element.getView().setLayoutParams(element.boxParams());
	}

	/** Nothing in text or map elements waits for the views to be attached. */
	public boolean hasDelayedSetup() {
		return false;
	}

	public void runDelayedSetup() {
	}

	/** Text and map elements take no initial focus. */
	public boolean requestInitialFocus(Activity activity) {
		return false;
	}

	public void onMapLifecycle(MyMapView.MapLifecycleEvent event, Bundle state) {
		SceneElement map = getMapElement();
		if (map != null && activity != null) {
			getContentView(); // Create comes before the views are asked for: the map's is made with the others
			((MyMapView) map.getMapView()).onLifecycle(event, state);
		}
	}

	public void saveState(Bundle state) {
		onMapLifecycle(MyMapView.MapLifecycleEvent.SaveInstanceState, state);
	}
}
