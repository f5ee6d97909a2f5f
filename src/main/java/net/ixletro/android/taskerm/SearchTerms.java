package net.ixletro.android.taskerm;

/**
 * Search terms: a text to find, tagged with what kind of thing it was found in.
 */
public class SearchTerms {
	public enum Type { Action }

	/** "where: text" for the type; null when text is empty. */
	public static String build(Type type, String where, String text) {
		if (text == null || text.trim().isEmpty())
			return null;
		return type.name() + ":" + (where == null ? "" : where + ": ") + text;
	}
}
