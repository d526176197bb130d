/*
 * Lets the user create a chat group from a title, a summary and a grid of chosen members. Members
 * are picked in SelectContactActivity: the current list goes out as a serializable extra, and the
 * returned list is appended to listSelectContact, which also backs the grid adapter. On confirm,
 * both text fields are checked, then the group name, description, owner account and comma-joined
 * member accounts are posted to the server. A successful response stores the returned group id,
 * sends a new-group broadcast, returns RESULT_OK with a marker extra and closes the screen.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ContactGroupAddModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.contacts.MyGridAdapter;
import com.lx.edu.contacts.SelectableContact;
import com.lx.edu.db.LxEduGroupInfoDb;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群组
 */
public class CreateGroupsActivity extends Activity implements View.OnClickListener {
	private CircularImage Portrait;
	private BitmapUtils bitmapUtils;
	private MyGridAdapter myGridAdapter;
	private MyGridView gridview;
	private String mAccount;

	private EditText groupTitle;

	private EditText groupSummary;

	private TextView tvName;

	private TranLoading loading;
	private Context mContext;

	private static final String TAG = "CreateGroupsActivity";
	/**
	 * The adapter receives this same list through setDatas, and grid positions index straight into
	 * it.
	 */
	private ArrayList<SelectableContact> listSelectContact;

	private Gson mGson;
	private LxEduGroupInfoDb db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_create_groups);
		mContext = this;
		loading = new TranLoading(mContext);
		db = new LxEduGroupInfoDb(mContext);
		mGson = new Gson();
		listSelectContact = new ArrayList<SelectableContact>();
		init();
	}

	private void init() {
		tvName = (TextView) findViewById(R.id.create_group_name);
		tvName.setText(PreferenceUtil.readString(mContext, "userName"));
		Portrait = (CircularImage) findViewById(R.id.iv_group_portrait);
		gridview = (MyGridView) findViewById(R.id.grid_main);
		groupTitle = (EditText) findViewById(R.id.group_titile);
		groupSummary = (EditText) findViewById(R.id.group_summary);
		myGridAdapter = new MyGridAdapter(mContext);
		gridview.setAdapter(myGridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 可删除则移除，否则查看联系人详情
				if (listSelectContact.get(arg2).isCanDelete()) {
					listSelectContact.remove(arg2);
					myGridAdapter.setDatas(listSelectContact);
					myGridAdapter.notifyDataSetChanged();
				} else {
					Intent intent = new Intent();
					intent.setClass(mContext, ContactsDetails.class);
					intent.putExtra("account", listSelectContact.get(arg2)
							.getAccount());
					mContext.startActivity(intent);
				}
			}
		});
		// Sent as the group's "owner" parameter in createGroup.
		mAccount = PreferenceUtil.readString(mContext, "account");
		String photourl = PreferenceUtil.readString(mContext, "imageUrl");
		// Shows the logged-in user's portrait from the stored "imageUrl" preference.
		ImageLoader.getInstance().displayImage(photourl, Portrait);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_groups_back:// 返回
			finish();
			break;
		case R.id.add_group_sure:// 添加群组
			// The dialog is shown before validation, so each early return below must dismiss it.
			loading.show();
			// This preference is written even when validation then fails.
			PreferenceUtil.write(mContext, "groupAddSure", "groupAddSure");
			if (TextUtils.isEmpty(groupTitle.getText().toString()))// 群组名称为空
			{
				ViewUtil.shortToast(mContext, getString(R.string.group_create_title));
				loading.dismiss();
				return;
			}
			if (TextUtils.isEmpty(groupSummary.getText().toString()))// 群组简介为空
			{
				ViewUtil.shortToast(mContext, getString(R.string.group_create_summary));
				loading.dismiss();
				return;
			}
			createGroup();
			break;

		case R.id.add_contact:// +号图标
			Intent selectContect = new Intent(mContext,
					SelectContactActivity.class);
			Bundle b = new Bundle();
			// The same "listobj" key is read back from the result in onActivityResult.
			b.putSerializable("listobj", listSelectContact);
			selectContect.putExtras(b);
			startActivityForResult(selectContect, 0);
			break;
		}
	}

	/**
	 * 接收SelectContactActivity返回的联系人列表
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing, and requestCode is not checked.
		if (resultCode == RESULT_OK) {
			List<SelectableContact> list = (ArrayList<SelectableContact>) data
					.getSerializableExtra("listobj");
			// The returned contacts are appended without removing duplicates.
			listSelectContact.addAll(list);
			myGridAdapter.setDatas(listSelectContact);
			myGridAdapter.notifyDataSetChanged();
		}
	}

	private void createGroup() {
		// Members are taken from the adapter's getSelectedMembers, not from listSelectContact
		// directly.
		List<SelectableContact> selectedMembers = myGridAdapter
				.getSelectedMembers();
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupname", groupTitle.getText().toString());
		params.addBodyParameter("desc", groupSummary.getText().toString());
		params.addBodyParameter("owner", mAccount);

		// With no selected members, the "members" parameter is left out entirely.
		if (selectedMembers != null && selectedMembers.size() > 0) {
			StringBuilder sbd = new StringBuilder();
			int len = selectedMembers.size();
			// The separator is added only while i < len-1, so accounts a, b and c give "a,b,c"
			// with no trailing comma.
			for (int i = 0; i < len; i++) {
				String member = selectedMembers.get(i).getAccount();
				sbd.append(member);
				if(i<len-1){
					sbd.append(",");
				}
			}
			params.addBodyParameter("members", sbd.toString());
		}

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.service.example:6869/infocenter/easemob/app/new/gchat/create",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response's success flag decides the outcome, and its obj field
						// carries the new group id.
						ContactGroupAddModel mContactGroupAddModel = mGson
								.fromJson(responseInfo.result,
										ContactGroupAddModel.class);
						if (mContactGroupAddModel.getSuccess()) {
							PreferenceUtil.write(mContext, "groupId",
									mContactGroupAddModel.getObj());
							saveData(mContactGroupAddModel.getObj());
							Intent intent = new Intent();
							// The caller can check the "createGroup" extra for
							// "confirmCreateGroup" to know a group was made.
							setResult(RESULT_OK, intent.putExtra(
									"createGroup", "confirmCreateGroup"));
							ViewUtil.shortToast(mContext, getString(R.string.create_group_success));
							finish();
						} else {
							ViewUtil.shortToast(mContext, mContactGroupAddModel.getMsg());
						}
						// Still runs after finish(), because finish does not end the current
						// method.
						loading.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext, getString(R.string.error_net));
						loading.dismiss();
					}
				});
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
	/**
	 * 发送新建群组的广播
	 */
	private void saveData(String groupId) {
		// Writes nothing locally; it only broadcasts the new group's title, summary, id, creation
		// time in milliseconds, a notice type of 1 and a news count of 0.
		Intent intent = new Intent();
		intent.putExtra("noticeType", 1);
		intent.setAction("com.lx.edu.news.creatgroup");
		intent.putExtra("title", groupTitle.getText().toString());
		intent.putExtra("summary", groupSummary.getText().toString());
		intent.putExtra("converid", groupId);
		intent.putExtra("createTime", System.currentTimeMillis());
		intent.putExtra("newsCount", 0);
		sendBroadcast(intent);
	}
}
