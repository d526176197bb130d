/*
 * Singleton whose init copies a non-empty stored "serverUrl" preference into AppConfig; when the
 * preference is empty, AppConfig keeps the server URL it already has.
 */
package com.lx.edu;

import android.content.Context;

import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.net.http.AppConfig;

/**
 * AppContext 启动时的初始化：读回在 ConfigServerUrlActivity 里设的服务器地址(偏好 "serverUrl")
 */
public class AppInitializer {

	private static final AppInitializer instance = new AppInitializer();

	public static AppInitializer getInstance() {
		return instance;
	}

	public void init(Context context) {
		String serverUrl = PreferenceUtil.readString(context, "serverUrl");
		if (!StringUtil.isEmpty(serverUrl)) {
			AppConfig.getInstance().setServerUrl(serverUrl);
		}
	}
}
