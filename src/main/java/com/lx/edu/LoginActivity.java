/*
 * Shows the login form, pre-fills the last saved account and its cached portrait, and posts the
 * credentials with a client id to the login endpoint. onCreate binds the views in init and then
 * loads saved data. onClick validates both fields, disables the button and shows a loading dialog
 * before calling login. On a successful JSON reply, the profile, a hashed password and, for
 * userType 3, derived children fields are written to SharedPreferencesUtil. MainActivity then
 * starts and this activity finishes; every reply path re-enables the button and dismisses the
 * dialog.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Encrypt;
import com.lx.edu.common.LxNewMessageManager;
import com.lx.edu.common.PushReceiver;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity{
	private Context mContext;
	private SharedPreferencesUtil share;
	private EditText et_login_name;
	private EditText et_login_psd;
	/**
	 * Value sent as clientId: the push client id, or the device id when that id is empty.
	 */
	private String imei;
	private String msg;
	private Button loginButton;
	private CircularImage Portrait;
    private BitmapUtils bitmapUtils;
    private ImageView login_upload;
    /**
     * Created on each valid login click in onClick; the callbacks in login dismiss it, so login
     * must not run before it is set.
     */
    private TranLoading loading;
    private String cachePath;
    /**
     * Cached portrait file found by initData and deleted after a successful login; it stays null
     * when no photo URL is stored or no cached file is found.
     */
    private File bitmapFileFromDiskCache;
    private static final String TAG = "";
    /**
     * The one name the disk cache file name generator returns for every URL, and also the prefix
     * of the portrait cache path.
     */
    private static final String fileName = "cacheFile";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registered here and removed again in onDestroy.
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		// Must exist before init, because initData reads the saved login data through it.
		share = new SharedPreferencesUtil(mContext);
		init();
		initData();
	}
	
	@Override
	public void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		// Empties PushReceiver's shared payload buffer in place when this screen is destroyed.
		PushReceiver.payloadData.delete(0, PushReceiver.payloadData.length());
		super.onDestroy();
	}


	private void init(){
		// Views must be bound before initData, which writes into the name field and the portrait
		// view.
		initView();
		initData();
	}
	private void initView(){
		// Portrait and login_upload are found by the same id, so both refer to one view.
		Portrait = (CircularImage) findViewById(R.id.login_upload);
		loginButton=(Button) findViewById(R.id.login_button);
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_login_psd = (EditText) findViewById(R.id.et_login_psd);
		login_upload = (ImageView) findViewById(R.id.login_upload);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			// Push client id; it can be empty, which the fallback below handles.
			String cid = PushManager.getInstance().getClientid(mContext);
						
			if (TextUtils.isEmpty(cid)) {
				//如果个推cid没返回则拿硬件imei作为clientId传入后台
				TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			    imei= tm.getDeviceId();

			}else{
				imei = cid;
			}
			// break leaves the switch, so an empty or whitespace-only name or password stops
			// before the button is disabled or a request is sent.
			if(et_login_name.getText().toString().trim().equals("")){
				ViewUtil.shortToast(mContext, getString(R.string.input_username_please));
				break;
			}
			if(et_login_psd.getText().toString().trim().equals("")){
				ViewUtil.shortToast(mContext, getString(R.string.input_password_please));
				break;
			}
			// Stays disabled until a callback in login re-enables it, which blocks a second
			// request while one is pending.
			loginButton.setEnabled(false);
			loading = new TranLoading(mContext);
			loading.show();
			login();
			break;
        case R.id.forget_password:
        	Intent forgetPassWord = new Intent(mContext, ForgetPassWordActivity.class);
			startActivity(forgetPassWord);
			break;
		default :
			 break;
		}	 
	}

	private void login() {
		RequestParams params = new RequestParams();
		// The untrimmed field text is sent; trimming is only used for the empty checks and the
		// stored password hash.
		params.addBodyParameter("account", et_login_name.getText().toString());
		params.addBodyParameter("password", et_login_psd.getText().toString());
		params.addBodyParameter("clientId", imei);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		/**发送请求**/
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.school.example:6869/infocenter/intf/app/user/login",
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(Rules.LOG, "---login response received");
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// msg is read before success is checked so the failure branch can
							// toast the server's text; a missing msg key throws JSONException.
							msg= jsonObject.get("msg").toString();	
							if(jsonObject.getString("success").equals("true")){
						    // obj holds the profile as a JSON string; any missing field throws
						    // JSONException, and values already put stay stored.
						    JSONObject ob =  new JSONObject(jsonObject.getString("obj"));
						    int userType = ob.getInt("userType");
						    share.putString("imageUrl", ob.get("imageUrl").toString());
						    share.putInt("userType", ob.getInt("userType"));
						    String router = ob.get("router").toString();
						    share.putString("router",router);
						    share.putString("userId", ob.get("userId").toString());
						    share.putString("userName", ob.get("userName").toString());
						    share.putString("mobile", ob.get("mobile").toString());
						    share.putString("token", ob.get("token").toString());
						    share.putString("classId", ob.get("classId").toString());
						    // Stores a hash of the trimmed password; LxChatManager reads pwd_md5
						    // as its chat login password.
						    share.putString("pwd_md5", Encrypt.md5AndSha(et_login_psd.getText().toString().trim()));
						    share.putString("position", ob.get("position").toString());
						    share.putBoolean("isSchoolAdmin",ob.getBoolean("isSchoolAdmin"));
						    String account = ob.get("account").toString();
						    LxNewMessageManager.getInstance(mContext).onAccountChange(account);
						    share.putString("account",account );	   
						    // 退出登录时关闭了推送，登录后重新打开
						    PushManager.getInstance().initialize(getApplicationContext());
						    // Children data is read and stored only for userType 3.
						    if(userType == 3) {
						    	//孩子信息
						    	JSONArray array = ob.getJSONArray("children");
						    	share.putString("array", array.toString());
						    		if(array.length()>0){
						    			String childrenName = "";
						    			String childrenClassName = "";
						    			// Each later child's name and class are prepended, and the
						    			// deduplicated class list is rebuilt and stored on every
						    			// pass, so the last pass wins. Example: A in X, B in Y, C
						    			// in X gives names C,B,A and classes X,Y,X, which are
						    			// stored as X,Y.
						    			for(int i=0;i<array.length();i++) {
						    				JSONObject child = array.getJSONObject(i);
						    				
						    				if (i==0) {
						    					childrenName = child.getString("userName");//孩子的名字
							    				childrenClassName = child.getString("className");//孩子所在班级名
						    				}else {
						    					String childrenUserName = child.getString("userName");//后续孩子的名字
						    					String childrenClass = child.getString("className");//后续孩子所在的班级名
						    					childrenName = childrenUserName+","+childrenName; 
						    					childrenClassName = childrenClass+","+childrenClassName; 
						    				}
						    				//去除重复数据
						    				String[] className = childrenClassName.split(",");
						    				List<String> list = new ArrayList<String>();
						    				for (String str : className) { 
						    					list.add(str);
						    				}
						    				// LinkedHashSet drops repeated class names while
						    				// keeping first-seen order.
						    				LinkedHashSet<String> set = new LinkedHashSet<String>(list);
						    				list.clear();
						    				list.addAll(set);
						    				StringBuilder sb = new StringBuilder();
						    				//得到若有孩子不在一个班级显示孩子的班级数据
						    				if(list.size()>1){
						    				for (int k=0;k<list.size();k++) {
						    					if(k<list.size()-1) {
						    						sb.append(list.get(k)+",");
						    					}else {
						    						sb.append(list.get(k));
						    					}
						    				}
						    				  }else {
						    					  for (String string : list) {
						    						  sb.append(string);
						    					  }
						    				  }
						    				share.putString("childrenName", childrenName);
							    			share.putString("childrenClassName", sb.toString());
						    			}
						    			// The first child in the array supplies the stored switch
						    			// user id and route.
						    			JSONObject childInfo = array.getJSONObject(0);
						    			String switchUserId = childInfo.getString("userId");
						    			String chilrenRoute = childInfo.getString("router");
							    		share.putString("childrenRoute", chilrenRoute);
							    		share.putString("switchUserId", switchUserId);   			
						    		}
						    	}    	    
							 Intent intent = new Intent(LoginActivity.this,
										MainActivity.class);
								startActivity(intent);
								// Clears the bitmap caches and the cached portrait file once login
								// has succeeded.
								if(bitmapUtils!=null)
									bitmapUtils.clearCache();
								if(bitmapFileFromDiskCache!=null){
									bitmapFileFromDiskCache.delete();
								}
								finish();
								// finish does not stop this method, so the service data fetch
								// still runs afterwards.
								CommonUtils.getServiceData(mContext);
								
							} else {
								ViewUtil.shortToast(mContext, msg);
								Log.e("",responseInfo.result);
							}

						} catch (JSONException e) {
							e.printStackTrace();	
							// A malformed reply shows the same network error toast as a failed
							// request.
							ViewUtil.shortToast(mContext, getString(R.string.error_net));
						}
						// Runs after success, server rejection and parse errors alike.
						loginButton.setEnabled(true);
						loading.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext, getString(R.string.error_net));
						loginButton.setEnabled(true);
						loading.dismiss();
					}
				});
	}
	
	private void initData(){
		// Pre-fills the form only when a login was saved before; it fills the account, not the
		// display name.
		if(!share.getString("userName", "").equals("")){
			et_login_name.setText(share.getString("account", ""));
			String photourl = share.getString("imageUrl", "");
			if(TextUtils.isEmpty(photourl)){
				login_upload.setBackgroundResource(R.drawable.portrait);
			}else{				
				cachePath= Environment.getExternalStorageDirectory()+"/cacheFileDir";
				bitmapUtils = new BitmapUtils(mContext, cachePath);
				// Every URL maps to the same disk cache file name.
				bitmapUtils.configDiskCacheFileNameGenerator(
	    				new FileNameGenerator() {
	    					@Override
	    					public String generate(String arg0) {
	    						return fileName;
	    					}
	    				});
				bitmapFileFromDiskCache = bitmapUtils.getBitmapFileFromDiskCache(cachePath+"/"+fileName+Encrypt.md5(photourl));
				// With no cached file the portrait loads from the URL; otherwise it loads from the
				// local path built from fileName and the URL's hash.
				if(bitmapFileFromDiskCache == null){
					bitmapUtils.display(Portrait,photourl);
				}else{
					bitmapUtils.display(Portrait,cachePath+"/"+fileName+Encrypt.md5(photourl));

				}
			}
		}
	}
	
}
