/*
 * Wraps an OkHttpClient with helpers that build GET, POST, PUT and DELETE requests carrying JSON,
 * form, file or raw byte bodies plus optional headers. Subclasses supply the client in
 * initHttpClient, which the constructor calls before any helper can run. The asynchronous helpers
 * enqueue the call with the given Callback and return it so it can be cancelled. The Sync variants
 * only create the Call and leave execute or enqueue to the caller. All builders copy the headers
 * map entry by entry onto a fresh Request.Builder.
 */
package com.eltetra.archerfish.http;

import android.text.TextUtils;

import com.eltetra.archerfish.entity.KeyValue;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扩展Okhttp，使其支持JSON数据提交等功能
 */
public abstract class OkHttpExtensionAbstract {
	/**
	 * Shared by every JSON body builder. It has no charset, so OkHttp 3's
	 * RequestBody.create(MediaType, String) encodes the text as UTF-8 and adds charset=utf-8.
	 */
	private static MediaType mediaType = MediaType
			.parse("application/json");
	/**
	 * Assigned by the subclass in initHttpClient; every request helper dereferences it.
	 */
	protected OkHttpClient httpClient;
	
	/**
	 * Calls an abstract method from the constructor, so the override runs before the subclass's
	 * field initializers and constructor body; it must not depend on fields set there.
	 */
	public OkHttpExtensionAbstract() {
		initHttpClient();
	}
	
	protected abstract void initHttpClient();
	
	public OkHttpClient getOkHttpClient(){
		return this.httpClient;
	}

	/**
	 * Always labels the bytes image/jpeg, whatever they contain, then enqueues the call and
	 * returns it for cancellation.
	 */
	public Call postByteData(String url, byte[] data,
			Map<String, String> headers, Callback callback) {
		Builder buider = new Request.Builder();
		buider.url(url);
		buider.post(RequestBody.create(MediaType.parse("image/jpeg"), data));
		// Null or empty headers are skipped; otherwise each entry is added with addHeader.
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		Call call = httpClient.newCall(buider.build());
		// OkHttp runs the Callback on its dispatcher thread, not the Android main thread, so UI
		// work must be posted back.
		call.enqueue(callback);
		return call;
	}

	/**
	 * Maps the shorthand "image" to image/jpeg and "audio" to audio/m4a; any other string, e.g.
	 * "video/mp4", passes through as the media type. An unparseable string gives MediaType.parse
	 * null and a body with no Content-Type.
	 */
	public Call postByteData(String url, File data,
			Map<String, String> headers, String type, Callback callback) {
		if ("image".equals(type)) {
			type = "image/jpeg";
		} else if ("audio".equals(type)) {
			type = "audio/m4a";
		}
		Builder buider = new Request.Builder();
		buider.url(url);
		// The file is read when the request is written to the network, so a missing file surfaces
		// as onFailure, not here.
		buider.post(RequestBody.create(MediaType.parse(type), data));
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		Call call = httpClient.newCall(buider.build());
		call.enqueue(callback);
		return call;
	}

	/**
	 * Same byte upload with a caller-chosen type, which is not mapped the way "image" and "audio"
	 * are above. The returned Call has not started and can be executed or enqueued only once.
	 */
	public Call postByteDataSync(String url, byte[] data,
			Map<String, String> headers, String type) {
		Builder buider = new Request.Builder();
		buider.url(url);
		buider.post(RequestBody.create(MediaType.parse(type), data));
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return httpClient.newCall(buider.build());
	}

	/**
	 * Has no headers parameter, so the request carries only what the client itself adds.
	 */
	public Call delete(String url, Callback callback) {
		Builder buider = new Request.Builder();
		buider.url(url);
		buider.delete();
		Call call = httpClient.newCall(buider.build());
		call.enqueue(callback);
		return call;
	}

