/*
 * Each execute call runs one HTTP request on a new thread. The params map is form-encoded into the
 * request body and sent with the given method, and the whole reply is read as UTF-8. The text is
 * then posted through a main-looper Handler to the delegate. A failure at any step is logged under
 * the tag ReqTask with the url. The delegate still gets a string, so callers see an empty reply
 * instead of an exception.
 */
package com.xl.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the params form-encoded to url off the main thread and hands the response body to the
 * delegate on the main thread; any failure hands over "".
 */
public class ReqTask {

	public interface Delegate {
		void execute(String result);
	}

	private Delegate delegate;
	private Map<String, String> params;
	private String url;
	private String method;

	public ReqTask(Delegate delegate, Map<String, String> params, String url, String method)
	{
		this.delegate = delegate;
		this.params = params;
		this.url = url;
		this.method = method;
	}

	public void execute()
	{
		// The Handler is bound to the main looper while still on the calling thread, so the
		// delegate runs on the main thread whichever thread called execute.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final String result = request();
				handler.post(new Runnable() {
					public void run() {
						delegate.execute(result);
					}
				});
			}
		}).start();
	}

	private String request()
	{
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are URL-encoded as UTF-8 and joined with '&', in the map's iteration
			// order. A null value is sent as empty: {a=null, b="x y"} gives "a=&b=x+y". An empty
			// map sends an empty body.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) body.append('&');
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=').append(URLEncoder.encode(value, "utf-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("utf-8"));
			out.close();
			// For an error status such as 404 or 500, getInputStream throws, so those replies also
			// end in the catch and reach the delegate as "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("utf-8");
		} catch (Exception e) {
			Log.e("ReqTask", "request failed: " + url, e);
			return "";
		} finally {
			// Runs on both the success and the failure path, releasing the connection whichever
			// way request returns.
			if (conn != null) conn.disconnect();
		}
	}
}
