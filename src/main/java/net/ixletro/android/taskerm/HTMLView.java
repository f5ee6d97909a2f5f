/*
 * Shows the page named in the extra url in a WebView that fills the screen: a name with no colon
 * is read from the app's help assets, any other text is loaded as it stands, and with no url the
 * help index.html is shown.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a help page: one of the app's pages (assets/help/) by file name, or a full URL.
 */
public class HTMLView extends Activity {
	public enum Mode { Inform, Choose }

	public static final String EXTRA_URL = "url";
	public static final String EXTRA_MODE = "mode";
	private static final String HELP_DIR = "file:///android_asset/help/";

	private WebView web;

	public static void open(Activity activity, String url, int requestCode, Mode mode) {
		Intent intent = new Intent(activity, HTMLView.class)
				.putExtra(EXTRA_URL, url)
				.putExtra(EXTRA_MODE, mode.toString());
		// A request code of -1 starts the page without waiting for a result.
		if (requestCode == -1)
			activity.startActivity(intent);
		else
			activity.startActivityForResult(intent, requestCode);
	}

	public static void show(Activity activity, String url, int requestCode, Mode mode) {
		open(activity, url, requestCode, mode);
	}

	public static void openPage(Activity activity, String page) {
		open(activity, page, -1, Mode.Inform);
	}

	/** The URL that the page name stands for. */
	public static String toUrl(String page) {
		return page.contains(":") ? page : HELP_DIR + page;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		web = new WebView(this);
		setContentView(web);
		String url = getIntent().getStringExtra(EXTRA_URL);
		web.loadUrl(toUrl(url == null ? "index.html" : url));
	}

	public WebView getWebView() {
		return web;
	}
}