	/**
	 * Appends params as a query string in map iteration order, e.g. {a=1, b=x y} gives
	 * url?a=1&b=x+y. The url must not already contain '?', or a second one is added.
	 */
	public Call get(String url, Map<String, String> params,
			Map<String, String> headers, Callback callback) {
		Builder buider = new Request.Builder();
		if (null != params && (!params.isEmpty())) {
			buider.url(url
					+ "?"
					+ encodeParameters(params, "utf-8"));
		} else {
			buider.url(url);
		}
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		Call call = httpClient.newCall(buider.build());
		call.enqueue(callback);
		return call;
	}

	/**
	 * Same URL and header construction as get, but it returns the Call without enqueuing it.
	 */
	public Call getSync(String url, Map<String, String> params,
			Map<String, String> headers) {
		Builder buider = new Request.Builder();
		if (null != params && (!params.isEmpty())) {
			buider.url(url
					+ "?"
					+ encodeParameters(params, "utf-8"));
		} else {
			buider.url(url);
		}
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return httpClient.newCall(buider.build());
	}

	/**
	 * Sends the JSONObject's text as application/json; a null object sends an empty body.
	 */
	public Call postJSON(String url, JSONObject json,
			Map<String, String> headers, Callback callback) {
		Call call = httpClient.newCall(buildJSONPostRequest(url, headers,
				json));
		call.enqueue(callback);
		return call;
	}

	/**
	 * JSONArray overload with the same behaviour, selected by the static type of json.
	 */
	public Call postJSON(String url, JSONArray json,
						 Map<String, String> headers, Callback callback) {
		Call call = httpClient.newCall(buildJSONPostRequest(url, headers,
				json));
		call.enqueue(callback);
		return call;
	}

	/**
	 * Builds the Call without running it; a null or empty jsonStr becomes an empty body because of
	 * TextUtils.isEmpty.
	 */
	public Call postSyncJSON(String url,
			String jsonStr, Map<String, String> headers) {
		Call call = httpClient.newCall(buildJSONPostRequest(url, headers,
				jsonStr));
		return call;
	}

	/**
	 * Despite the name, posts a form-encoded body built from the list, which may repeat a key,
	 * e.g. id=1&id=2 in list order.
	 */
	public Call postJSONWithRepeatParams(String url, List<KeyValue> keyValueList, Map<String, String> headers, Callback callback){
		Call call = httpClient.newCall(buildRepeatParamsRequest(url, headers, keyValueList));
		call.enqueue(callback);
		return call;
	}

	/**
	 * PUTs the file at filePath; buildPutRequest takes the body type from the headers map.
	 */
	public Call putJSON(String url, String filePath,
			Map<String, String> headers, Callback callback) {
		Call call = httpClient.newCall(buildPutRequest(url, headers,
				filePath));
		call.enqueue(callback);
		return call;
	}

	/**
	 * Synchronous form of the file PUT; the same headers-map rules apply.
	 */
	public Call putSyncJSON(String url, String filePath, Map<String, String> headers) {
		return httpClient.newCall(buildPutRequest(url, headers,
				filePath));
	}

	/**
	 * PUTs the JSONObject text as application/json; null sends an empty body.
	 */
	public Call putJSON(String url, JSONObject json,
			Map<String, String> headers, Callback callback) {
		Call call = httpClient.newCall(buildJSONPutRequest(url, headers, json));
		call.enqueue(callback);
		return call;
	}

	/**
	 * A null list gives an empty form body. FormBody encodes each key and value, and the order of
	 * the list is kept.
	 */
	protected Request buildRepeatParamsRequest(String url, Map<String, String> headers, List<KeyValue> keyValueList){
		FormBody.Builder bodyBuilder = new FormBody.Builder();
		if(null != keyValueList){
			for(KeyValue keyValue : keyValueList){
				bodyBuilder.add(keyValue.key, keyValue.value);
			}
		}

		Builder buider = new Request.Builder().url(url).post(bodyBuilder.build());
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return buider.build();
	}

