/*
 * Receives the outcome of the UpgradeService download: success passes the downloaded File to the
 * service's notifier, failure reports the failure, and in both cases the service then stops
 * itself.
 */
package com.lx.edu;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * UpgradeService 下载更新包的结果：交给通知，然后停止服务
 */
public class DownloadCallback extends RequestCallBack<File> {

	private final UpgradeService service;

	public DownloadCallback(UpgradeService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		service.downloadNotifier.finished(responseInfo.result);
		service.stopSelf();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		service.downloadNotifier.failed();
		service.stopSelf();
	}
}
