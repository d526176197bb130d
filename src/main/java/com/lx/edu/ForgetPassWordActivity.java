/*
 * Resets a forgotten password using a verification code from the server. The phone field is
 * prefilled from the stored mobile value. The get-code button checks the phone, starts a 60-second
 * countdown on the button and posts the phone. On success, send keeps the returned obj as the
 * expected code. The submit button checks the phone and that both password fields match, and
 * compares the typed code with the stored one before posting phone, code and newPwd. A successful
 * reset closes the screen. Both requests go through send, which differs only in what it does on
 * success.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码*/
public class ForgetPassWordActivity extends Activity{
	private EditText etPhone;
	private EditText etValidatedCode;
	private EditText etNewPassword;

	/**
	 * Created on the first click and reused for every later click, so onDestroy cancels the one
	 * that runs.
	 */
	private TimeCountss time;
	private Button btnValidatedCode;
	/**
	 * Stays null until a code request succeeds. Until then, equals(null) is false on submit and
	 * the validated_error toast shows.
	 */
	private String code;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		mContext = this;
		init();
	}

	private void init() {
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		etPhone = (EditText) findViewById(R.id.forget_password_phone);
		// Shows the stored mobile number, or leaves the field empty if none was saved.
		etPhone.setText(share.getString("mobile", ""));
	}

	public void onClick(View v) {
		// A 60 000 ms countdown ticking every 1000 ms. One timer is created on the first click and
		// reused, so onDestroy cancels the one that runs.
		if (time == null) {
			time = new TimeCountss(60 * 1000, 1000);
		}
		// The button is looked up before time.start runs, so onTick and onFinish find it set.
		btnValidatedCode = (Button) findViewById(R.id.get_validated_code);
		etValidatedCode = (EditText) findViewById(R.id.et_validated_code);
		etNewPassword = (EditText) findViewById(R.id.et_new_password);
		EditText etNewPasswordAgin = (EditText) findViewById(R.id.et_new_password_agin);
		switch (v.getId()) {
		case R.id.forget_password_back:
			finish();
			break;
		case R.id.get_validated_code:
			// Emptiness is tested on trimmed text but the length on untrimmed text, so exactly 11
			// characters are required, spaces included.
			if (etPhone.getText().toString().trim().equals("")) {
				ViewUtil.shortToast(mContext, getString(R.string.user_numbers));
				break;
			} else if (etPhone.getText().toString().length() != 11) {
				ViewUtil.shortToast(mContext, getString(R.string.input_phone));
				break;
			}
			// The countdown starts before the request is sent and runs whether or not the request
			// succeeds.
			time.start();
			getValidatedCode();
			break;
		case R.id.change_password_submit:
			if (etPhone.getText().toString().trim().equals("")) {
				ViewUtil.shortToast(mContext, getString(R.string.user_numbers));
				break;
			} else if (etNewPassword.getText().toString().trim().equals("")) {
				ViewUtil.shortToast(mContext, getString(R.string.input_password_please));
				break;
			} else if (etPhone.getText().toString().length() != 11) {
				ViewUtil.shortToast(mContext, getString(R.string.input_phone));
				break;
			} else if (!etNewPassword.getText().toString().trim()
					.equals(etNewPasswordAgin.getText().toString().trim())
					|| etNewPassword.getText().toString().trim().equals("")
					|| etNewPasswordAgin.getText().toString().trim().equals("")) {
				ViewUtil.shortToast(mContext, getString(R.string.forgetpassword_error));
				break;
			} else if (!etValidatedCode.getText().toString().trim().equals(code)) {
				ViewUtil.shortToast(mContext, getString(R.string.validated_error));
				break;
			}
			changePersonData();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getValidatedCode() {
		JsonObject json = new JsonObject();
		json.addProperty("phone", etPhone.getText().toString().trim());
		send(UrlUtis.SEND_VALIDATED_CODE, json, false);
	}

	/**
	 * 以手机号和验证码设置新密码
	 */
	private void changePersonData() {
		JsonObject json = new JsonObject();
		json.addProperty("phone", etPhone.getText().toString().trim());
		json.addProperty("code", etValidatedCode.getText().toString().trim());
		json.addProperty("newPwd", etNewPassword.getText().toString().trim());
		send(UrlUtis.FORGET_PASSWORD, json, true);
	}

	/**
	 * Posts json as the form field params and shows the server's msg. On success a code request keeps obj in
	 * code, and a password change closes the screen.
	 */
	private void send(String url, JsonObject json, final boolean close) {
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("params", json.toString());
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// The server's msg is shown whether success is true or false.
					ViewUtil.shortToast(mContext, jsonObject.get("msg").toString());
					if (jsonObject.getBoolean("success")) {
						if (close) {
							ForgetPassWordActivity.this.finish();
						} else {
							// The obj value is stored as a string and becomes the code expected on
							// submit.
							code = jsonObject.getString("obj");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
				}
				loading.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loading.dismiss();
				ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (time != null) {
			time.cancel();
		}
	}

	class TimeCountss extends CountDownTimer {
		public TimeCountss(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the 60 seconds run out, the button becomes clickable again with its retry text
			// and normal background.
			btnValidatedCode.setText(getString(R.string.get_validated_code_again));
			btnValidatedCode.setClickable(true);
			btnValidatedCode.setBackgroundColor(getResources().getColor(
					R.color.background));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnValidatedCode.setBackgroundColor(getResources().getColor(
					R.color.title_color));
			btnValidatedCode.setClickable(false);
			// Integer division gives whole seconds, so about 42 500 ms left shows as 42 followed
			// by the button text.
			btnValidatedCode.setText(millisUntilFinished / 1000
					+ getString(R.string.btn_validated_code));
		}
	}
}
