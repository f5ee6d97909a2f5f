package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Live scenes by name: showScene makes a stored scene live and starts SceneActivity for it; the
 * activity reports its lifecycle here. A shown scene is controlled by broadcasts with the extra
 * EXTRA_SCENE naming it: ACTION_HIDE (with EXTRA_EXIT_ANIM, a SceneAnimation ordinal),
 * ACTION_CHANGE_ELEMENT and ACTION_DESTROY_ELEMENT (with EXTRA_ELEMENT).
 */
public class SceneManager {
	public static final String ACTION_HIDE = "net.ixletro.android.tasker.HS";
	/** Sets the text of EXTRA_ELEMENT to EXTRA_TEXT; a new name adds an element of EXTRA_TYPE at EXTRA_BOX (x, y, w, h). */
	public static final String ACTION_CHANGE_ELEMENT = "net.ixletro.android.tasker.CE";
	public static final String ACTION_DESTROY_ELEMENT = "net.ixletro.android.tasker.DE";
	public static final String EXTRA_SCENE = "sn", EXTRA_EXIT_ANIM = "exit_anim", EXTRA_ELEMENT = "el", EXTRA_TEXT = "text", EXTRA_TYPE = "type", EXTRA_BOX = "box";

	private static final Map<String, Scene> live = new HashMap<>();

	/** False when no scene of that name is stored. */
	public static boolean showScene(Context context, String name, Scene.SceneDisplayType type, int hOffset, int vOffset, Scene.SceneAnimation enter, boolean resultOk, Integer taskId) {
		Scene stored = TaskerData.getActive(context).getSceneByName(name);
		if (stored == null) {
			Log2.warn("SceneManager", "showScene: no scene " + name);
			return false;
		}
		synchronized (live) {
			live.put(name, stored.copy());
		}
		Bundle extras = new Bundle();
		SceneActivity.putSceneExtras(extras, type, name, hOffset, vOffset, enter, resultOk, taskId);
		Intent intent = new Intent(context, SceneActivity.class).putExtras(extras);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static Scene getScene(String name) {
		synchronized (live) {
			return live.get(name);
		}
	}

	public static void setActivity(String name, Activity activity) {
		Scene scene = getScene(name);
		if (scene != null)
			scene.attachActivity(activity);
	}

	/** The activity's start and stop: nothing here needs them. */
	public static void setStarted(String name, boolean isStarted) {
	}

	/** The scene is no longer live: its map is destroyed and its views let go. */
	public static void onSceneFinished(Activity activity, String name) {
		Scene scene;
		synchronized (live) {
			scene = live.remove(name);
		}
		if (scene != null)
			scene.onMapLifecycle(MyMapView.MapLifecycleEvent.Destroy, null);
	}

	/** Where a scene of sceneSize goes on a display of displaySize: centred, then moved by offset; clamped keeps it on the display. */
	public static int calcOffset(int displaySize, int sceneSize, int offset, boolean clamped) {
		int pos = (displaySize - sceneSize) / 2 + offset;
		return clamped ? Math.max(0, Math.min(pos, displaySize - sceneSize)) : pos;
	}

	/** The scene's content takes the size it is displayed at. */
	public static void displaySize(Activity activity, Scene scene, int width, int height, boolean full, String reason) {
		Log2.debug("SceneManager", "displaySize " + scene.getName() + " " + width + "x" + height + " full " + full + " (" + reason + ")");
		View content = scene.getContentView();
		ViewGroup.LayoutParams params = content.getLayoutParams();
		params.width = width;
		params.height = height;
		content.setLayoutParams(params);
	}

	/** Once sized, the scene's elements are placed at their boxes. */
	public static void onSceneSized(Activity activity, Scene scene) {
		scene.placeElements();
	}

	/** The changed or added element; null when the scene is not live. */
	public static SceneElement applyElementChange(Activity activity, String name, Intent intent) {
		Scene scene = getScene(name);
		if (scene == null)
			return null;
		String elementName = intent.getStringExtra(EXTRA_ELEMENT);
		SceneElement element = scene.getElement(elementName);
		if (element == null) {
			String type = intent.getStringExtra(EXTRA_TYPE);
			int[] box = intent.getIntArrayExtra(EXTRA_BOX);
			if (box == null)
				box = new int[] {0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
			element = new SceneElement(elementName, type == null ? SceneElement.SceneElementType.TEXT : SceneElement.SceneElementType.valueOf(type),
					box[0], box[1], box[2], box[3], null);
			scene.addElement(element);
		}
		if (intent.hasExtra(EXTRA_TEXT))
			element.setText(intent.getStringExtra(EXTRA_TEXT));
		return element;
	}

	/** DE: the named element is taken out of the scene. */
	public static void handleElementIntent(Activity activity, String name, Intent intent) {
		Scene scene = getScene(name);
		SceneElement element = scene == null ? null : scene.getElement(intent.getStringExtra(EXTRA_ELEMENT));
		if (element != null)
			scene.removeElement(element);
	}
}
