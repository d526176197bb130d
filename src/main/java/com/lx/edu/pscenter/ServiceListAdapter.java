/*
 * Fetches the current user's service list over HTTP and shows one row per service, each with its
 * icon, name, school name, closing date, price and an order button. Each fetch parses the `obj`
 * array of the response and appends a `ServiceList` row per entry to `listServiceList`, then calls
 * `notifyDataSetChanged`. For one specific service id it also saves its pay time and collects its
 * child payments into `childPayments` or `tryChildPayments` by its status, and both lists go to
 * `Rules.setRules` once parsing ends. The constructor starts the first fetch, and
 * `clearMemoryCache` empties the list before fetching again. Tapping a row's order button opens
 * `ServiceDetailsActivity` for a result.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.R;
import com.lx.edu.ServiceDetailsActivity;
import com.lx.edu.ServiceListActivity;
import com.lx.edu.bean.ChildPayment;
import com.lx.edu.common.Rules;
import com.lx.edu.common.ServiceOrderPrice;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	protected static final String TAG = "ServiceListAdapter";
	private Context mContext;
	/**
	 * Rows shown by the list; only `getDataFromNet`'s success callback adds to it, and it appends
	 * without clearing.
	 */
	List<ServiceList> listServiceList; // 数据集合
	/**
	 * Child payments of the special service when its `status` is "2"; `childPayments` holds them
	 * for any other status. Both lists are recreated on each successful response.
	 */
	private List<ChildPayment> tryChildPayments;
	private List<ChildPayment> childPayments;

	// 构造方法
	public ServiceListAdapter(Context context) {
		this.mContext = context;
		this.listServiceList = new ArrayList<ServiceList>();
		// The list is empty until the asynchronous request returns, so the first layout pass shows
		// no rows.
		getDataFromNet();
	}

	private Handler handler = new Handler();
	/**
	 * Once posted to `handler`, it refetches and posts itself again after 1000 ms, so it repeats
	 * until removed from the handler.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 重复执行的内容
			getDataFromNet();
			handler.postDelayed(this, 1000);
		}
	};

	// 多少条数据
	@Override
	public int getCount() {
		return listServiceList.size();
	}

	// 根据位置得到对应条目
	@Override
	public Object getItem(int position) {
		return listServiceList.get(position);
	}

	// 得到对应条目id
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows shift.
		return position;
	}

	// 清除缓存的方法
	public void clearMemoryCache() {
		// 清除内存中cache的数据
		listServiceList.clear();
		// The list is cleared first because `getDataFromNet` appends, so refetching into a full
		// list would duplicate every row.
		getDataFromNet();
	}

	// 得到view
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row reuses the views it cached in its tag, so `findViewById` runs only once
		// per inflated row.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_list, null);
			viewHolder.Portrait = (ImageView) convertView.findViewById(R.id.service_portrait);
			viewHolder.tvServiceName = (TextView) convertView.findViewById(R.id.service_name);
			viewHolder.tvServiceStatus = (TextView) convertView.findViewById(R.id.order_status);
			viewHolder.tvServiceClosingData = (TextView) convertView.findViewById(R.id.service_close_data);
			viewHolder.btn_serviceOrder = (Button) convertView.findViewById(R.id.service_list_order);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.order_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The service icon URL is loaded into the portrait view by the xUtils bitmap loader.
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.display(viewHolder.Portrait, listServiceList.get(position).getServiceIcon());
		viewHolder.tvServiceName.setText(listServiceList.get(position).getServiceInstName());
		String serviceStatus = listServiceList.get(position).getPayStautsId();
		// The view named for status shows the school name; the pay status is used only to style
		// the row below.
		viewHolder.tvServiceStatus.setText(listServiceList.get(position).getSchoolName());
		// Pay status "1" disables the order button and colours the date yellow; any other value
		// enables it.
		if (serviceStatus.equals("1")) {
			viewHolder.tvServiceClosingData.setTextColor(viewHolder.tvServiceClosingData.getResources().getColor(
					R.color.service_order_yellow));
			viewHolder.btn_serviceOrder.setEnabled(false);
			viewHolder.btn_serviceOrder.setBackgroundResource(R.drawable.btn_small_disable);
		} else {
			// Both branches set the enabled state, background and colour explicitly, because a
			// recycled row would otherwise keep the previous row's look.
			viewHolder.btn_serviceOrder.setEnabled(true);
			viewHolder.btn_serviceOrder.setBackgroundResource(R.drawable.btn_small_border);
			viewHolder.tvServiceClosingData.setTextColor(viewHolder.tvServiceClosingData.getResources().getColor(
					R.color.service_order_gray));
			// Status "2" replaces the border background with a yellow one; the button stays
			// enabled.
			if (listServiceList.get(position).getStatus().equals("2")) {
				viewHolder.btn_serviceOrder.setBackgroundResource(R.drawable.btn_small_yellow);
				viewHolder.tvServiceClosingData.setTextColor(viewHolder.tvServiceClosingData.getResources().getColor(
						R.color.service_order_gray));
			}
		}
		viewHolder.tvPrice.setText(listServiceList.get(position).getChargeAmount());
		long time = listServiceList.get(position).getEndTime();
		// `endTime` is epoch milliseconds and is formatted in the default time zone with a
		// trailing space, e.g. 0 becomes "1970-01-01 " under UTC.
		String endTime = new SimpleDateFormat("yyyy-MM-dd ").format(Long.valueOf(time));
		viewHolder.tvServiceClosingData.setText(endTime);
		viewHolder.btn_serviceOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The listener reads the list at click time with the captured position. The
				// button's context must be a `ServiceListActivity` for the cast to succeed, and
				// the result returns to that activity with request code 0.
				Intent serviceOrder = new Intent(mContext, ServiceDetailsActivity.class);
				serviceOrder.putExtra("serviceId", listServiceList.get(position).getServiceId());
				serviceOrder.putExtra("studentId", listServiceList.get(position).getStudentId());
				((ServiceListActivity) v.getContext()).startActivityForResult(serviceOrder, 0);
			}

		});

		return convertView;
	}

	private class ViewHolder {
		ImageView Portrait;
		TextView tvServiceName;
		TextView tvServiceStatus;
		TextView tvServiceClosingData;
		Button btn_serviceOrder;
		TextView tvPrice;

	}

	/**
	 * A loading dialog is shown and the stored `userId` and `token` are posted as body parameters.
	 * The callback then fills the list, or shows a toast if the request fails.
	 */
	private void getDataFromNet() {
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		final SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", share.getString("userId", ""));
		params.addBodyParameter("token", share.getString("token", " "));

		final HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://app.example:6869/infocenter/intf/app/u/service/list", params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				// Fresh lists on each response, so `Rules.setRules` only sees payments from this
				// response.
				tryChildPayments = new ArrayList<ChildPayment>();
				childPayments = new ArrayList<ChildPayment>();

				try {
					final JSONObject jsonObject = new JSONObject(responseInfo.result);
					Log.e("ServiceListAdapter", jsonObject.toString());
					final JSONArray array = jsonObject.getJSONArray("obj");
					// One price holder is reused: each iteration stores the item's `chargeAmount`
					// and reads it back when the row is built, so every row gets its own price.
					ServiceOrderPrice serviceOrderPrice = new ServiceOrderPrice();
					// With an empty array no rows are added and no refresh happens, but the dialog
					// is still dismissed and `Rules.setRules` gets two empty lists.
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
                            //循环遍历
							final JSONObject ob = array.getJSONObject(i);
							final String serviceId = ob.getString("serviceId");
							final String serviceInstName = ob.getString("serviceName");
							final String serviceIcon = ob.getString("serviceIcon");
							String price = ob.getString("chargeAmount");
							final String studentId = ob.getString("studentId");

							serviceOrderPrice.setPrice(price);

							// Only the service with this id gets the extra processing. Its
							// `payTime` is saved under `sp_payTime`, and every child payment
							// becomes a `ChildPayment` with amount 0 and an empty string.
							if (serviceId.equals("56a5cddad738786d81ef21c2")) {
								ob.getString("payStautsId");
								String status = ob.getString("status");
								String payTime = ob.getString("payTime");
								share.putString("sp_payTime", payTime);

								// For status "2" the service's start and end times are also
								// stored, and its children go into `tryChildPayments`.
								if (status.equals("2")) {
									SharedPreferencesUtil shareNew = new SharedPreferencesUtil(mContext);
									shareNew.putLong("startTime", ob.getLong("startTime"));
									shareNew.putLong("endTime", ob.getLong("endTime"));
									final JSONArray childPaymentArray = ob.getJSONArray("childPayments");
									for (int j = 0; j < childPaymentArray.length(); j++) {
										final JSONObject childPayment = childPaymentArray.getJSONObject(j);
										String name = childPayment.getString("studentName");
										String payStausId = childPayment.getString("payStautsId");
										String Id = childPayment.getString("studentId");

										final ChildPayment payment = new ChildPayment(name, 0, "", payStausId, Id);
										tryChildPayments.add(payment);
									}
								} else {
									final JSONArray childPaymentArray = ob.getJSONArray("childPayments");
									for (int j = 0; j < childPaymentArray.length(); j++) {
										final JSONObject childPayment = childPaymentArray.getJSONObject(j);
										String name = childPayment.getString("studentName");
										String payStausId = childPayment.getString("payStautsId");
										String Id = childPayment.getString("studentId");

										ChildPayment payment = new ChildPayment(name, 0, "", payStausId, Id);
										childPayments.add(payment);
									}
								}
							}

							// `endTime` is read as a string and parsed into milliseconds for the
							// date column.
							long endTime = Long.parseLong(ob.getString("endTime"));
							String payStatus = ob.getString("payStautsId");
							String status = ob.getString("status");
							String schoolName = ob.getString("schoolName");

							// new ServiceList对象传入集合
							final ServiceList serviceList = new ServiceList();
							serviceList.setServiceId(serviceId);
							serviceList.setServiceInstName(serviceInstName);
							serviceList.setServiceIcon(serviceIcon);
							serviceList.setEndTime(endTime);
							serviceList.setPayStautsId(payStatus);
							serviceList.setChargeAmount(serviceOrderPrice.getPrice());
							serviceList.setStatus(status);
							serviceList.setSchoolName(schoolName);
							serviceList.setStudentId(studentId);
							listServiceList.add(serviceList);
						}
						notifyDataSetChanged();
					}
				} catch (final JSONException e1) {
					e1.printStackTrace();
					notifyDataSetChanged();
				}
				// This runs after both a full parse and a JSON error, so the dialog always closes
				// and `Rules.setRules` always runs on success.
				loading.dismiss();
				Rules.setRules(mContext, childPayments, tryChildPayments);
			}

			@Override
			public void onFailure(final HttpException error, final String msg) {
				// On failure the list is left as it was and `Rules.setRules` is not called; only a
				// network-error toast appears.
				loading.dismiss();
				ViewUtil.shortToast(
						mContext,
						mContext.getString(R.string.error_net));
			}

		});
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

	}

}
