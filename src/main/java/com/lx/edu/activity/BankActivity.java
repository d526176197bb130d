/*
 * Lists notifications of the type given by the starting intent and opens one in BankDetailActivity
 * when tapped. onCreate attaches the adapter to the list, reads the type and title extras, and
 * then requests the list. The response callback swaps the received list into the adapter and
 * drives the progress dialog counter inherited from BaseActivity. The adapter renders each item's
 * title and receive time using recycled row views.
 */
package com.lx.edu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.http.ResponseCallback;
import com.lx.edu.bean.NotifyObj;
import com.lx.edu.bean.UserObj;
import com.lx.edu.ui.widget.xlistview.CustomerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankActivity extends BaseActivity {

	@ViewInject(R.id.bank_list)
	private CustomerListView bankList;

	@ViewInject(R.id.title)
	TextView title;

	private String type;

	private String strTitle;

	ListAdapter listAdapter;

	UserObj userObj;

	private String preUrl;

	List<String> childList;

	private String[] contens = {"70 \u521d\u59cb\u5206",
			"2 \u5177\u6709\u826f\u597d\u7684\u5fc3\u91cc\u7d20\u8d28\u4e0e\u8eab\u4f53\u7d20\u8d28\uff0c\u6070\u5f53\u8868\u8fbe\u548c\u63a7\u5236\u81ea\u5df1\u7684\u60c5\u7eea\uff0c\u6bcf\u5b66\u6708\u59562DNB",
			"-1 \u65e0\u6545\u8fdf\u5230\u65e9\u9000\u4e00\u6b21\uff0c\u62631DNB",
			"2 \u73ed\u7ea7\u6708\u8bc4\u6bd4\u83b7\u5f97\u6d41\u52a8\u7ea2\u65d7\uff0c\u6bcf\u540d\u540c\u5b66\u5404\u589e2DNB",
			"1 \u81ea\u89c9\u9075\u5b88\u8bfe\u5802\u7eaa\u5f8b\uff0c\u4e13\u5fc3\u542c\u8bb2\uff0c\u79ef\u6781\u601d\u8003\u3001\u8e0a\u8dc3\u53d1\u8a00\uff0c\u8ba4\u771f\u505a\u597d\u7b14\u8bb0\uff0c\u6bcf\u5b66\u6708\u589e\u52a01DNB",
			"1 \u70ed\u7231\u52b3\u52a8\uff0c\u4e0d\u6015\u810f\uff0c\u4e0d\u6015\u7d2f\uff0c\u80fd\u505a\u7b80\u5355\u7684\u5bb6\u52a1\u6d3b\u6bcf\u5b66\u589e\u52a01DNB"};

	/**
	 * Requests one page of up to 1000 entries, so a single call loads the whole list for this
	 * appId. onPreStart shows the dialog and both success and failure hide it, which keeps the
	 * dialog count balanced. A null list leaves the current rows in place and shows a toast.
	 */
	public void getListData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", type);
		params.put("readType", "0");
		params.put("page", "1");
		params.put("size", "1000");
		ApiClient client = new ApiClient();
		client.request(ApiUrls.getNotifyListUrl(), params,
				new ResponseCallback<List<NotifyObj>>() {
				@Override
				public void onFailure(int code, String message) {
					showToast(message);
					hideProgressBar();
				}

				@Override
				public void onPreStart() {
					showProgressBar("正在加载,请稍后...");
				}

				@Override
				public void onSuccess(List<NotifyObj> list) {
					hideProgressBar();
					if (list != null) {
						listAdapter.setNotifyList(list);
						listAdapter.notifyDataSetChanged();
					} else {
						showToast("数据为空");
					}
				}
			});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		ViewUtils.inject(this);

		// The adapter must exist before getListData runs, because the response callback writes
		// into listAdapter.
		listAdapter = new ListAdapter(this);
		bankList.setAdapter(listAdapter);

		type = getIntent().getStringExtra("type");

		strTitle = getIntent().getStringExtra("title");
		// Without a title extra a default heading is used; the heading shown here is also passed
		// on to the detail screen.
		if (strTitle == null) {
			strTitle = "通知列表";
		}
		title.setText(strTitle);

		bankList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				NotifyObj notify = (NotifyObj) parent
						.getItemAtPosition(position);

				// The item goes as a parcelable extra along with the current title text, which
				// BankDetailActivity reads as typeName.
				Intent intent = new Intent(BankActivity.this,
						BankDetailActivity.class);
				intent.putExtra("notifyObj", notify);
				intent.putExtra("typeName", title.getText().toString());
				startActivity(intent);
			}

		});

		getListData();
	}

	/**
	 * Backed by a list that setNotifyList replaces as a whole; the caller calls
	 * notifyDataSetChanged afterwards.
	 */
	class ListAdapter extends BaseAdapter {

		private List<NotifyObj> notifyList = new ArrayList<NotifyObj>();
		private Context context;

		public ListAdapter(Context paramContext) {
			this.context = paramContext;
		}

		@Override
		public int getCount() {
			return notifyList.size();
		}

		@Override
		public NotifyObj getItem(int position) {
			return notifyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewTag;
			// Rows are inflated once and then reused, and the holder kept in the view tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.item_bank_list, null);
				viewTag = new ViewHolder();

				viewTag.tvTitle = (TextView) convertView
						.findViewById(R.id.item_bank_title);
				viewTag.tvDate = (TextView) convertView
						.findViewById(R.id.item_bank_date);
				convertView.setTag(viewTag);
			} else {
				viewTag = (ViewHolder) convertView.getTag();
			}
			viewTag.tvTitle.setText(this.getItem(position).getTitle());
			viewTag.tvDate.setText(this.getItem(position).getReceiveTime());
			return convertView;
		}

		class ViewHolder {
			TextView tvTitle;

			TextView tvDate;

		}

		/**
		 * Keeps the given list itself, not a copy.
		 */
		public void setNotifyList(List<NotifyObj> notifyList) {
			this.notifyList = notifyList;
		}
	}

}
