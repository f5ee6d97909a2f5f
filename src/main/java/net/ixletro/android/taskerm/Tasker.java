/*
 * Shows a placeholder screen and then starts Main. On large-density screens it applies a theme
 * before the parent's onCreate, and it builds its layout only when the parent's bundle callback
 * delivers a result. The layout is a full-screen frame with an optional coloured bottom bar. When
 * the frame reports a layout, Main is started without animation, either at once or after 300 ms.
 * The activity finishes itself on pause or stop, so it is gone once Main covers it.
 */
package net.ixletro.android.taskerm;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvolia.taskerm.util.Callback;

public class Tasker extends MyActivity {
	@Override
	public void onCreate(Bundle icicle) {
        // On large screens the theme is applied ahead of super.onCreate, so it is in place before
        // the parent class does its own setup.
        if (DensityUtil.isLarge())
        	Launcher.applyTheme(ColorHelper.getThemeResource(this));
        super.onCreate(icicle);
	}	
	
	@Override
	protected Callback<Bundle> createBundleCallback() {
		// The parent delivers the bundle through this callback, and only then is the layout built,
		// not directly in onCreate.
		return new Callback<Bundle>(){
			@Override
			public void onResult(Bundle result) {
				buildLayout(result);
			}
		};
	}

	private void buildLayout(Bundle result) {
		final MyFrameLayout root = new MyFrameLayout(this);
		root.setId(R.id.root_layout);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The root becomes the content view before setupActionBar receives the activity.
		setContentView(root);
		ActionBar ab = Main.setupActionBar(this, null);
		// On smaller screens the action bar is cut back to the home element only; large screens
		// keep whatever setupActionBar configured.
		if (!DensityUtil.isLarge())
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
		final boolean showBottomBar = Main.hasBottomBar(this);
		if (showBottomBar) {
			// The bar spans the full width at the height of the bottom_bar_height dimension and is
			// pinned to the bottom by its gravity.
			FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getDimensionPixels(this, R.dimen.bottom_bar_height));
			LinearLayout bl = new LinearLayout(this);
			if (DensityUtil.isLarge())
				bl.setBackgroundColor(ColorHelper.getHeaderColor(this));
			else
				bl.setBackgroundColor(DensityUtil.getAttrColor(this, R.attr.colourHeader, "main/oc"));
			bp.gravity = Gravity.BOTTOM;
			root.addView(bl, bp);			
		}
		// Launching is deferred until the root has been laid out, so the placeholder is drawn
		// before Main starts.
		root.setOnLayoutCallback(new MyFrameLayout.OnLayoutCallback(){
			@Override
			public void onLayout(int l, int r) {
				onLayoutChanged(root, l, r);
			}
		});
	}
	
	private void onLayoutChanged(MyFrameLayout root, int l, int r) {	
		final Runnable launch = new Runnable(){
			@Override
			public void run() {
				launchMain();
				
			}			
		};
		// A fast device posts the launch to the next pass of the message queue; any other device
		// waits 300 ms.
		if (TextUtil.isFastDevice())
			root.post(launch);
		else
			root.postDelayed(launch, 300);
	}
	
	private void launchMain() {
		// If pause or stop has already finished this activity, Main is not started.
		if (isFinishing())
			return;
		Intent i = new Intent(this, Main.class);
		prepareLaunch(this);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		// Finishing on stop, and on pause below, keeps this screen out of the back stack once Main
		// is in front.
		finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		finish();
	}
	

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
	    // Returning true reports the event as handled without adding any content from the views.
	    return true;
	}	
}
