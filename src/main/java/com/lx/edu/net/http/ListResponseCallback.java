package com.lx.edu.net.http;

import com.lx.edu.http.ResponseCallback;

/**
 * HttpHelper 的回调，都在主线程：onPreStart，然后 onSuccess 或 onFailure，最后 onPost。
 * T 是回复里 obj 的类型，解析与 ApiClient 的 ResponseCallback 相同(HttpHelper 不报进度，onLoading 不会被调用)。
 */
public abstract class ListResponseCallback<T> extends ResponseCallback<T> {
}
