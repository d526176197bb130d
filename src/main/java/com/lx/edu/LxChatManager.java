/*
 * Tracks whether the chat SDK is initialised and logged in, and logs in to the chat server with
 * the account and password hash saved at app login. A single shared instance is created lazily.
 * Callers mark initialisation with onInited, and chat counts as usable only when both flags are
 * true. loginIMServer retries failed logins up to a small limit and, once connected, loads local
 * groups and conversations. logout ends any active call before signing out, then forwards the
 * SDK's callbacks.
 */
package com.lx.edu;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lx.edu.common.SharedPreferencesUtil;

public class LxChatManager implements ILxChatManager{

	private static ILxChatManager mInstance;
	private Context mContext;
	private boolean isInited=false;
	private boolean isLogin=false;
	/**
	 * Attempts counted since the last reset; onError reads it to cap retries.
	 */
	private int huanxinLoginTime=0;
	
	public void onInited(){isInited = true;}
	public boolean isInited(){return isInited;}
	public void onLogin(boolean isOk){isLogin = isOk;}
	
	private LxChatManager(Context context){
		mContext = context;
	}
	
	/**
	 * Lazily created singleton; the first caller's context is kept and later contexts are ignored.
	 */
	public static ILxChatManager getInstance(Context context){
		if(mInstance == null){
			synchronized (LxChatManager.class) {
				if(mInstance == null){
					mInstance = new LxChatManager(context);
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * True only after onInited and a successful login.
	 */
	public boolean canUseChat(){return (isInited&&isLogin);}
	
	/**
	 * Clears only the init flag; the login flag keeps its last value.
	 */
	public void onContextTerminate(){
		isInited = false;
	}
	
	@Override
	public void loginIMServer(final Handler handler) {
		// Uses the shared instance so the flags checked and set are the singleton's.
		final ILxChatManager mLxChatManager=getInstance(mContext);
		if(mLxChatManager.isInited()==false){
			Log.e("test","loginIMServer, related sdk not inited");
			return;
		}
		
		SharedPreferencesUtil spu=new SharedPreferencesUtil(mContext);		
		String account=spu.getString("account", "");
		String pwd=spu.getString("pwd_md5", "");
		// Returns without a chat login when no account is stored.
		if(account.isEmpty()==true)return;
	
		EMChatManager.getInstance().login(account, pwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				mLxChatManager.onLogin(true);
				if (EMChatManager.getInstance().isConnected()) {//only after login success, we can get dialogs
			        // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
			        EMGroupManager.getInstance().loadAllGroups();
			        EMChatManager.getInstance().loadAllConversations();
					
					// Reset only when connected, so a later run of retries starts again from zero.
					huanxinLoginTime = 0;
				}
			}

			public void onProgress(int progress, String status) {

			}

			public void onError(int code, String error) {
				mLxChatManager.onLogin(false);
				Log.d("test","huanxin login error, code :"+code+", msg:"+error);
				// Retries while fewer than three attempts are counted. Past that, the counter
				// resets and an empty Runnable is posted to the caller's handler.
				if(huanxinLoginTime<3)
					loginIMServer(handler);
				else{
					huanxinLoginTime = 0;
					handler.post(new Runnable() {
						public void run() {
						}
					});
				}
			}
		});
		// Counts this attempt once the login request has been issued.
		huanxinLoginTime++;
	}
	
	 public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
	        // Errors from ending a call are only printed, so logout still proceeds.
	        endCall();
	        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
	            
	            @Override
	            public void onSuccess() {
	            	
	                // callback may be null; each SDK result is forwarded only when one is given.
	                if (callback != null) {
	                    callback.onSuccess();
	                }
	            }
	            
	            @Override
	            public void onProgress(int progress, String status) {
	                if (callback != null) {
	                    callback.onProgress(progress, status);
	                }
	            }
	            
	            @Override
	            public void onError(int code, String message) {
	                if (callback != null) {
	                    callback.onError(code, message);
	                }
	            }
	        });
	    }
	
	 public void endCall(){
		 try{
			 EMChatManager.getInstance().endCall();
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
}
