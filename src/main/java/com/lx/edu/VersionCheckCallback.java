/*
 * Receives the server's version reply for UpgradeService and compares it with the installed
 * version segment by segment. A newer server version is stored on the service, which then shows a
 * download notification and starts the download. Anything else, including a null reply, an empty
 * version or a failed request, stops the service, with a toast only when settingCheck is 1.
 */
package com.lx.edu;

import android.widget.Toast;

import com.lx.edu.common.PackageHelper;
import com.lx.edu.common.StringUtil;
import com.lx.edu.http.ResponseCallback;
import com.lx.edu.model.VersionBean;

/**
 * UpgradeService 的版本检查：服务器版本比当前版本新时开始下载更新包，否则停止服务。
 * 从设置里手动检查(setting_check=1)时提示结果。
 */
public class VersionCheckCallback extends ResponseCallback<VersionBean> {

	private final UpgradeService service;

	public VersionCheckCallback(UpgradeService service) {
		this.service = service;
	}

	@Override
	public void onSuccess(VersionBean versionBean) {
		String current = PackageHelper.getInstance(service).getVersion();
		// Equal versions count as not newer, so 1.2 against an installed 1.2.0 also stops here.
		if (versionBean == null || StringUtil.isEmpty(versionBean.getVersion())
				|| compareVersion(versionBean.getVersion(), current) <= 0) {
			if (service.settingCheck == 1) {
				Toast.makeText(service, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
			service.stopSelf();
			return;
		}
		// The bean is set on the service before the notification and the download are started.
		service.versionBean = versionBean;
		service.showDownloadNotification();
		service.startDownload();
	}

	@Override
	public void onFailure(int code, String message) {
		if (service.settingCheck == 1) {
			Toast.makeText(service, "检查更新失败", Toast.LENGTH_SHORT).show();
		}
		service.stopSelf();
	}

	/** 按点分的数字逐段比较，如 1.10.0 比 1.9.2 新 */
	static int compareVersion(String a, String b) {
		// Segments missing on the shorter side count as 0, and each segment keeps only its digits:
		// "2.0-beta" against "2.0.1" gives 2=2, then 0=0, then a missing 0 against 1, so -1.
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		try {
			// A segment with no digits becomes an empty string, and one too long for an int fails
			// to parse; both fall to 0.
			return Integer.parseInt(part.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
