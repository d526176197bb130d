package com.lx.edu.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * ApiClient 的回调(HttpHelper 的 ListResponseCallback 也由它而来)，都在主线程。
 * T 是回复里 obj 的类型：String 时原样交出，其他类型由 Gson 转换
 * (类型取自子类声明的类型参数，如 new ResponseCallback<List<Group>>() {…})。
 */
public abstract class ResponseCallback<T> {

	private final Type responseType;

	public ResponseCallback() {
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

	/** 请求发出之前 */
	public void onPreStart() {
	}

	/** 下载进度(字节) */
	public void onLoading(long current, long total) {
	}

	/** 成功或失败之后 */
	public void onPost() {
	}

	public abstract void onSuccess(T result);

	/**
	 * @param code HTTP 状态码；没有收到回复时为 -1，服务器回复 success=false 时为 0
	 */
	public abstract void onFailure(int code, String message);
}
