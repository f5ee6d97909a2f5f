/*
 * Shows a scene managed by SceneManager as an Android activity and ties the scene's lifecycle to
 * it. onCreate reads launch options from the bundle written by putSceneExtras: the saved state if
 * there is one, otherwise the intent extras. From these it builds the window, wraps the scene's
 * content view in a scroll container and registers a broadcast receiver. Size callbacks from that
 * container drive handleSizeChange, and configuration changes reset and re-measure the scene.
 * Menu, tab, key and map lifecycle events are forwarded to the Scene looked up by sceneName. Every
 * exit path (back key, leave hint, the broadcast action that finishes the scene, and destroy)
 * converges on finishScene.
 */
package net.ixletro.android.taskerm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.MapsInitializer;
import com.fenvolia.taskerm.util.AndroidUtils;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.StringUtils;

public class SceneActivity extends Activity {

    /**
     * Delivers message 1 after a delay so the scene's end is recorded even if finishScene never
     * runs. finishScene removes the pending message and clears this field.
     */
    private Handler timeoutHandler = null;
    private String sceneName;
    /**
     * Non-null only while registered. registerIntentReceiver creates it once, and finishScene
     * unregisters it and sets it back to null.
     */
    private BroadcastReceiver intentReceiver = null;
    private Scene.SceneDisplayType displayType = Scene.SceneDisplayType.Dialog;
    private int horizontalOffset;
    private int verticalOffset;
    private Scene.SceneAnimation enterAnimation = null;
    private Scene.SceneAnimation exitAnimation = null;
    /**
     * Set from the "ok" extra. While true, the scene's state is pushed to OverlayHelper on create
     * and on finish; finishScene clears it so the finish-time update happens only once.
     */
    private boolean resultOk;
    private MyScrollView scrollContainer = null;
    /**
     * -1 marks "no size seen yet". onConfigurationChanged resets lastHeight to -1 so the next
     * callback counts as a large height increase.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;
    private Integer sceneTaskId;

    /**
     * Menu item ids are menuIdBase plus the item's index. For example, the third menu item gets
     * menuIdBase + 2, and onOptionsItemSelected subtracts the base again to recover index 2.
     */
    private static int menuIdBase = android.R.id.selectTextMode;

    /**
     * True once a key-down was handled. Repeats and the matching up, long-press and multiple
     * events then report the key as consumed.
     */
    private boolean keyConsumed = false;

