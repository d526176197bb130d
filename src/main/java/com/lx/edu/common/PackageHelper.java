/*
 * Checks the installed app version against a version record fetched over HTTP and prompts the user
 * to update. getVersion reads the installed versionName into mVersion. getNetVersion then requests
 * the remote record, stores its forceUpdate flag and download url in static fields, and posts
 * message 0 to the handler from setHandler when the versions differ. VersionHandler reads those
 * statics and the latest context to show either a single-button dialog that cannot be cancelled or
 * a confirm/cancel dialog. getVersion and setHandler should run before getNetVersion; otherwise
 * mVersion is empty or no message is posted.
 */
package com.lx.edu.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.R;
import com.lx.edu.comment.common.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageHelper {

	/**
	 * Replaced on every getInstance call, so dialogs and toasts use the context of the most recent
	 * caller.
	 */
	static Context mContext;
	static String updatUrl = "";
	/**
	 * Set from the response; VersionHandler compares it with "1" to choose the forced dialog.
	 */
	private static String forceUpdate = "0";

	private static PackageHelper mInstance;
	
	private String mVersion = "";
	private Handler mHandler = null;
	
	private PackageHelper(Context context) {
	}
	
	/**
	 * Double-checked lazy creation. The context argument is stored in the static field, not in the
	 * instance, and the constructor ignores it.
	 */
	public static PackageHelper getInstance(Context context) {
		mContext = context;
		if (mInstance == null) {
			synchronized (PackageHelper.class) {
				if (mInstance == null) {
					mInstance = new PackageHelper(context);
				}
			}
		}

		return mInstance;
	}
	/**
	 * Kept static so that VersionHandler's dialog buttons can report the user's choice.
	 */
	static ICheckVersionListener mCheckVersionListener;
	
	public void setHandler(Handler h) {
		mHandler = h;
	}
	
	public String getVersion(){
		PackageManager packageManager = mContext.getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(),
			0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The trimmed name goes into mVersion, which getNetVersion compares by exact string
		// equality, so "1.2" and "1.2.0" count as different.
		String version = packInfo.versionName.trim();
		mVersion = version;
		return version;
	}
	
	public void getNetVersion(
			final ICheckVersionListener listener) {
		mCheckVersionListener = listener;
		
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_SHORT);
		RequestParams params = new RequestParams();
		// The timestamp query parameter gives each request a distinct URL, so a cached response is
		// not reused.
		params.addQueryStringParameter("t", String.valueOf(System.currentTimeMillis()));
        
        String url = "http://app.example:6869/infocenter/update.json";
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	try{
            		String result = responseInfo.result;
                	JSONObject jsonObject = new JSONObject(result);
                	// getString returns the Android entry as text whether it is a nested object or
                	// a quoted JSON string, and that text is then parsed as an object.
                	JSONObject ob = new JSONObject(jsonObject.getString("Android"));
                	forceUpdate = ob.getString("forceUpdate");
                	String netVersion = ob.getString("version");
                	updatUrl = ob.getString("url");
                	// A differing version raises the dialog only when a handler is set. Without a
                	// handler, or when the versions match, the code calls listener.onNewsVersion,
                	// or shows the version toast if there is no listener.
                	if(!mVersion.equals(netVersion) && mHandler != null){
                		Message message = new Message();
		                message.what = 0;
		                mHandler.sendMessage(message);
            		}else{
            			if(listener!=null){
            				listener.onNewsVersion();;
            			}else{
            				ViewUtil.shortToast(mContext, mContext.getString(R.string.version_toast));
            			}
            		}
           		}catch(JSONException e){
           			// A malformed response calls both onVersionNoChange and onNewsVersion on the
           			// listener, or shows a toast when the listener is null.
           			e.printStackTrace();
           			if(listener!=null){
           				listener.onVersionNoChange();
           				listener.onNewsVersion();
           			}else{
           				ViewUtil.shortToast(mContext, mContext.getString(R.string.version_toast));
           			}
            	}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	// A network failure shows an error toast, then fires the same two callbacks
            	// through the static listener.
            	ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
            	if(mCheckVersionListener!=null) {
	            	mCheckVersionListener.onVersionNoChange();
	            	mCheckVersionListener.onNewsVersion();
            	}
            }
        });
	}
	
	/**
	 * @description 版本更新提示框
	 */
	public static class VersionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0, posted by getNetVersion, is handled.
			if (msg.what == 0) {
				System.out.println("===="+msg.what);
				// The forced dialog has a single button and cannot be cancelled, so the only way
				// out is to open the download url.
				if("1".equals(forceUpdate)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示：");
					builder.setMessage("您必须升级才能继续操作！");
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Writes oldVersion as false, notifies onVersionChange, opens
									// updatUrl with a VIEW intent, and finishes the activity when
									// the context is one.
									PreferenceUtil.write(mContext,
											"oldVersion", false);
									if(mCheckVersionListener!=null){
										mCheckVersionListener.onVersionChange();
									}
				
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(updatUrl);  
									intent.setData(content_url);  
									mContext.startActivity(intent);
									if(mContext instanceof Activity) {
										((Activity)mContext).finish();
									}
								}
							});
					// With cancelable set to false, the back key and outside touches do not
					// dismiss the dialog.
					builder.setCancelable(false);
					builder.create();
					builder.show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示：");
					builder.setMessage("发现新版本！是否跳转下载地址？");
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									PreferenceUtil.write(mContext,
											"oldVersion", false);
									if(mCheckVersionListener!=null){
										mCheckVersionListener.onVersionChange();
									}
									
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(updatUrl);  
									intent.setData(content_url);  
									mContext.startActivity(intent);
									if(mContext instanceof Activity) {
										((Activity)mContext).finish();
									}
								}
							});
					// Cancel reports onVersionNoChange and leaves the current screen running.
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if(mCheckVersionListener!=null){
										mCheckVersionListener.onVersionNoChange();
									}
								}
							});
					builder.create();
					builder.setCancelable(false);
					builder.show();
				}
			}
		}
	}
}
