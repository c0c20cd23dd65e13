/*
 * Sends Volley JSON requests on a given queue and hands every result to one HandleJson callback. A
 * failure of any kind calls Handle(null), so callers must treat null as the error signal. Each
 * request is tagged so the caller can cancel it with cancelAll(tag).
 */
package com.weltelor.db;

import java.util.Map;

import org.json.JSONObject;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * 网络请求：结果在主线程交给 HandleJson，出错时交 null
 */
public class HandleApi {

	private RequestQueue mRequestQueue;
	private HandleJson callback;

	public HandleApi(RequestQueue mRequestQueue, HandleJson callback) {
		this.mRequestQueue = mRequestQueue;
		this.callback = callback;
	}

	public void GetJSon(String url, String param, String tag) {
		// url and param are concatenated as they are, so param must already contain the "?" and
		// any encoding.
		send(new JsonObjectRequest(Method.GET, url + param, (String) null, listener, errorListener), tag);
	}

	public void PostJosn(int method, String url, final Map<String, String> params, String tag) {
		send(new JsonObjectRequest(method, url, (String) null, listener, errorListener) {
			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
			}

			@Override
			public byte[] getBody() {
				// 以表单字段发送参数
				StringBuilder body = new StringBuilder();
				try {
					for (Map.Entry<String, String> e : params.entrySet()) {
						// Each pair is URL-encoded and followed by '&', so {a=1, b="x y"} gives
						// "a=1&b=x+y&" with a trailing '&'. Null values are sent as "null", and
						// pairs follow the map's iteration order.
						body.append(java.net.URLEncoder.encode(e.getKey(), getParamsEncoding())).append('=')
								.append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), getParamsEncoding()))
								.append('&');
					}
					return body.toString().getBytes(getParamsEncoding());
				} catch (java.io.UnsupportedEncodingException e) {
					// If the encoding is unsupported, the request is sent with a null body.
					return null;
				}
			}
		}, tag);
	}

	private void send(JsonObjectRequest request, String tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}

	private Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			callback.Handle(response);
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			callback.Handle(null);
		}
	};
}
