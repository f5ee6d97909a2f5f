package net.ixletro.android.taskerm;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * A Bundle that serialises to a String: JSON holding strings, ints, booleans and nested bundles.
 */
public class BundleWrapper {
	private final Bundle bundle;

	public BundleWrapper(Bundle bundle) {
		this.bundle = bundle == null ? new Bundle() : bundle;
	}

	/** Text that does not parse gives an empty bundle. */
	public BundleWrapper(String serialised) {
		Bundle b = new Bundle();
		try {
			b = fromJson(new JSONObject(serialised));
		} catch (JSONException e) {
			Log2.error("BundleWrapper", "parse: " + e.getMessage());
		}
		bundle = b;
	}

	public Bundle toBundle() {
		return bundle;
	}

	/** Null when a value is of a type the format does not hold. */
	public String serialize(int flags) {
		try {
			return toJson(bundle).toString();
		} catch (JSONException e) {
			Log2.error("BundleWrapper", "serialize: " + e.getMessage());
			return null;
		}
	}

	public String getString(int flags) {
		return serialize(flags);
	}

	/** Something that packs itself into a BundleWrapper. */
	public interface Packable {
		BundleWrapper toBundleWrapper(int flags);
	}

	/** Puts the packed elements under key, as a bundle keyed "0", "1", ... */
	public void putList(String key, List<? extends Packable> list, int version) {
		Bundle b = new Bundle();
		for (int i = 0; i < list.size(); i++)
			b.putBundle(Integer.toString(i), list.get(i).toBundleWrapper(version).toBundle());
		bundle.putBundle(key, b);
	}

	private static JSONObject toJson(Bundle b) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : b.keySet()) {
			Object v = b.get(key);
			if (v instanceof Bundle)
				o.put(key, toJson((Bundle) v));
			else if (v instanceof String || v instanceof Integer || v instanceof Boolean)
				o.put(key, v);
			else if (v != null)
				throw new JSONException("unsupported value for " + key + ": " + v.getClass().getName());
		}
		return o;
	}

	private static Bundle fromJson(JSONObject o) throws JSONException {
		Bundle b = new Bundle();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object v = o.get(key);
			if (v instanceof JSONObject)
				b.putBundle(key, fromJson((JSONObject) v));
			else if (v instanceof String)
				b.putString(key, (String) v);
			else if (v instanceof Integer)
				b.putInt(key, (Integer) v);
			else if (v instanceof Boolean)
				b.putBoolean(key, (Boolean) v);
		}
		return b;
	}
}
