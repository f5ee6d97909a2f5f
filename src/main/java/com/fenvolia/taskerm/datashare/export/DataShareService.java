package com.fenvolia.taskerm.datashare.export;

import android.content.Context;

import com.fenvolia.taskerm.retrofit.DataShareUrls;
import com.google.gson.Gson;

import net.ixletro.android.taskerm.TextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The data share server's client: JSON over HTTP (Gson) at the address of the setting that
 * DataShareUrls reads. POST shares adds a share, GET shares/<id> tells where its data is, POST
 * stats counts a view or an import.
 */
public class DataShareService {
	private static final Gson GSON = new Gson();
	private final Context context;

	private DataShareService(Context context) {
		this.context = context;
	}

	public static DataShareService getInstance(Context context) {
		return new DataShareService(context.getApplicationContext());
	}

	public static AddRequest createAddRequest(String name, String userId, String data, String description, String tags) {
		AddRequest request = new AddRequest();
		request.name = name;
		request.userId = userId;
		request.data = data;
		request.description = description;
		request.tags = new ArrayList<>();
		for (String tag : tags == null ? new String[0] : tags.split(","))
			if (!tag.trim().isEmpty())
				request.tags.add(tag.trim());
		return request;
	}

	/** Where the share that link names keeps its data; null when link names no share. */
	public static LinkInfo resolveLink(Context context, String link, boolean quiet, DataShareService service) throws IOException {
		String shareId = DataShareUrls.getShareId(context, link);
		return shareId == null ? null : service.call("GET", "shares/" + shareId, null, LinkInfo.class);
	}

	public Single<AddResponse> addDataShare(AddRequest request) {
		return Single.fromCallable(() -> call("POST", "shares", request, AddResponse.class));
	}

	public Single<Stats> updateStats(String userId, String shareId, boolean view, boolean imported) {
		Stats stats = new Stats();
		stats.userId = userId;
		stats.shareId = shareId;
		stats.views = view ? 1 : 0;
		stats.imports = imported ? 1 : 0;
		return Single.fromCallable(() -> call("POST", "stats", stats, Stats.class));
	}

	private <T> T call(String method, String path, Object body, Class<T> type) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(DataShareUrls.requireServer(context) + "/api/" + path).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = connection.getResponseCode();
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		String text = in == null ? "" : TextUtil.readString(new InputStreamReader(in, StandardCharsets.UTF_8));
		if (code >= 400)
			throw new IOException("Data share server: " + code + " " + text);
		return GSON.fromJson(text, type);
	}

	public static class AddRequest {
		String name;
		String userId;
		String data;
		String description;
		List<String> tags;
	}

	public static class AddResponse {
		Share share;

		public Share getShare() {
			return share;
		}
	}

	/** A stored share: the url part of its link (DataShareUrls.getLink). */
	public static class Share {
		String url;

		public String getUrl() {
			return url;
		}
	}

	/** Whose share a link names, and the address of its data. */
	public static class LinkInfo {
		String userId;
		String shareId;
		String dataUrl;

		public String getUserId() {
			return userId;
		}

		public String getShareId() {
			return shareId;
		}

		public String getDataUrl() {
			return dataUrl;
		}
	}

	/** Views and imports to add to (request) or counted for (answer) a share. */
	public static class Stats {
		String userId;
		String shareId;
		int views;
		int imports;
	}
}
