/*
 * Started service that checks the server for a newer app version and downloads the update package.
 * Each start command stores the setting_check flag and, unless a download is in progress, sends
 * the installed version for checking; VersionCheckCallback handles the reply. startDownload saves
 * the package under the app directory while DownloadNotifier and DownloadCallback report on it.
 * showDownloadNotification relies on the notification manager obtained in onCreate.
 */
package com.lx.edu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lx.edu.common.PackageHelper;
import com.lx.edu.common.StringUtil;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.model.VersionBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpgradeService extends Service {

	private final int stateIdle = 0;

	private final int stateDownloading = 2;

	private final int stateFinished = 3;
	
	int settingCheck = 0;

	Context context;

	String savePath;

	VersionBean versionBean;

	DownloadNotifier downloadNotifier;

	Notification notification;

	NotificationManager notificationManager;

	ProgressDialog progressDialog;

	private String currentVersion;

	private HttpHandler<?> downloadHandler;

	public UpgradeService() {
		savePath = "";
		context = this;
	}

	/**
	 * The ongoing flag keeps the notification from being swiped away, and with ID 0 a repeat post
	 * replaces the earlier one.
	 */
	final void showDownloadNotification() {
		notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.tickerText = "开始下载";
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, "正在下载更新包");
		notification.contentView = contentView;
		notificationManager.notify(0, notification);
	}

	/**
	 * The target file is <app directory>/<version>_<app name>.apk; the two true flags turn on
	 * resuming a partial file and renaming from the response.
	 */
	final void startDownload() {
		savePath = AppContext.getAppDirectory()
				+ File.separator
				+ versionBean.getVersion()
				+ "_"
				+ context.getResources().getString(R.string.app_name) + ".apk";
		downloadNotifier = new DownloadNotifier(this);
		downloadHandler = new HttpUtils().download("http://www.school-app.example/client.apk", savePath, true,
				true, new DownloadCallback(this));
	}

	/**
	 * An empty installed version stops the service without a request; the version and folder ID go
	 * both into the query string and into the parameters.
	 */
	private void checkVersion() {
		currentVersion = PackageHelper.getInstance(context).getVersion();
		if (StringUtil.isEmpty(currentVersion)) {
			UpgradeService.this.stopSelf();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("version", currentVersion);
			params.put("folderid", 1);
			new ApiClient().request(ApiUrls.getVersionUrl() + "?version="
					+ currentVersion + "&folderid=1",
					params, new VersionCheckCallback(this));
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settingCheck = 0;
		versionBean = null;
		currentVersion = null;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no command, so the service stops itself.
		if(intent != null) {
			settingCheck = intent.getIntExtra("setting_check", 0);
			// Repeated starts during a download skip the check, so no second download begins.
			if (downloadHandler == null
					|| downloadHandler.getState() != HttpHandler.State.LOADING) {
				checkVersion();
			}
		} else {
			UpgradeService.this.stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
