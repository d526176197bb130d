/*
 * Changes the password of the account saved under "account" in shared preferences. onClick checks
 * the input first: the old and new passwords must be non-empty, both 6 to 10 characters after
 * trimming, and the new one must match its confirmation. Only then does resetPassword post the
 * account with the old and new passwords as JSON in the "params" field. On success it shows a
 * message and finishes; otherwise it shows the server's "msg".
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ResetPassword;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends Activity {
	private EditText etOldPassword;
	private EditText etNewPassword;
	private Context mContext;
	private SharedPreferencesUtil share;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password);
		mContext = this;
		init();
		super.onCreate(savedInstanceState);
	}
	
	private void init() {
		share = new SharedPreferencesUtil(mContext);
		TextView tvAcctount = (TextView)findViewById(R.id.reset_account);
		// Shows the same stored account that resetPassword later sends.
		tvAcctount.setText(share.getString("account", ""));
	}

	public void onClick(View v) {
		// The fields are looked up on every click, and resetPassword reads them, so it depends on
		// onClick having run first.
		etOldPassword = (EditText) findViewById(R.id.et_old_password);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		EditText etNewPasswordAgin = (EditText) findViewById(R.id.et_new_password_agin);
		switch(v.getId()){
		case R.id.reset_password_back://返回键
			finish();
			break;
		case R.id.reset_password_submit://提交重设密码
			// 验证两次新密码是否一样
			if (etOldPassword.getText().toString().trim().isEmpty()) {
				ViewUtil.shortToast(mContext, getString(R.string.et_old_password));
			} else if (etNewPassword.getText().toString().trim().isEmpty()) {
				ViewUtil.shortToast(mContext, getString(R.string.et_new_password));
			} else {
				// Lengths are taken after trimming; for example "  abc123  " counts as 6 and
				// passes, while "abc12" counts as 5 and gets the password-rule toast.
				int etOldLength = etOldPassword.getText().toString().trim().length();
				int etNewLength = etNewPassword.getText().toString().trim().length(); 
				if (etOldLength >= 6&&etOldLength <= 10&&etNewLength >= 6&&etNewLength <= 10) {
					// The confirmation is compared only once both lengths are within 6 to 10,
					// using the same trimmed text that gets sent.
					if (etNewPassword.getText().toString().trim()
							.equals(etNewPasswordAgin.getText().toString().trim())) {
						resetPassword();
					} else {
						ViewUtil.shortToast(
								mContext,getString(R.string.forgetpassword_error));
					}
				} else{
					ViewUtil.shortToast(mContext,
							getString(R.string.chang_password_tips));
				}
			}
			break;
		}
	
	}
	
	private void resetPassword(){
		Gson gson = new Gson();
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		RequestParams params = new RequestParams();
		ResetPassword resetPassword = new ResetPassword();
		resetPassword.setAccount((share.getString("account", "")));
		resetPassword.setOldPwd(etOldPassword.getText().toString().trim());
		resetPassword.setNewPwd(etNewPassword.getText().toString().trim());
		String jsonStr = gson.toJson(resetPassword);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.example:6869/infocenter/intf/app/user/new/pw/change",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							Log.e("test",jsonObject.toString());
							// A reply without a boolean "success" throws JSONException, which the
							// catch turns into the network-error toast.
							if(jsonObject.getBoolean("success")){
								ViewUtil.shortToast(mContext,getString(R.string.reset_password_success));
								ResetPasswordActivity.this.finish();
							}else{
								// The server's "msg" value is shown as text through toString.
								String msg =jsonObject.get("msg").toString();
								ViewUtil.shortToast(mContext,msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						}
						// Placed after the try/catch, so the loading view closes whether the reply
						// parsed or not.
						loading.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure closes the loading view and shows the generic
						// network-error message.
						loading.dismiss();
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
					}
				});
	}
}
