package net.ixletro.android.taskerm;

import android.content.Context;

/**
 * What an import gave: the imported item, or the reason it failed.
 */
public class ImportResult {
	private final Importable result;
	private final String error;

	public ImportResult(Importable result, String error) {
		this.result = result;
		this.error = error;
	}

	public Importable getResult() {
		return result;
	}

	public boolean hasError() {
		return result == null;
	}

	public String getErr(Context context) {
		return error;
	}
}
