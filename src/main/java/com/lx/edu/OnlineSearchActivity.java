/*
 * Searches contacts on the server by keyword and lets the user pick some to return to the caller.
 * onCreate builds the list and adapter, then turns the contacts passed in the listoneline extra
 * into an array of their accounts. Each tap on the search button clears the results, shows a
 * loading overlay and calls getData. The POST response fills selectOnlinSerch with matches whose
 * accounts are not in that array. The adapter tracks the selected rows, and the confirm branch of
 * onClick returns them under listOnlineObj with RESULT_OK, or shows a hint when none is selected.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.contacts.OnlineSearchAdapter;
import com.lx.edu.contacts.SelectableContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线联系人的搜索界面
 */
public class OnlineSearchActivity extends Activity implements OnClickListener {
	protected static final String TAG = "OnlineSearchActivity";
	private EditText etContent;
	private TextView tvSearch;
	private Context mContext;
	private ListView mListView;
	/**
	 * Accounts of the contacts the caller already has; any search hit with one of these accounts
	 * is left out.
	 */
	private String[] mArrayOnline;
	private OnlineSearchAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; it is changed in place, so the adapter shows new rows
	 * after notifyDataSetChanged.
	 */
	private List<SelectableContact> selectOnlinSerch;
	private SharedPreferencesUtil share;
	private TranLoading loading;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_select_contact);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		share=new SharedPreferencesUtil(mContext);
		loading = new TranLoading(mContext);

		init();
		@SuppressWarnings("unchecked")
		List<SelectableContact> listOnline = (List<SelectableContact>)getIntent().getSerializableExtra("listoneline");
		// Computed once here; getData checks every result against this array.
		mArrayOnline = setChildInfo(listOnline);
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void init() {
		selectOnlinSerch = new ArrayList<SelectableContact>();
		etContent = (EditText) findViewById(R.id.et_search);
		tvSearch = (TextView) findViewById(R.id.online_search);
		mListView = (ListView) findViewById(R.id.onlin_search_listview);
		mAdapter = new OnlineSearchAdapter(selectOnlinSerch,mContext);
		mListView.setAdapter(mAdapter);
		// The adapter is also the list's item click listener.
		mListView.setOnItemClickListener(mAdapter);
		
		tvSearch.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Old results disappear before the request is sent, so a failed search leaves the
				// list empty.
				selectOnlinSerch.clear();//清除集合
				mAdapter.notifyDataSetChanged();
				loading.show();
				getData();
			}
		});
	}
	/**
	 * 获取输入后的查询数据结果
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", share.getString("token", ""));
		// The keyword is trimmed before sending; an empty keyword is still posted.
		params.addBodyParameter("key", etContent.getText().toString().trim());//需要搜索的关键字
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
	      http.send(HttpRequest.HttpMethod.POST, "http://app.example:6869/infocenter/sys/user/new/queryby/key",params,
	    		  new RequestCallBack<String>() {
	    		  @Override
	    		  public void onSuccess(ResponseInfo<String> responseInfo) {
	    			  Log.e(TAG, responseInfo.result);
	    			  JSONObject object = null;
	    			  // A missing obj array or a missing field on any entry throws JSONException,
	    			  // which skips the remaining entries and the adapter refresh; the overlay is
	    			  // still dismissed after the catch.
	    			  try {
						object = new JSONObject(responseInfo.result);
						JSONArray array = object.getJSONArray("obj") ; 
						if(array.length()>0){
							String userId;
							String imageUrl;
							String userName;
							String account;
							String idRemark;
							int userType;
							for (int i = 0; i < array.length(); i++) {
								JSONObject ob = array.getJSONObject(i);
								userType=ob.getInt("userType") ;
								// Entries whose userType is 2 are dropped before any other field
								// is read.
								if (2!=userType) {
									userId=ob.getString("userId") ;
									imageUrl=ob.getString("imageUrl") ;
									userName=ob.getString("userName") ;
									account=ob.getString("account") ;
									idRemark=ob.getString("idRemark") ;
									// 已在列表中的联系人不再添加
									if(!Arrays.asList(mArrayOnline).contains(account)){
										SelectableContact onlinSearch=new SelectableContact();
										onlinSearch.setUserId(userId);
										onlinSearch.setImageUrl(imageUrl);
										onlinSearch.setUserName(userName);
										onlinSearch.setAccount(account);
										onlinSearch.setIdRemark(idRemark);
										onlinSearch.setUserType(userType);
										onlinSearch.setMobile(ob.getString("mobile"));
										selectOnlinSerch.add(onlinSearch);
									}
								}
							}
							// The adapter is refreshed only when the response array had at least
							// one entry.
							mAdapter.notifyDataSetChanged();
						}
						Log.d(TAG, responseInfo.result);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
						// Runs whether parsing succeeded or threw, so the overlay is closed on
						// every success callback.
						loading.dismiss();
	    		  }

	    		  @Override
	    		  public void onFailure(HttpException error, String msg) {
	    			  loading.dismiss();
	    			  ViewUtil.shortToast(mContext, getString(R.string.error_net));
	    		  }
	      });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_search_back:
			finish();
			break;
		case R.id.online_select_sure://在线联系人确定
			List<SelectableContact> selected = mAdapter.getSelectedMembers();
			if (selected.size()>0) {
				// The selected rows replace the result list before it is packed as a Serializable
				// extra.
				selectOnlinSerch = selected; //有选中
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK,intent.putExtra("listOnlineObj", (Serializable)selectOnlinSerch));
				finish();
			}else{
				ViewUtil.shortToast(mContext,getString(R.string.select_contact_none_hint));	
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps each contact to its account, keeping order; an empty list gives an empty array.
	 */
	private String[] setChildInfo(List<SelectableContact> mList) {
		String[] childName = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			childName[i] = mList.get(i).getAccount();
		}
		return childName;
	}
}