	/**
	 * headers must be non-null here, because containsKey runs before any null check. If it holds a
	 * content-type key, the map must also be mutable, because that key is removed from the
	 * caller's map.
	 */
	protected Request buildPutRequest(String url,
			Map<String, String> headers, String filePath) {
		// Used when neither header spelling is present.
		String type = "application/json";
		if (headers.containsKey("content-type")) {
			type = headers.get("content-type");
			headers.remove("content-type");
		}
		// Checked after the lowercase key, so if both are present Content-Type wins. Other casings
		// such as CONTENT-TYPE are not recognised and stay as ordinary headers.
		if (headers.containsKey("Content-Type")) {
			type = headers.get("Content-Type");
			headers.remove("Content-Type");
		}
		Builder buider = new Request.Builder();
		buider.url(url);
		// The file is opened only when the body is written, not while the request is built.
		buider.put(RequestBody.create(MediaType.parse(type),
				new File(filePath)));
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return buider.build();
	}

	/**
	 * PUT counterpart of the JSONObject POST builder; a null jobj becomes an empty body.
	 */
	protected Request buildJSONPutRequest(String url, Map<String, String> headers, JSONObject jobj) {
		Builder buider = new Request.Builder();
		buider.url(url);
		buider.put(RequestBody.create(mediaType, jobj == null ? "" : jobj.toString()));
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return buider.build();
	}

	/**
	 * The three buildJSONPostRequest overloads differ only in how they turn their argument into
	 * body text.
	 */
	protected Request buildJSONPostRequest(String url,
			Map<String, String> headers, JSONObject jobj) {
		Builder buider = new Request.Builder();
		buider.url(url);
		buider.post(RequestBody.create(mediaType,
				jobj == null ? "" : jobj.toString()));
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return buider.build();
	}

	protected Request buildJSONPostRequest(String url,
										   Map<String, String> headers, JSONArray jobj) {
		Builder buider = new Request.Builder();
		buider.url(url);
		buider.post(RequestBody.create(mediaType,
				jobj == null ? "" : jobj.toString()));
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return buider.build();
	}

	/**
	 * Uses TextUtils.isEmpty, so null and "" both become an empty body.
	 */
	protected Request buildJSONPostRequest(String url,
			Map<String, String> headers, String jsonStr) {
		Builder buider = new Request.Builder();
		buider.url(url);
		buider.post(RequestBody.create(mediaType, TextUtils.isEmpty(jsonStr)?"":jsonStr));
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return buider.build();
	}

	/**
	 * With null or empty formData, post is never called and the request keeps the builder's
	 * default GET method.
	 */
	private Request buildFormPostRequest(String url,
			Map<String, String> headers, Map<String, String> formData) {
		Builder buider = new Request.Builder();
		buider.url(url);
		if (null != formData && (!formData.isEmpty())) {
			FormBody.Builder formBuilder = new FormBody.Builder();
			Iterator<Entry<String, String>> iterator = formData
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				formBuilder.add(entry.getKey(), entry.getValue());
			}
			buider.post(formBuilder.build());
		}
		if (null != headers && (!headers.isEmpty())) {
			Iterator<Entry<String, String>> iterator = headers
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				buider.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return buider.build();
	}

	/**
	 * Joins URL-encoded key=value pairs with '&'. A null key or value makes URLEncoder throw
	 * NullPointerException, and an unknown charset name is rethrown unchecked, though "utf-8" is
	 * always available.
	 */
	private String encodeParameters(Map<String, String> params,
			String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		try {
			Iterator<Entry<String, String>> iterator = params
					.entrySet().iterator();
			int pos = 0;
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				encodedParams.append(URLEncoder.encode(entry.getKey(),
						paramsEncoding));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(),
						paramsEncoding));
				// pos counts the entries already written, so no '&' trails the last pair. With 3
				// entries, '&' follows positions 0 and 1 only.
				if (pos != (params.size() - 1)) {
					encodedParams.append('&');
				}
				++pos;
			}
			return encodedParams.toString();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException("Encoding not supported: "
					+ paramsEncoding, uee);
		}
	}
}
