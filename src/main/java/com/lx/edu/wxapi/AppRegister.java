/*
 * Broadcast receiver that ignores the intent's contents; each time it is triggered, it creates a
 * WeChat API instance and registers this app's id with it.
 */
package com.lx.edu.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI wxapi=WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
