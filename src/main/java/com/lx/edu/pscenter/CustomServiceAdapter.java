/*
 * Lists customer-service staff with portrait and name, plus buttons to text or phone each one, and
 * opens a one-to-one chat when a row is clicked. The constructor starts with an empty list and at
 * once fires a POST request carrying the stored token and account, so the adapter reports zero
 * rows until the answer arrives. On success every returned staff member is also written to the
 * local contact database, then the list is replaced and the view refreshed. A loading dialog
 * covers the request and is dismissed on failure, on success and on a parse error.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.ChatActivity;
import com.lx.edu.R;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.contacts.SelectableContact;
import com.lx.edu.db.LxEduContactDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服列表适配器
 */
public class CustomServiceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context mContext;// 上下文
	private List<CustomService> listCustomerServices;// 客服列表

	public CustomServiceAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Starting from an empty list keeps getCount valid while the request is in flight.
		listCustomerServices = new ArrayList<CustomService>();
		getData();
	}

	@Override
	public int getCount() {
		return listCustomerServices.size();
	}

	@Override
	public Object getItem(int position) {
		return listCustomerServices.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder =  new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(
					R.layout.item_custom_service, null);
			viewHolder.Portrait=(CircularImage) convertView.findViewById(R.id.custom_service_portrait);
			viewHolder.tvName=(TextView)convertView.findViewById(R.id.custom_service_name);
			viewHolder.ivSMS=(ImageView) convertView.findViewById(R.id.customer_send_sms);
			viewHolder.ivPhone=(ImageView) convertView.findViewById(R.id.customer_tell_phone);
			convertView.setTag(viewHolder);
		}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

		// 复用的视图也要按当前位置重新绑定数据
		viewHolder.tvName.setText(listCustomerServices.get(position).getUserName());
		BitmapUtils bitmapUtils=new BitmapUtils(mContext);
		bitmapUtils.display(viewHolder.Portrait,listCustomerServices.get(position).getImageUrl());
		// Listeners are set again on each bind, so a reused row's buttons act on the row's current
		// position and not on the one the row was created for.
		viewHolder.ivSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An smsto URI with ACTION_SENDTO opens a messaging app addressed to the staff
				// member's mobile number; it sends nothing by itself.
				Uri uri=Uri.parse("smsto:"+listCustomerServices.get(position).getMobile());				
				Intent it=new Intent(Intent.ACTION_SENDTO,uri);
				mContext.startActivity(it);
				
			}
		});
		
		
		viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CALL action dials at once instead of only showing the dialer, and Android
				// allows it only when the app holds the CALL_PHONE permission.
				Intent tell = new Intent("android.intent.action.CALL" , Uri.parse("tel:"+listCustomerServices.get(position).getMobile()));
				mContext.startActivity(tell);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		CircularImage Portrait;
		TextView tvName;
		ImageView ivSMS;
		ImageView ivPhone;
	}
protected void getData() {
		// 获取登陆的token，用户账号	
		final SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson = new Gson();
		// 弹出diolog
		loading.show();
		// The constructor argument is the connection timeout in milliseconds: 120000 is two
		// minutes.
		HttpUtils http = new HttpUtils(120000);
		RequestParams params = new RequestParams();		
		CustomServiceParams paramsInfo = new CustomServiceParams();
		paramsInfo.setToken(share.getString("token", " "));
		paramsInfo.setAccount(share.getString("account", ""));
		String jsonStr = gson.toJson(paramsInfo);
		// The credentials go to the server as one JSON string in a form field named "params".
		params.addBodyParameter("params", jsonStr);

		http.send(HttpRequest.HttpMethod.POST, "http://app.school-service.example:6869/infocenter/intf/app/new/customer_service/list", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							final CustomerService customerService = gson.fromJson(responseInfo.result, CustomerService.class);
							LxEduContactDb db=new LxEduContactDb(mContext);
							
							// Each returned staff member is copied into a SelectableContact with
							// user type 5 and local flag 1, and each one is handed to
							// updateOrInsertContact.
							for(int i=0;i<customerService.getObj().size();i++){
								CustomService mCustomService=customerService.getObj().get(i);
								SelectableContact mSelectableContact=new SelectableContact();
								mSelectableContact.setAccount(mCustomService.getAccount());
								mSelectableContact.setUserId(mCustomService.getUserId());
								mSelectableContact.setImageUrl(mCustomService.getImageUrl());
								mSelectableContact.setUserName(mCustomService.getUserName());
								mSelectableContact.setUserType(5);
								mSelectableContact.setIsLocal(1);
								mSelectableContact.setMobile(mCustomService.getMobile());
								db.updateOrInsertContact(mSelectableContact);
							}
							// The list is swapped only after every contact has been stored. An
							// exception from parsing or from the database skips this step, leaves
							// the old list on screen and shows the network error instead.
							listCustomerServices = customerService.getObj();
							// 通知Adapter刷新列表
							notifyDataSetChanged();

							loading.dismiss();
							Log.e("test", responseInfo.result.toString());
						} catch (Exception e) {
							Log.e("test", "customer service list parse failed", e);
							loading.dismiss();
							ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));

						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The chat opens as a single chat keyed by the staff account, with the display name and
		// portrait URL passed along as extras.
		Intent intent=new Intent(mContext,ChatActivity.class);
		intent.putExtra("isSingleChat", "singleChat");
		intent.putExtra("name", listCustomerServices.get(position).getAccount());
		intent.putExtra("singleUserName", listCustomerServices.get(position).getUserName());
		intent.putExtra("imageUrl",listCustomerServices.get(position).getImageUrl());
		mContext.startActivity(intent);
		
	}

}
