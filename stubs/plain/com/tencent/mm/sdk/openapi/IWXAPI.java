// Stand-in for the old WeChat SDK, which no registry serves: the app only registers its id.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);
}
