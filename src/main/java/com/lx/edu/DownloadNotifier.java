/*
 * Rewrites the UpgradeService notification when a download ends. On success the text changes and a
 * tap opens the package installer on the downloaded file. On failure only the text changes, with
 * no tap action.
 */
package com.lx.edu;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * UpgradeService 下载更新包的通知：完成时点击安装，失败时提示
 */
public class DownloadNotifier {

	private final UpgradeService service;

	public DownloadNotifier(UpgradeService service) {
		this.service = service;
	}

	public void finished(File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		show("下载完成，点击安装", PendingIntent.getActivity(service, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void failed() {
		show("更新包下载失败", null);
	}

	private void show(String text, PendingIntent contentIntent) {
		Notification notification = service.notification;
		// Does nothing until the service has created both its notification and its manager.
		if (notification == null || service.notificationManager == null) {
			return;
		}
		notification.contentView.setTextViewText(R.id.name, text);
		// Assigning the flag replaces any earlier flags, so the notification clears when tapped;
		// notify with id 0 replaces whatever the service posted under that id.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
		service.notificationManager.notify(0, notification);
	}
}
