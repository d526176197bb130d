/*
 * Confirms a service order and pays for it. init fills the name, price and end time from Intent
 * extras and selects Alipay. The pay button calls order, which POSTs user, token, service instance
 * and student to the Alipay or WeChat order URL. A successful order returns outTradeNO, which
 * queryPayResult checks once. A paid status returns RESULT_OK with paySuccess "true" to the
 * caller; any other status shows a message. The server's msg, when non-empty, replaces the default
 * toast.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务订购：确认订单，选择支付方式后下单，并查询支付结果
 */
public class ServiceOrderActivity extends Activity implements View.OnClickListener {

	protected static final String TAG = "ServiceOrderActivity";
	private Context mContext;
	private SharedPreferencesUtil share;
	private RadioButton rbAliPay;
	private RadioButton rbWxPay;
	private Button btnPay;
	private String serviceInstId;
	private String studentId;
	/**
	 * 支付方式：alipay / wxpay
	 */
	private String payType = "alipay";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_service_ordering);
		mContext = this;
		share = new SharedPreferencesUtil(mContext);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		serviceInstId = intent.getStringExtra("serviceInstId");
		studentId = intent.getStringExtra("studentId");
		TextView tvName = (TextView) findViewById(R.id.service_order_name);
		TextView tvPrice = (TextView) findViewById(R.id.service_order_price);
		TextView tvEndTime = (TextView) findViewById(R.id.service_order_end_time);
		tvName.setText(intent.getStringExtra("serviceName"));
		// chargeAmount is passed as the format argument of the srvice_price_value string.
		tvPrice.setText(getString(R.string.srvice_price_value,
				intent.getStringExtra("chargeAmount")));
		tvEndTime.setText(intent.getStringExtra("endTime"));

		RelativeLayout rlAliPay = (RelativeLayout) findViewById(R.id.rl_aliPay);
		RelativeLayout rlWxPay = (RelativeLayout) findViewById(R.id.rl_wxPay);
		rbAliPay = (RadioButton) findViewById(R.id.radiobutton_aliPay);
		rbWxPay = (RadioButton) findViewById(R.id.radiobutton_wxPay);
		btnPay = (Button) findViewById(R.id.btn_pay);
		rlAliPay.setOnClickListener(this);
		rlWxPay.setOnClickListener(this);
		rbAliPay.setOnClickListener(this);
		rbWxPay.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		selectPay("alipay");
	}

	private void selectPay(String type) {
		payType = type;
		// Both radio states are set from the chosen type, so exactly one is checked after "alipay"
		// or "wxpay".
		rbAliPay.setChecked("alipay".equals(type));
		rbWxPay.setChecked("wxpay".equals(type));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_pay_back:
			finish();
			break;
		case R.id.rl_aliPay:
		case R.id.radiobutton_aliPay:
			selectPay("alipay");
			break;
		case R.id.rl_wxPay:
		case R.id.radiobutton_wxPay:
			selectPay("wxpay");
			break;
		case R.id.btn_pay:
			order();
			break;
		default:
			break;
		}
	}

	/**
	 * 下单：按支付方式请求支付宝或微信的下单接口
	 */
	private void order() {
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		// Stays disabled until the order response arrives, so the order request can't be sent
		// twice while one is in flight.
		btnPay.setEnabled(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", share.getString("userId", ""));
		params.addBodyParameter("token", share.getString("token", ""));
		params.addBodyParameter("serviceInstId", serviceInstId);
		params.addBodyParameter("studentId", studentId);
		// Only "wxpay" selects the WeChat URL; any other payType goes to Alipay.
		String url = "wxpay".equals(payType) ? UrlUtis.SERVICE_ORDER_PAY_WX
				: UrlUtis.SERVICE_ORDER_PAY_ALI;
		// The timeout is in milliseconds: 120 * 1000 gives 120 seconds.
		HttpUtils http = new HttpUtils(120 * 1000);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loading.dismiss();
						btnPay.setEnabled(true);
						Log.d(TAG, responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// optBoolean returns false when "success" is missing or not
							// boolean-like, so that case counts as failure.
							if (!jsonObject.optBoolean("success")) {
								showMsg(jsonObject.optString("msg"),
										getString(R.string.pay_fails));
								return;
							}
							// getJSONObject and getString throw when obj or outTradeNO is missing,
							// which lands in the catch with the pay_fails toast.
							JSONObject ob = jsonObject.getJSONObject("obj");
							// The status is queried once for each successful order.
							queryPayResult(ob.getString("outTradeNO"));
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtil.shortToast(mContext, getString(R.string.pay_fails));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.dismiss();
						btnPay.setEnabled(true);
						ViewUtil.shortToast(mContext, getString(R.string.error_net));
					}
				});
	}

	/**
	 * 查询订单的支付结果：paid 已支付，paying 支付中，payFail 支付失败
	 */
	private void queryPayResult(String outTradeNO) {
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", share.getString("userId", ""));
		params.addBodyParameter("token", share.getString("token", ""));
		params.addBodyParameter("outTradeNO", outTradeNO);
		HttpUtils http = new HttpUtils(120 * 1000);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.SERVICE_ORDER_PAY_RESULT,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loading.dismiss();
						Log.d(TAG, responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (!jsonObject.optBoolean("success")) {
								showMsg(jsonObject.optString("msg"),
										getString(R.string.pay_status_fails));
								return;
							}
							String payStatus = jsonObject.getJSONObject("obj")
									.optString("payStatus");
							// "paid" returns RESULT_OK with paySuccess "true", which
							// ServiceListActivity checks before clearing its cache, and then
							// closes this screen.
							if ("paid".equals(payStatus)) {
								ViewUtil.shortToast(mContext, getString(R.string.pay_success));
								setResult(RESULT_OK,
										new Intent().putExtra("paySuccess", "true"));
								finish();
							} else if ("paying".equals(payStatus)) {
								showMsg(jsonObject.optString("msg"),
										getString(R.string.pay_check_result));
							} else {
								showMsg(jsonObject.optString("msg"),
										getString(R.string.pay_fails));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtil.shortToast(mContext, getString(R.string.pay_status_fails));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.dismiss();
						ViewUtil.shortToast(mContext, getString(R.string.error_net));
					}
				});
	}

	private void showMsg(String msg, String defMsg) {
		// optString returns "" for a missing msg, so a missing or empty msg falls back to defMsg.
		ViewUtil.shortToast(mContext, TextUtils.isEmpty(msg) ? defMsg : msg);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
