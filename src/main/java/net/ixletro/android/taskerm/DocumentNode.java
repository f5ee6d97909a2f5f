/*
 * Maps DocFile's attribute and listing calls onto its own abstract getters (getMimeType, getSize,
 * getLastModified, listChildren), so a subclass implements only those, and keeps the parent node
 * that getParentFile returns.
 */
package net.ixletro.android.taskerm;

/**
 * A DocFile that knows its parent node and names its attributes in its own way.
 */
public abstract class DocumentNode extends DocFile {
	/**
	 * Null for a root; fromFile passes null once a path has no parent folder.
	 */
	private final DocumentNode parent;

	DocumentNode(DocumentNode parent) {
		this.parent = parent;
	}

	/**
	 * The narrowed return type lets a created child serve as the parent of further nodes.
	 */
	@Override
	public abstract DocumentNode createFile(String mimeType, String displayName);

	@Override
	public abstract DocumentNode createDirectory(String displayName);

	public abstract String getMimeType();

	public abstract long getLastModified();

	public abstract long getSize();

	public abstract DocumentNode[] listChildren();

	@Override
	public String getType() {
		return getMimeType();
	}

	@Override
	public long length() {
		return getSize();
	}

	@Override
	public long lastModified() {
		return getLastModified();
	}

	@Override
	public DocFile[] listFiles() {
		return listChildren();
	}

	@Override
	public DocFile getParentFile() {
		return parent;
	}
}
