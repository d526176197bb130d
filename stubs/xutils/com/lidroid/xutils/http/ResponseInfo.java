// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils.http;

/**
 * A successful response: the body text for HttpUtils.send, the written file for
 * HttpUtils.download.
 */
public final class ResponseInfo<T> {

	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
