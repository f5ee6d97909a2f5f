package net.ixletro.android.taskerm;

/**
 * What changed for a live scene, so that it lays itself out again.
 */
public enum SceneUpdate {
	ORIENTATION
}
