/*
 * Keeps one shared server address and builds the request URLs from it on every call.
 */
package com.lx.edu.net.http;

/**
 * 服务器地址。serverUrl 是 "主机[:端口]"(也可带 http://)，ConfigServerUrlActivity 里可改，
 * 存在偏好 "serverUrl" 里，AppInitializer 启动时读回。
 */
public class AppConfig {

	/** 默认服务器 */
	public static final String DEFAULT_SERVER_URL = "api.example:6869";

	private static AppConfig instance;

	public String serverUrl = DEFAULT_SERVER_URL;

	/**
	 * Lazy singleton; synchronized so that two threads asking at the same time still get the same
	 * instance.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Stores the value as given; trimming and adding the scheme happen later in getHost on every
	 * read.
	 */
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/** http://主机[:端口]，末尾不带 / */
	private String getHost() {
		String host = serverUrl == null || serverUrl.trim().length() == 0 ? DEFAULT_SERVER_URL : serverUrl.trim();
		if (!host.startsWith("http://") && !host.startsWith("https://")) {
			host = "http://" + host;
		}
		// Strips every trailing slash, so the paths added below always start with exactly one "/".
		while (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		return host;
	}

	/** 业务服务地址(文档下载等 multipart 请求) */
	public String getServerUrl() {
		return getHost() + "/ecp/service";
	}

	/** 接口地址 */
	public String getApiUrl() {
		return getHost() + "/ecp/api";
	}

	/** 人员列表 {subjectName, id, superiorId, excludedId} */
	public String getUserListUrl() {
		return getApiUrl() + "/user/list";
	}
}
