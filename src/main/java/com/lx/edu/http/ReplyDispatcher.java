/*
 * Turns a reply body into exactly one callback. onFailure is called for unparsable JSON, for a
 * missing or false success flag, and for an obj that cannot be converted. Otherwise onSuccess
 * receives obj converted to the callback's response type.
 */
package com.lx.edu.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 两套请求(ApiClient 与 net.http.HttpHelper)共用的回复解析。
 * 回复：{"success":true,"msg":"","obj":…}，obj 交给 onSuccess；success 为 false 时 msg 交给 onFailure(0, …)，
 * 回复或 obj 解析不了时 onFailure(0, "数据解析失败")。
 */
public class ReplyDispatcher {

	private static final Gson gson = new Gson();

	private ReplyDispatcher() {
	}

	@SuppressWarnings("unchecked")
	public static <T> void deliver(String body, ResponseCallback<T> callback) {
		JsonObject reply;
		try {
			reply = JsonParser.parseString(body).getAsJsonObject();
		} catch (RuntimeException e) {
			callback.onFailure(0, "数据解析失败");
			return;
		}
		// A missing success field counts as failure, and a missing or null msg is replaced by a
		// fixed default text.
		if (!reply.has("success") || !reply.get("success").getAsBoolean()) {
			JsonElement msg = reply.get("msg");
			callback.onFailure(0, msg == null || msg.isJsonNull() ? "请求失败" : msg.getAsString());
			return;
		}
		JsonElement obj = reply.get("obj");
		T result;
		try {
			// For String results, a null obj becomes "", a primitive gives its plain text (abc,
			// not "abc"), and an object or array gives its JSON text.
			if (callback.getResponseType() == String.class) {
				String text = obj == null || obj.isJsonNull() ? ""
						: obj.isJsonPrimitive() ? obj.getAsString() : obj.toString();
				result = (T) text;
			} else {
				result = gson.fromJson(obj, callback.getResponseType());
			}
		} catch (RuntimeException e) {
			callback.onFailure(0, "数据解析失败");
			return;
		}
		callback.onSuccess(result);
	}
}