    @Override
    public void onStop() {
        super.onStop();
        // Keeps SceneManager's started flag for this scene in step with activity visibility;
        // onStart sets it true.
        SceneManager.setStarted(sceneName, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        SceneManager.setStarted(sceneName, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        Scene scene = SceneManager.getScene(sceneName);
        if (scene != null) {
            if (scene.hasMenuItems()) {
                int i = 0;
                for (MenuItemAction mia : scene.getMenuItems()) {
                    boolean labelShowing = mia.showsLabel();

                    // Items are added in the scene's order, so an item's id encodes its position.
                    // A hidden label gives an empty title, which onOptionsItemSelected later
                    // passes back as the label.
                    MenuItem menuItem = menu.add(0, menuIdBase + i, 0,
                            labelShowing ? mia.getLabel(this, scene.getVariables()) : "");

                    int showAsActionFlags = 0;
                    if (mia.hasIcon()) {
                        ActionIcon ai = mia.getIcon();
                        Drawable drawable;
                        // Image files that are not app resources are scaled to a 24 dp square;
                        // other icons are used at their own size. If no drawable can be obtained,
                        // a warning icon is shown instead.
                        if (!ai.isAppResource(this) && ai.isImageFile()) {
                            int px = DensityUtil.dpToPx(24);
                            drawable = ai.getScaledDrawable(this, px, px);
                        } else {
                            drawable = ai.getDrawable(this);
                        }
                        if (drawable != null) {
                            menuItem.setIcon(drawable);
                        } else {
                            // icon is missing
                            menuItem.setIcon(R.drawable.cust_warning);
                        }

                        // An icon with a label goes into the action bar only if there is room,
                        // with its text. An icon alone is always shown. An item without an icon
                        // keeps flags 0, which keeps it in the overflow menu.
                        showAsActionFlags = labelShowing
                                ? MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT
                                : MenuItem.SHOW_AS_ACTION_ALWAYS;
                    }
                    menuItem.setShowAsActionFlags(showAsActionFlags);
                    i++;
                }
            }
        }
        return true;
    }

    /**
     * Kept false while tabs are rebuilt, so that selections fired by adding or reselecting tabs
     * are not forwarded to the scene. A delayed message in setupActionBarTabs sets it back to
     * true.
     */
    private boolean tabsReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every launch option (name, display type, offsets, animation, result flag, task id) must
        // be read before anything else here, because all later steps look the scene up by
        // sceneName.
        readSceneExtras(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        Log2.debug("SceneActivity", "onCreate: " + sceneName);
        Log2.trace("SceneActivity", "onCreate start");

        // The start is recorded before the unknown-scene check, so even a scene that immediately
        // finishes gets a start entry.
        SceneHistory.recordStart(this, sceneName, false);

        Scene scene = SceneManager.getScene(sceneName);
        SceneManager.setActivity(sceneName, this);

        if (scene == null) {
            Log2.warn("SceneActivity", "onCreate: unknown scene: " + sceneName);
            // super.onCreate must still run before finish, because an Activity that skips it
            // fails.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        else
            scene.setTaskId(sceneTaskId);

        setDesiredOrientation(scene);

        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    SceneHistory.recordEnd(SceneActivity.this, sceneName);
                }
            }
        };

        // timeout fallback after 38s
        timeoutHandler.sendEmptyMessageDelayed(1, 38 * 1000L);

        if (scene.hasElementOfType(SceneElement.SceneElementType.MAP))
            MapsInitializer.initialize(this);

        if (resultOk && !OverlayHelper.isActive() && OverlayHelper.isPermitted(this))
            OverlayHelper.setSceneState(this, sceneName, false);

        // attributes
        int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN, screenFlags = 0;
        float dimAmount = 0.0F;
        boolean fullPanel;

        // fullPanel decides whether the window keeps its own size or gets the scene's size and
        // offsets from applySceneWindowParams. Only the dialog types and unknown types are sized
        // to the scene.
        switch (displayType) {
            case Dialog:
                fullPanel = false;
                flags = 0;
                break;
            case DialogBlurBehind:
                dimAmount = 0.95F;
                fullPanel = false;
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                break;
            case DialogDimBehind:
                dimAmount = 0.7F;
                fullPanel = false;
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                break;
            case ActivityFullWindow:
            case ActivityFullWindowNoTitle:
                fullPanel = true;
                flags = 0;
                break;
            // On KitKat or later this uses immersive sticky mode with hidden navigation. Earlier
            // versions fall through and behave like ActivityFullDisplay: fullPanel is true and
            // flags remain FLAG_FULLSCREEN.
            case ActivityFullDisplayNoTitleNoNav:
                AndroidUtils.applyFullDisplay(this);
                if (Scene.isKitKatOrLater()) {
                    fullPanel = true;
                    flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                    screenFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    break;
                }
                Log2.debug("SceneActivity", "hiding navigation requires Android 4.4+");
                // fall through
            case ActivityFullDisplay:
            case ActivityFullDisplayNoTitle:
                fullPanel = true;
                break;
            default:
                Log2.warn("SceneActivity", "unknown type: " + displayType);
                fullPanel = false;
                flags = 0;
                break;
        }

        // While the overlay is active, a scene that reports a result may also appear over the lock
        // screen.
        if (resultOk && OverlayHelper.isActive())
            flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

        // tell scene the display type
        scene.setDisplayType(displayType);

        // The theme has to be set before super.onCreate creates the window, or it would not take
        // effect.
        setTheme(scene.getThemeId(this));
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // Only these two display types get an action bar with title, icon, tabs and menu. The
        // listener lets the scene update that bar later.
        if (displayType == Scene.SceneDisplayType.ActivityFullDisplay ||
                displayType == Scene.SceneDisplayType.ActivityFullWindow) {

            scene.setListener(new Scene.SceneListener() {

                @Override
                public void onTabsChanged() {
                    setupActionBarTabs(getActionBar(), scene, true);
                }

                @Override
                public void onMenuChanged() {
                    invalidateOptionsMenu(); // causes onCreateOptionsMenu to run
                }

                @Override
                public void onTitleChanged() {
                    getActionBar().setTitle(scene.getTitle(SceneActivity.this));
                }

                @Override
                public void onSubtitleChanged() {
                    getActionBar().setSubtitle(scene.getSubtitle(SceneActivity.this));
                }
            });

            int displayOptions = 0;
            ActionBar ab = getActionBar();

            if (scene.hasTitle()) {
                setTitle(scene.getTitle(this));
                displayOptions = ActionBar.DISPLAY_SHOW_TITLE;
            }

            // A subtitle also needs DISPLAY_SHOW_TITLE, because the action bar shows the subtitle
            // only when the title area is shown.
            if (scene.hasSubtitle()) {
                displayOptions |= ActionBar.DISPLAY_SHOW_TITLE;
                ab.setSubtitle(scene.getSubtitle(this));
            }

            if (scene.hasIcon()) {
                displayOptions |= ActionBar.DISPLAY_SHOW_HOME;
                Drawable drawable = scene.getIcon(this);
                if (drawable != null)
                    ab.setIcon(drawable);
            } else if (Kid.isKidApp(this))
                displayOptions |= ActionBar.DISPLAY_SHOW_HOME;

            // clear is false because the action bar of a new activity has no tabs yet.
            setupActionBarTabs(ab, scene, false);

            ab.setDisplayOptions(displayOptions);
            ab.setHomeButtonEnabled(scene.isHomeEnabled());
        } else {
            setTitle(scene.getLabel());
            // Every other display type drops the title bar. requestFeature must run before
            // setContentView below.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Overlay scenes are shown elsewhere. This check needs the window created above, so it
        // comes after super.onCreate.
        if (scene.isOverlay()) {
            Log2.warn("SceneActivity", "onCreate: scene is overlay: " + sceneName);
            finish();
            return;
        }

        // A missing animation falls back to the scene default. The System animation leaves the
        // platform transition in place.
        if (enterAnimation == null)
            enterAnimation = Scene.DEFAULT_ANIMATION;
        if (enterAnimation != Scene.SceneAnimation.System) {
            overridePendingTransition(Scene.getEnterAnimation(enterAnimation), 0);
        }

        // Map views need the Create event with the saved state before they are shown; the later
        // Resume events come from onResume and handleSizeChange.
        scene.onMapLifecycle(MyMapView.MapLifecycleEvent.Create, savedInstanceState);

        scene.attachActivity(this);
        scene.setActive(true);
        scene.setConfigOrientation(getResources().getConfiguration().orientation);

        // default scene placement
        scene.setOffsets(horizontalOffset, verticalOffset);

        WindowManager.LayoutParams wlp = window.getAttributes();
        // Hardware acceleration is added to whatever flags the display type chose. The translucent
        // format lets dialog types show what lies behind the window.
        wlp.flags = flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        wlp.dimAmount = dimAmount;

        if (!fullPanel)
            applySceneWindowParams(window, scene, wlp);

        wlp.format = PixelFormat.TRANSLUCENT;
        window.setAttributes(wlp);

        applySceneBackground(window, scene);

        // Releases references from a container left over in this instance before a new one is
        // built.
        if (scrollContainer != null)
            MyActivity.unbindAllReferences(scrollContainer);

        scrollContainer = new MyScrollView(this);
        if (screenFlags != 0)
            scrollContainer.setSystemUiVisibility(screenFlags);

        // The scroll container's size callback below is the only path into handleSizeChange, so
        // its conditions decide when the scene is re-laid out.
        scrollContainer.setNestingWorkaround(true);

        scrollContainer.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        scrollContainer.setOnChangeCallback(new MyScrollView.ScrollChangeListener() {
            @Override
            public void onSizeChanged(int w, int h) {
                MyScrollView sv = scrollContainer;

                if (sv == null) {
                    // container already released
                    return;
                }

                int y = sv.getScrollY();

                if (!isFinishing()) {

                    // Resizes when the container has no size yet, on the first callback, when the
                    // width changes, or when the height grows by more than 100 px while scrolled
                    // to the top. Example: lastHeight 1500 and h 1700 at scroll 0 gives 200 > 100,
                    // so it resizes. A drop from 1700 to 1200 at the same width does not.
                    if (sv.getWidth() == 0 ||
                            sv.getHeight() == 0 ||
                            lastWidth != w ||
                            lastWidth == -1 ||
                            (lastHeight < h && (y == 0 && (h - lastHeight) > 100)))
                        handleSizeChange(w, h);
                }

                // The last size is updated even while finishing, so comparisons always use the
                // most recent callback.
                lastWidth = w;
                lastHeight = h;
            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
            }
        });
        scrollContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // If the content view still has a parent (for example from an earlier activity), addView
        // throws IllegalStateException. The scene then rebuilds its views and adds the fresh one.
        try {
            scrollContainer.addView(scene.getContentView());
        } catch (Exception e) {
            Log2.info("SceneActivity", "scene parent still used, recreate");
            scene.recreateViews(this);
            scrollContainer.addView(scene.getContentView());
        }

        // The width and height are captured before setContentView and written back after it, so
        // the window ends with the size chosen above.
        int sceneWidth = wlp.width;
        int sceneHeight = wlp.height;

        scrollContainer.setId(R.id.root_layout);
        setContentView(scrollContainer);

        wlp.width = sceneWidth;
        wlp.height = sceneHeight;
        window.setAttributes(wlp);
        Log2.debug("SceneActivity", "win params now x,y " + wlp.x + "/" + wlp.y + " dims " + wlp.width + "," + wlp.height);

        // Setup that the scene deferred runs only once its content is attached to this window.
        if (scene.hasDelayedSetup())
            scene.runDelayedSetup();

        scene.setActive(true);

        // The receiver is registered last, so broadcasts arrive only after the scene is fully
        // attached.
        registerIntentReceiver();
    }

    /**
     * Called from the scroll container's size callback. Resizes the scene and repositions non-full
     * windows, then tells SceneManager the displayed size and restores focus.
     */
    private void handleSizeChange(int w, int h) {

        Scene scene = SceneManager.getScene(sceneName);
        if (scene == null) {
            Log2.debug("SceneActivity", "scene not present in manager, already destroyed ?");
            return;
        }

        // The focused view is captured before resizing, so it can regain focus if the scene does
        // not request its own initial focus.
        View focusedView = getCurrentFocus();

        boolean fullType = Scene.isFullType(scene.getCurrentDisplayType());

        // A fixed-size scene keeps its size. Only a flexible one adopts the container's size, and
        // a dialog window is then re-placed with it.
        if ( !scene.isFixedSize() ){
            scene.setSize(w, h);

            if ( !fullType ) {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                applySceneWindowParams(window, scene, lp);
                window.setAttributes(lp);
            }
        }
        // A full-window size whose shape contradicts the current orientation is ignored. Example:
        // 1080x1920 while the configuration is landscape gives dimWide false and realWide true, so
        // it returns before displaySize. Square or zero sizes skip this test.
        if (fullType && w != h && w != 0 && h != 0) {
            // the new size does not match the current orientation
            boolean dimWide = w > h;
            boolean realWide = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            if (dimWide != realWide) {
                Log2.debug("SceneActivity", "dimension/orientation mismatch " + w + "x" + h + " dimsland: " + dimWide + " dispLand: " + realWide);
                return;
            }

        }

        SceneManager.displaySize(this, scene, w, h, Scene.isFullType(scene.getCurrentDisplayType()), "handleSizeChange");
        scene.onMapLifecycle(MyMapView.MapLifecycleEvent.Resume, null);

        SceneManager.onSceneSized(this, scene);

        // Layout is requested on a later pass of the message loop instead of during the current
        // size callback.
        if (scrollContainer != null)
            scrollContainer.post(this::relayoutContainer);

        if ( !scene.requestInitialFocus(this) )
            if (focusedView != null) {
                focusedView.requestFocus();
            }

    }

    private void relayoutContainer() {
        if (scrollContainer != null)
            scrollContainer.requestLayout();
    }

    /**
     * Rebuilds action bar tabs from the scene's labels. It tries to keep the selection by label
     * text, falls back to the scene's stored tab index, and switches to standard navigation when
     * there are no labels.
     */
    public void setupActionBarTabs(ActionBar actionBar, Scene scene, boolean clear) {
        // The current selection is remembered by its text before any tabs are cleared. It is null
        // when the bar has no tabs.
        String selectedTabName = actionBar.getTabCount() > 0 ? actionBar.getSelectedTab().getText().toString() : null;
        if (clear)
            actionBar.removeAllTabs();
        String[] tabs = scene.getTabLabels(this);

        int navMode;
        int selTabIndex = -1;
        if (tabs.length > 0) {
            navMode = ActionBar.NAVIGATION_MODE_TABS;
            tabsReady = false;
            int tabIndex = 0;
            for (String tab : tabs) {
                ActionBar.Tab newTab = actionBar.newTab();
                newTab.setText(tab);
                newTab.setTabListener(new ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                        // The scene receives a 1-based tab number, so the first tab is reported as
                        // 1.
                        if (tabsReady)
                            scene.onTabSelected(1 + tab.getPosition(), tab.getText().toString());
                    }

                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                    }

                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                        if (tabsReady)
                            scene.onTabSelected(1 + tab.getPosition(), tab.getText().toString());
                    }
                });
                actionBar.addTab(newTab);
                // If several tabs share the remembered label, the last of them is selected.
                if (tab.equals(selectedTabName))
                    selTabIndex = tabIndex;
                ++tabIndex;
            }

            // Selection callbacks are forwarded only after 200 ms, so the adds and selection below
            // do not reach the scene as user choices.
            new Handler() {
                @Override
                public void handleMessage(Message inputMessage) {
                    tabsReady = true;
                }
            }.sendEmptyMessageDelayed(0, 200);
        } else
            navMode = ActionBar.NAVIGATION_MODE_STANDARD;

        actionBar.setNavigationMode(navMode);

        // The stored index is written back to the scene only when the selection was matched by
        // label. Otherwise the scene's own previous index is reapplied, if it is not -1.
        if (selTabIndex != -1) {
            actionBar.setSelectedNavigationItem(selTabIndex);
            scene.setSelectedTab(selTabIndex);
        } else {
            int prevSelTabIndex = scene.getSelectedTab();
            if (prevSelTabIndex != -1)
                actionBar.setSelectedNavigationItem(prevSelTabIndex);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        Scene scene = SceneManager.getScene(sceneName);

        // Returns false when the scene is unknown, or when the item is neither home nor one of the
        // scene's menu items.
        if (scene != null)
            if (itemId == android.R.id.home) {
                return scene.onHomePressed();
            } else if (scene.hasMenuItems()) {
                // The index is the id minus menuIdBase, the reverse of the numbering in
                // onCreateOptionsMenu.
                return scene.onMenuItemSelected(this, itemId - menuIdBase, StringUtils.asString(item.getTitle()));
            }
        return false;

    }

    /**
     * Writes the launch options under the keys that readSceneExtras reads. The animation is stored
     * as an enum ordinal, so it depends on the order of SceneAnimation's values, and taskId is
     * omitted when null.
     */
    public static void putSceneExtras(Bundle bundle, Scene.SceneDisplayType sceneDisplayType, String sceneName, int horizontalOffset, int verticalOffset, Scene.SceneAnimation enterAnimation, boolean resultOk, Integer taskId) {
        bundle.putString("tp", sceneDisplayType.toString());
        bundle.putString("sn", sceneName);
        bundle.putInt("ho", horizontalOffset);
        bundle.putInt("vo", verticalOffset);
        bundle.putBoolean("ok", resultOk);
        bundle.putInt("enter_anim", enterAnimation.ordinal());
        if (taskId != null)
            bundle.putInt("stid", taskId);
    }

    private void readSceneExtras(Bundle extras) {
        // A missing "enter_anim" key reads as 0, the first animation. The display type name in
        // "tp" must be present and match a SceneDisplayType constant, otherwise valueOf throws.
        enterAnimation = Scene.SceneAnimation.values()[extras.getInt("enter_anim")];
        resultOk = extras.getBoolean("ok");
        sceneName = extras.getString("sn");
        displayType = Scene.SceneDisplayType.valueOf(extras.getString("tp"));
        horizontalOffset = extras.getInt("ho");
        verticalOffset = extras.getInt("vo");
        // Without "stid" the task id stays null rather than 0.
        sceneTaskId = extras.containsKey("stid") ? Integer.valueOf(extras.getInt("stid")) : null;

        if (Scene.isOverlayType(displayType))
            Log2.warn("SceneActivity", "oops, got an overlay display...");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the same keys that a launch intent carries, so a re-created activity reads them in
        // onCreate without the original extras.
        putSceneExtras(outState, displayType, sceneName, horizontalOffset, verticalOffset, enterAnimation, resultOk, sceneTaskId);
        Scene scene = SceneManager.getScene(sceneName);
        if (scene != null) {
            scene.saveState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Scene scene = SceneManager.getScene(sceneName);
        if (scene != null)
            scene.onMapLifecycle(MyMapView.MapLifecycleEvent.LowMemory, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Scene scene = SceneManager.getScene(sceneName);
        if (scene != null)
            scene.onMapLifecycle(MyMapView.MapLifecycleEvent.Pause, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Scene scene = SceneManager.getScene(sceneName);
        if (scene != null)
            scene.onMapLifecycle(MyMapView.MapLifecycleEvent.Resume, null);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving the activity ends the scene, except in the kid app.
        if (!Kid.isKidApp(this))
            finishScene("leave hint");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // super.onDestroy runs before finishScene. The container is then emptied and released so
        // the scene's content view can be attached to a later activity.
        finishScene("destroy");

        if (scrollContainer != null) {
            scrollContainer.removeAllViews();
            scrollContainer = null;
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log2.debug("SceneActivity", "keyup " + keyConsumed);
		// Reports the up event of a consumed key as handled, so it does not reach default handling
		// separately.
		return keyConsumed;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log2.debug("SceneActivity", "keylong " + keyConsumed);
        return keyConsumed;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        Log2.debug("SceneActivity", "keymulti " + keyConsumed + " " + count);
        return keyConsumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        int repeatCount = event.getRepeatCount();

        Log2.debug("SceneActivity", "keydown " + keyCode + " rep: " + repeatCount + " ign: " + keyConsumed);

        // A repeat of a key that was already consumed is swallowed without asking the scene again.
        // A new press (repeat 0) clears the flag.
        if (repeatCount > 0) {
            if (keyConsumed) {
                // swallow repeats of a consumed key
                return true;
            }
        } else
            keyConsumed = false;

        Scene scene = SceneManager.getScene(sceneName);

        if (scene != null)
            handled = scene.onKey(this, event);

        // The scene gets first refusal. An unhandled back key finishes the scene, and anything
        // else goes to the default handling.
        if (!handled)
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishScene("back");
                handled = true;
            }

        if (!handled)
            handled = super.onKeyDown(keyCode, event);
        Log2.debug("SceneActivity", "handled: " + handled);

        // The flag is only set here and is cleared only by the next new key-down, so up,
        // long-press and multiple events follow this press's outcome.
        if (handled)
            keyConsumed = true;

        return handled;
    }

    /**
     * Can run several times (back, leave hint, stop broadcast, destroy). Unregistering, finish,
     * the overlay update and the timeout removal are each guarded to happen once. onSceneFinished
     * and recordEnd run on every call. A re-creation for a configuration change only unregisters.
     */
    private void finishScene(String cause) {

        if (intentReceiver != null) {
            unregisterReceiver(intentReceiver);
            intentReceiver = null;
        }

        // Re-created for a configuration change: the scene stays live for the new activity,
        // which finds it in onCreate from the saved state.
        if (isChangingConfigurations())
            return;

        // Runs on every non-configuration call, so SceneManager may see the finish more than once.
        SceneManager.onSceneFinished(this, sceneName);

        if (!isFinishing()) {
            finish();
            // The exit animation is set on the first call, right after finish. A broadcast may
            // already have chosen it; otherwise the scene default applies.
            if (exitAnimation == null)
                exitAnimation = Scene.DEFAULT_ANIMATION;
            if (exitAnimation != Scene.SceneAnimation.System) {
                overridePendingTransition(0, Scene.getExitAnimation(exitAnimation));
            }
        }

        if (resultOk && !OverlayHelper.isActive()) {
            if (OverlayHelper.isPermitted(this)) {
                // The overlay update waits until OverlayHelper reports it is ready, and only runs
                // if overlays are permitted. resultOk is cleared even when they are not, so this
                // block runs at most once.
                OverlayHelper.whenReady(this, new OverlayHelper.OverlayCallback() {
                    @Override
                    public void onReady() {
                        OverlayHelper.setSceneState(SceneActivity.this, sceneName, true);
                    }
                });
            }
            resultOk = false;
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
            timeoutHandler = null;
        }

        Log2.debug("SceneActivity", "onfinish done");

        SceneHistory.recordEnd(this, sceneName);
    }

    private void registerIntentReceiver() {

        // Only one receiver is created. Later calls do nothing while one is still registered.
        if (intentReceiver == null) {
            intentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent receivedIntent) {

                    String broadcastAction = receivedIntent.getAction();
                    String toScene = receivedIntent.getStringExtra("sn");

                    // Each broadcast carries the target scene name in "sn". Broadcasts for other
                    // scenes are logged and ignored.
                    if (sceneName.equals(toScene)) {
                        if ("net.ixletro.android.tasker.HS".equals(broadcastAction)) {
                            int exitIndex = receivedIntent.getIntExtra("exit_anim", Scene.SceneAnimation.None.ordinal());
                            Scene.SceneAnimation[] animations = Scene.SceneAnimation.values();
                            // An exit animation index outside the enum's range falls back to None,
                            // as does a missing extra.
                            exitAnimation = (exitIndex >= 0 && exitIndex < animations.length) ? animations[exitIndex] : Scene.SceneAnimation.None;

                            finishScene("stop_intent");
                        } else if ("net.ixletro.android.tasker.CE".equals(broadcastAction)) {

                            Scene scene = SceneManager.getScene(sceneName);
                            // Whether a map existed is read before the change. A newly added map
                            // is then initialised and driven through Create and Resume, because
                            // this activity's own onCreate and onResume did not cover it.
                            boolean wasMap = false;
                            if ( scene != null )
                                wasMap = scene.hasElementOfType(SceneElement.SceneElementType.MAP);

                            SceneElement se = SceneManager.applyElementChange(SceneActivity.this, sceneName, receivedIntent);

                            if ( se != null){
                                if ( !wasMap && se.getType() == SceneElement.SceneElementType.MAP){

                                    MapsInitializer.initialize(SceneActivity.this);
                                    scene.onMapLifecycle(MyMapView.MapLifecycleEvent.Create, null);
                                    scene.onMapLifecycle(MyMapView.MapLifecycleEvent.Resume, null);
                                }
                            }

                        } else if ("net.ixletro.android.tasker.DE".equals(broadcastAction)) {
                            SceneManager.handleElementIntent(SceneActivity.this, sceneName, receivedIntent);
                        } else {
                            Log2.debug("SceneActivity", "intent action " + broadcastAction + ", hmm, what to do ?");
                        }
                    } else
                        Log2.debug("SceneActivity", "ignoring " + broadcastAction + " for " + toScene + " I'm " + sceneName);
                }
            };

            IntentFilter iFilter = new IntentFilter("net.ixletro.android.tasker.HS");
            iFilter.addAction("net.ixletro.android.tasker.SS");
            iFilter.addAction("net.ixletro.android.tasker.CE");
            iFilter.addAction("net.ixletro.android.tasker.DE");
            // From API 33 the receiver is registered not exported; before that it takes only
            // broadcasts from holders of the app's signature permission. Either way other apps'
            // broadcasts are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(intentReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(intentReceiver, iFilter, getPackageName() + ".SCENE_CONTROL", null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Treating the last height as unknown makes the next size callback count as a large height
        // increase. Example: with h 1800 at scroll 0, 1800 - (-1) = 1801 > 100, so
        // handleSizeChange runs.
        lastHeight = -1;

        Scene scene = SceneManager.getScene(sceneName);

        if (scene == null) {
            Log2.debug("SceneActivity", "onConfigChanged: null scene: " + sceneName);
            return;
        }

        // The orientation is compared before setOrientation changes it, so the orientation update
        // is applied only on a real switch.
        Scene.SceneOrientation curOrient = scene.getOrientation();
        Scene.SceneOrientation newOrient = scene.toSceneOrientation(newConfig.orientation);

        boolean orientationSwitch = (newOrient != curOrient);

        if (orientationSwitch)
            scene.applyUpdate(SceneUpdate.ORIENTATION);

        SceneElement mapElement = scene.getMapElement();

        // The old size is captured before resetLayout, so it can be compared with the size after
        // the reset.
        int oldw = scene.getWidth();
        int oldh = scene.getHeight();

        scene.resetLayout();

        scene.setOrientation(newOrient);

        if (scene.hasWindowLayout()) {
            Window win = getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            if ( !scene.isFixedSize() ){
                // A non-fixed-size scene fills the window, and its size is taken from the next
                // size callback.
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            else {
                applySceneWindowParams(win, scene, lp);
            }

            win.setAttributes(lp);
            applySceneBackground(win, scene);
        }

        int sceneW = scene.getWidth();
        int sceneH = scene.getHeight();

        // When the scene keeps the same width and height, a resize with those values is posted to
        // the container. The runnable checks for a container released in the meantime.
        if ( scrollContainer != null )
            if ( sceneW == oldw && sceneH == oldh ) {
                scrollContainer.post( new Runnable(){
                    @Override
                    public void run(){
                        if ( scrollContainer == null ){
                            Log2.debug("SceneActivity", "run: null container");
                        }
                        else {
                            scrollContainer.triggerResize(sceneW, sceneH);
                        }
                    }
                } );
            }

        // A shown map is realigned 200 ms later, on its own view's queue.
        if (mapElement != null && mapElement.isMapShown()) {
            mapElement.getMapView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapElement.realign(false, true);
                }
            }, 200);
        }

    }

    /**
     * Places a dialog-type window at the scene's offsets within the current display and sizes it
     * to the scene, capped to the display on each axis.
     */
    private void applySceneWindowParams(Window win, Scene scene, WindowManager.LayoutParams lp) {
        Display d = AndroidUtils.getDisplay(this, win);

        Point size = new Point();
        d.getSize(size);

        Log2.debug("SceneActivity", "display dim: "+size.x+","+size.y);
        Log2.debug("SceneActivity", "scene dim: "+scene.getWidth()+","+scene.getHeight());

        // Top-left gravity makes x and y absolute distances from the display's top-left corner, as
        // computed by calcOffset from the display size, scene size and offset.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = SceneManager.calcOffset(size.x, scene.getWidth(), horizontalOffset, false);
        lp.y = SceneManager.calcOffset(size.y, scene.getHeight(), verticalOffset, false);
        if (AndroidVersion.isAtLeastS()) {
            // From Android S, the soft keyboard pans the window instead of resizing it, keeping
            // the dialog at its computed size.
            lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        }

        // A scene wider or taller than the display uses MATCH_PARENT on that axis. A 1200 px
        // wide scene on a 1080 px display fills the width.
        lp.width = scene.getWidth() > size.x ? WindowManager.LayoutParams.MATCH_PARENT : scene.getWidth();
        lp.height = scene.getHeight() > size.y ? WindowManager.LayoutParams.MATCH_PARENT : scene.getHeight();

        Log2.debug("SceneActivity", "set window attrs: w/h " + lp.width + "x" + lp.height);
    }

    private void applySceneBackground(Window win, Scene scene) {
        // Called from onCreate and after configuration changes, so the window background follows
        // the scene's current color.
        win.setBackgroundDrawable(new ColorDrawable(scene.getBackgroundColor(this)));
    }

    private void setDesiredOrientation(Scene scene) {
        // A failure while mapping or requesting the orientation is logged and swallowed, so
        // onCreate continues with the current orientation.
        try {
            int orientation = OrientationMapper.toActivityOrientation(scene.getDesiredOrientation());
            BundleUtils.setRequestedOrientation(this, orientation, "SceneActivity:setDesiredOrientation");
        }
        catch ( Exception e ){
            Log2.exception("SceneActivity", "setDesiredOrientation", e);
        }
    }
}
