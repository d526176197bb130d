package com.lx.edu.http;

import com.lx.edu.net.http.AppConfig;

/**
 * 接口地址，都在 AppConfig 的接口地址之下(服务器地址可在 ConfigServerUrlActivity 里改)
 */
public class ApiUrls {

	private static String api(String path) {
		return AppConfig.getInstance().getApiUrl() + path;
	}

	/** 版本检查 */
	public static String getVersionUrl() {
		return api("/version/check");
	}

	/** 通知列表 {appId, readType, page, size} */
	public static String getNotifyListUrl() {
		return api("/notify/list");
	}

	/** 好友申请与删除 {destId, optType: 0 申请, 1 接受, 2 删除} */
	public static String getFriendOperateUrl() {
		return api("/friend/operate");
	}

	public static String getAddFriendUrl() {
		return getFriendOperateUrl();
	}

	/** 好友申请列表 {index, pageSize} */
	public static String getNewFriendListUrl() {
		return api("/friend/apply/list");
	}

	/** 查找用户 {searchKey} */
	public static String getSearchFriendUrl() {
		return api("/friend/search");
	}

	/** 我的群组 {userId} */
	public static String getGroupListUrl() {
		return api("/group/list");
	}

	/** 群组资料 {GROUPID} */
	public static String getGroupInfoUrl() {
		return api("/group/info");
	}

	/** 群组资料(群名)，同 getGroupInfoUrl */
	public static String getGroupUrl() {
		return getGroupInfoUrl();
	}

	/** 建群 {name, note, status, createUser, USERIDS} */
	public static String createGroupUrl() {
		return api("/group/create");
	}

	/** 修改群 {ID, name, note, USERIDS} */
	public static String getUpdateGroupUrl() {
		return api("/group/update");
	}

	/** 解散群 {ID} */
	public static String getDissolveGroupUrl() {
		return api("/group/dissolve");
	}

	/** 退出群 {GROUPID, USERID} */
	public static String getQuitGroupUrl() {
		return api("/group/quit");
	}

	/** 下载图片 (GET imageId, imageType) */
	public static String getDownloadImageUrl() {
		return api("/image/download");
	}
}
