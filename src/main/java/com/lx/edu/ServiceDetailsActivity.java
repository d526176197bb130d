/*
 * Shows the details of one service, loaded by a POST request to the server, and opens the order
 * screen from them. onCreate registers the screen with ActivityCollector and calls init, which
 * reads serviceId and studentId from the launching intent and starts the request. The response
 * callback fills the name and content views, the child-payment list and the fields that onClick
 * later forwards to ServiceOrderActivity. A paySuccess result from that screen is handed back to
 * this screen's caller, and this screen then closes.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.ServiceOrderPrice;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ServiceDetailsAdapter;
import com.lx.edu.pscenter.ServiceList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 */
public class ServiceDetailsActivity extends Activity implements
		View.OnClickListener {

	protected static final String TAG = "ServiceDetailsActivity";
	private TextView tvServiceContent;
	private TextView tvServiceName;
	private Context mContext;
	/**
	 * Set only inside onSuccess from the parsed response and read by onClick; they stay null until
	 * a response has been parsed.
	 */
	private String serviceContent;
	private String serviceInstId;
	private String serviceName;
	private String serviceEndTime;
	private String orderPrice;
	/**
	 * Taken from the launching intent in init, sent with the request and forwarded unchanged to
	 * the order screen.
	 */
	private String studentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_service_details);
		mContext = this;
		init();
	}

	private void init() {
		Intent getServiceListData = getIntent();
		String serviceId = getServiceListData.getStringExtra("serviceId");
		studentId = getServiceListData.getStringExtra("studentId");
		ListView mListView = (ListView) findViewById(R.id.service_details_list);
		// The callback writes to the two TextViews looked up just below; it is delivered later on
		// the main thread, after init has returned, so they are assigned by then.
		getDataFromNet(mListView, serviceId, studentId);
		tvServiceContent = (TextView) findViewById(R.id.service_details_content);
		tvServiceName = (TextView) findViewById(R.id.service_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_ordering_back:
			finish();
			break;
		case R.id.btn_service_order:
			// serviceEndTime is the last field onSuccess sets before touching the views, so a null
			// here means the details never loaded and there is nothing to order.
			if (serviceEndTime == null) {
				ViewUtil.shortToast(mContext,
						mContext.getString(R.string.error_net));
				break;
			}
			Intent serviceOrder = new Intent(mContext,
					ServiceOrderActivity.class);// 立即下单
			serviceOrder.putExtra("serviceName", serviceName);
			serviceOrder.putExtra("serviceInstId", serviceInstId);
			serviceOrder.putExtra("chargeAmount", orderPrice);
			serviceOrder.putExtra("endTime", serviceEndTime);
			serviceOrder.putExtra("studentId", studentId);
			// Request code 0; the outcome is handled in onActivityResult.
			startActivityForResult(serviceOrder, 0);
			break;
		default:
			break;
		}
	}

	private void getDataFromNet(final ListView mListView, String serviceId,
			String studentId) {
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		RequestParams params = new RequestParams();
		// Session credentials saved in shared preferences are sent with every detail request.
		params.addBodyParameter("userId", share.getString("userId", ""));
		params.addBodyParameter("token", share.getString("token", " "));
		params.addBodyParameter("serviceId", serviceId);
		params.addBodyParameter("studentId", studentId);
		// 120 * 1000 = 120000 milliseconds, giving the request a two-minute timeout.
		HttpUtils http = new HttpUtils(120 * 1000);
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.school-portal.example:6869/infocenter/intf/app/u/service/detail",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);

							Log.d(TAG, jsonObject.toString());
							// The obj field holds the details as a string, so it is parsed a
							// second time into its own JSONObject.
							JSONObject ob = new JSONObject(jsonObject
									.getString("obj"));
							JSONArray array = ob.getJSONArray("childPayments");
							List<ServiceList> listServiceDetail = new ArrayList<ServiceList>();
							ServiceOrderPrice serviceOrderPrice = new ServiceOrderPrice();
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject childPayments = array
											.getJSONObject(i);
									String price = childPayments
											.getString("chargeAmount");
									// The same ServiceOrderPrice object is reused for every row,
									// so each row stores whatever getPrice returns right after its
									// own chargeAmount is set.
									serviceOrderPrice.setPrice(price);
									ServiceList serviceList = new ServiceList();
									serviceList.setStudentName(childPayments
											.getString("studentName"));
									// The row keeps endTime as the raw number from the response,
									// with no formatting applied here.
									serviceList.setEndTime(Long
											.parseLong(childPayments
													.getString("endTime")));
									serviceList
											.setChargeAmount(serviceOrderPrice
													.getPrice());
									listServiceDetail.add(serviceList);
								}
							}
							serviceInstId = ob.getString("id");
							serviceName = ob.getString("serviceName");
							String servicePrice = ob.getString("chargeAmount");
							// The service-level chargeAmount is set after the loop, so orderPrice
							// comes from it and not from the last child row.
							serviceOrderPrice.setPrice(servicePrice);
							orderPrice = serviceOrderPrice.getPrice();
							serviceContent = ob
									.getString("serviceIntroduction");
							String time = ob.getString("endTime");
							long endTime = Long.parseLong(time);
							// The long is formatted as a timestamp in milliseconds; the pattern
							// ends in a space, so the string passed on as endTime ends with one.
							serviceEndTime = new SimpleDateFormat(
									"yyyy-MM-dd ").format(endTime);
							tvServiceContent.setText(serviceContent);
							tvServiceName.setText(serviceName);
							ServiceDetailsAdapter mAdapter = new ServiceDetailsAdapter(
									mContext, listServiceDetail);
							mListView.setAdapter(mAdapter);
							Log.e(TAG, listServiceDetail.size() + "dd");
						} catch (JSONException e) {
							e.printStackTrace();
							ViewUtil.shortToast(mContext,
									mContext.getString(R.string.error_net));
						}
						loading.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.dismiss();
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}
				});
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries paySuccess "true" is passed on to this screen's caller,
		// so a finished payment closes both screens in turn.
		if (resultCode == RESULT_OK
				&& "true".equals(data.getStringExtra("paySuccess"))) {
			setResult(RESULT_OK, new Intent().putExtra("paySuccess", "true"));
			finish();
		}
	}
}
