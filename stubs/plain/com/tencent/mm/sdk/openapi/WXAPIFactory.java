// Stand-in for the old WeChat SDK, which no registry serves: an api that accepts the registration; no WeChat app is reached.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return id != null && !id.isEmpty();
			}
		};
	}
}
