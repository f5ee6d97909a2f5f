package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * A task's icon: a resource, kept by its name so that it survives a rebuild, or an image file
 * kept by its path.
 */
public class ActionIcon {
	private String resName;
	private String path;

	public ActionIcon() {
	}

	public ActionIcon(Resources res, int resId) {
		resName = res.getResourceName(resId);
	}

	public ActionIcon(BundleWrapper wrapper) {
		resName = wrapper.toBundle().getString("res");
		path = wrapper.toBundle().getString("path");
	}

	public boolean isEmpty() {
		return resName == null && path == null;
	}

	/** No icon was chosen: the screen shows its default one. */
	public boolean isDefault() {
		return isEmpty();
	}

	public void clear() {
		resName = null;
		path = null;
	}

	public void setResource(Resources res, int resId) {
		resName = res.getResourceName(resId);
		path = null;
	}

	/** A drawable called resName in the package of the icon set packageId. */
	public void setResource(String packageId, String resName) {
		this.resName = packageId + ":drawable/" + resName;
		path = null;
	}

	public boolean isResourceIcon() {
		return resName != null;
	}

	/** A resource of this app or an icon set, with nothing drawn over it. */
	public boolean isResourceOnly() {
		return isResourceIcon();
	}

	public boolean isImageFile() {
		return path != null;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
		resName = null;
	}

	/** The package that holds the resource. */
	public String getPackageId() {
		return resName == null ? null : resName.substring(0, resName.indexOf(':'));
	}

	/** The resource's entry name, without package and type. */
	public String getResName() {
		return resName == null ? null : resName.substring(resName.indexOf('/') + 1);
	}

	/** No flags (tint, overlay) are kept with an icon. */
	public int getFlags() {
		return 0;
	}

	public boolean isLocked() {
		return false;
	}

	/** The resource id, or 0 when the icon is not a resource of a known package. */
	public int getResId(Context context) {
		return resName == null ? 0 : context.getResources().getIdentifier(resName, null, null);
	}

	/** The drawable, or null when it cannot be loaded. */
	public Drawable loadDrawable(Context context) {
		if (path != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		}
		int id = getResId(context);
		return id == 0 ? null : context.getDrawable(id);
	}

	/** The icon drawn into a bitmap of that size; null when it cannot be loaded. */
	public Bitmap render(Context context, int width, int height, String tag, boolean tint) {
		Drawable drawable = loadDrawable(context);
		if (drawable == null) {
			Log2.warn(tag, "render: no drawable for icon");
			return null;
		}
		if (tint)
			ColorHelper.tintDrawable(context, this, drawable, ColorHelper.getColor(context));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The icon drawn at that size; null when it cannot be loaded. */
	public Drawable getScaledDrawable(Context context, int width, int height) {
		Bitmap bitmap = render(context, width, height, "ActionIcon", false);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** The resource id for the name, or 0 when it is gone. */
	private int resId(Context context) {
		return resName == null ? 0 : context.getResources().getIdentifier(resName, null, null);
	}

	/** The icon's drawable, or null when it has none. */
	public Drawable getDrawable(Context context) {
		int id = resId(context);
		return id == 0 ? null : context.getDrawable(id);
	}

	public boolean isAppResource(Context context) {
		return resName != null && resName.startsWith(context.getPackageName() + ":");
	}

	public BundleWrapper toBundle(int flags) {
		Bundle b = new Bundle();
		if (resName != null)
			b.putString("res", resName);
		if (path != null)
			b.putString("path", path);
		return new BundleWrapper(b);
	}
}
