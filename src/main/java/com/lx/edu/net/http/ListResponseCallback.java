package com.lx.edu.net.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpHelper 的回调，都在主线程：onPreStart，然后 onSuccess 或 onFailure，最后 onPost。
 * T 是回复里 obj 的类型：String 时原样交出，其他类型由 Gson 转换。
 */
public abstract class ListResponseCallback<T> {

	private final Type responseType;

	public ListResponseCallback() {
		Type superType = getClass().getGenericSuperclass();
		if (superType instanceof ParameterizedType) {
			responseType = ((ParameterizedType) superType).getActualTypeArguments()[0];
		} else {
			responseType = String.class;
		}
	}

	Type getResponseType() {
		return responseType;
	}

	public void onPreStart() {
	}

	public void onPost() {
	}

	public abstract void onSuccess(T result);

	/**
	 * @param code HTTP 状态码；没有收到回复时为 -1，服务器回复 success=false 时为 0
	 */
	public abstract void onFailure(int code, String message);
}
