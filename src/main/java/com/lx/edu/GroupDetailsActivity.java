/*
 * Shows and edits one chat group. It loads the group's name, description and members from the
 * server, and lets the user add members, rename the group, change its description or leave it,
 * sending each change to the server. getGroupChat saves the loaded name, description and
 * member-list digest, and the confirm button compares the current values against them. Each
 * request shows the loading view and dismisses it in its callbacks. Successful edits update the
 * local group table, broadcast the change and set an activity result before finishing.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lx.edu.bean.BaseClassModel;
import com.lx.edu.bean.DbGroupInfo;
import com.lx.edu.comment.common.ContactGroupOddModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Encrypt;
import com.lx.edu.common.LxEduAlertDialog;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.StaticCommon;
import com.lx.edu.common.StringUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.contacts.MyGridAdapter;
import com.lx.edu.contacts.SelectableContact;
import com.lx.edu.db.LxEduContactDb;
import com.lx.edu.db.LxEduGroupInfoDb;
import com.lx.edu.db.LxEduSettings;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailsActivity extends Activity implements View.OnClickListener {
	private MyGridView gridview  ;
	private MyGridAdapter myGridAdapter;
	private EditText titleEt;
	private EditText descEt;
	/**
	 * Members shown in the grid. getGroupChat replaces this list with the server list, and
	 * onActivityResult appends picked contacts to it.
	 */
	private List<SelectableContact> listSelectContact;
	/**
	 * Contacts returned by the last pick. It stays empty until a pick succeeds, and while empty
	 * the confirm button skips the member-add request.
	 */
	private List<SelectableContact> listSelectContactNews ;
	private String mTitle;
	private String mDesc;
	private String flag;
	private BitmapUtils bitmapUtils;
	private String cachePath;
	private CircularImage Portrait;
	private TranLoading loading;
	private LxEduGroupInfoDb db;
	private SharedPreferencesUtil share;
	private Gson mGson;
	private String mGroupId;
	private Context mContext;
	private TextView nameTV;
	private static final String fileName = "cacheFile";
	protected static final String TAG =  "GroupDetailsActivity";
	/**
	 * Name and description as loaded from the server or the local table, used on confirm to detect
	 * edits.
	 */
	private String mGroupName;
	private String mDescr;
	/**
	 * MD5 digests of the member list's toString, one from the server load and one after a pick;
	 * unequal values mean the list changed.
	 */
	private String oldList;
	private String newList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_details);
		ActivityCollector.getInstance().addActivity(this);
		mContext = this;
		StaticCommon.initImagePortrait(mContext, R.drawable.portrait);
		mGson = new Gson();
		db=new LxEduGroupInfoDb(mContext);
		share = new SharedPreferencesUtil(mContext);
		loading = new TranLoading(mContext);
		Intent intent = getIntent();
		if (intent != null) {
			// The group id is read from preferences, not from the intent; the intent check only
			// decides whether the views are set up.
			mGroupId = PreferenceUtil.readString(mContext, "groupId");
			initView();
		}
	}
	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}

	private void initView() {
		Portrait=(CircularImage)findViewById(R.id.iv_group_detail_portrait);
		gridview=(MyGridView) findViewById(R.id.grid_main);
		listSelectContact=new ArrayList<SelectableContact>();
		listSelectContactNews=new ArrayList<SelectableContact>();
		titleEt=(EditText)findViewById(R.id.group_titile);
		descEt=(EditText)findViewById(R.id.group_summary);
		nameTV=(TextView)findViewById(R.id.tv_group_details_owner);
		nameTV.setText(PreferenceUtil.readString(mContext, "userName"));
		myGridAdapter=new MyGridAdapter(mContext);
	    gridview.setAdapter(myGridAdapter);
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view,
	    			int position, long id) {
	    		Log.d(Rules.LOG, listSelectContact.toString());
	    		// Entries flagged deletable are removed from the grid in place; any other entry
	    		// opens that contact's details by account.
	    		if (listSelectContact.get(position).isCanDelete()) {
	    			listSelectContact.remove(position);
					myGridAdapter.setDatas(listSelectContact);
					myGridAdapter.notifyDataSetChanged();
				}else {
					Intent intent = new Intent();
					intent.setClass(mContext, ContactsDetails.class);
					intent.putExtra("account", listSelectContact.get(position).getAccount());
					mContext.startActivity(intent);
				}
	    	}
	    });
		// Starts the asynchronous load that fills the title, description and member grid.
		queryGroup();
		String photourl = share.getString("imageUrl", "");
		ImageLoader.getInstance().displayImage(photourl, Portrait);
	}


	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Picked contacts are appended, so repeated picks add up; the digest covers the whole
			// combined list so it can be compared with oldList.
			listSelectContactNews=(ArrayList<SelectableContact>) data.getSerializableExtra("listobj");
			listSelectContact.addAll(listSelectContactNews);
			newList = Encrypt.md5(listSelectContact.toString());
			myGridAdapter.setDatas(listSelectContact);
			myGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groups_details_back:
			finish();
			break;
		case R.id.group_details_sure://确认
			// Stays true only if no request is sent, and then the screen closes here; otherwise
			// the request callbacks close it on success.
			boolean noChange = true;
			mTitle=titleEt.getText().toString().trim();
			mDesc=descEt.getText().toString().trim();
			if(StringUtil.isEmpty(mTitle)){
				ViewUtil.shortToast(mContext, getString(R.string.group_create_title));
			}
			else if(StringUtil.isEmpty(mDesc)){
				ViewUtil.shortToast(mContext, getString(R.string.group_create_summary));
			}else {
				// Members are added only after a pick, when the combined list's digest differs
				// from the loaded one and getAddMembers finds entries; picking two new contacts,
				// for example, sends both accounts in one add request.
				if (listSelectContactNews.size()>0) {
					List<SelectableContact> mNewContact = getAddMembers(listSelectContactNews);//比较缺少的联系人
					if (!TextUtils.isEmpty(newList) && !newList.equals(oldList) && mNewContact.size() > 0) {
						noChange = false;
						try {
							addMember(mNewContact);
						}catch (Exception e){}
					}
				}
				mTitle=titleEt.getText().toString().trim();
				mDesc=descEt.getText().toString().trim();
				// Compared against the loaded values, so an unchanged name and description send no
				// modify request; one confirm may send both the add and the modify request.
				if (!mTitle.equals(mGroupName) || !mDesc.equals(mDescr)) {
					noChange = false;
					try {
						modifyGroupInfo(mTitle, mDesc);
					}catch (Exception e){}
				}
				if(noChange){
					finish();
				}
			}
			break;
			case R.id.add_details_contact:   //新加联系人
				Intent selectContect = new Intent(mContext, SelectContactActivity.class);
				Bundle b = new Bundle();
				// Passes the current members to the picker under the same key the result comes
				// back with; onActivityResult does not check request code 0.
				b.putSerializable("listobj", (Serializable) listSelectContact);
				selectContect.putExtras(b);
				Log.d(Rules.LOG, listSelectContact.toString());
				startActivityForResult(selectContect, 0);
				break;
			case R.id.singout_group:
				showDialog();
				break;
			default:
				break;
		}
	}

	private void queryGroup(){
		getGroupChat();
	}

	/**
	 * 获取群组信息
	 */
	private void getGroupChat() {
		loading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupid", mGroupId);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus-hub.example:6869/infocenter/easemob/app/new/gchat/info", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e(Rules.LOG, responseInfo.result);
				ContactGroupOddModel mContactGroupOddModel = mGson. fromJson(responseInfo.result, ContactGroupOddModel.class);
				if(mContactGroupOddModel.getSuccess()){
					// This digest of the server list is the baseline that newList is compared with
					// on confirm.
					oldList = Encrypt.md5(mContactGroupOddModel.getObj().getMembers().toString());
					listSelectContact = mContactGroupOddModel.getObj().getMembers();
					List<SelectableContact> mContactList =mContactGroupOddModel.getObj().getMembers();
					for(int i=0;i<mContactList.size();i++)
					{  //优化群,群里的每个用户存入缓存
						// Each member is written to the local contact table and marked as local.
						LxEduContactDb dbs=new LxEduContactDb(mContext);
						SelectableContact mContact=mContactList.get(i);
						mContact.setIsLocal(1);
						dbs.updateOrInsertContactChat(mContact);
					}
					mGroupName=mContactGroupOddModel.getObj().getGroupName();
					mDescr=mContactGroupOddModel.getObj().getDescription();
					// These values also become the baseline for change detection on confirm.
					titleEt.setText(mGroupName);
					descEt.setText(mDescr);
					myGridAdapter.setDatas(mContactGroupOddModel.getObj().getMembers());
					myGridAdapter.notifyDataSetChanged();
				}
				loading.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Without network only the name and description come from the local group table;
				// the member grid stays empty.
				DbGroupInfo mDbGroupInfo = db.getOddQuery(mGroupId);
				mGroupName = mDbGroupInfo.getGroup_name();
				mDescr = mDbGroupInfo.getDescr();
				titleEt.setText(mDbGroupInfo.getGroup_name());
				descEt.setText(mDbGroupInfo.getDescr());
				ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
				loading.dismiss();
			}
		});
	}


	/**
	 * 退出群组提示Dialog
	 */
	public void showDialog(){
		new LxEduAlertDialog(mContext).builder()
				.setTitle(getString(R.string.dialog_title))
				.setMsg(getString(R.string.sure_quit_group))
				.setPositiveButton(getString(R.string.positive_button), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quitGroupChat() ;
					}
				})
				.setNegativeButton(getString(R.string.negative_button), new View.OnClickListener() {
					// Empty handler: the negative button takes no action of its own.
					@Override
					public void onClick(View v) {
					}
				}).show();
	}


	/**
	 * add the contacts which you chose
	 * @param newMembers
	 */
	private void addMember(List<SelectableContact> newMembers){
		loading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupid", mGroupId);
		StringBuilder sbd = new StringBuilder();
		int len  = newMembers.size();
		// Joins the accounts with commas and no trailing comma, so accounts a, b and c give
		// "a,b,c".
		for (int i = 0 ; i<len;i++){
			String member = newMembers.get(i).getAccount();
			sbd.append(member);
			//不是最后一个加逗号
			if (i<len-1){
				sbd.append(",");
			}
		}
		params.addBodyParameter("members",sbd.toString());
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus-hub.example:6869/infocenter/easemob/app/new/gchat/member/add", params, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d(Rules.LOG, responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A reply with success false shows its msg but still falls through to dismiss
					// and finish. Only a reply that cannot be parsed keeps the screen open, with
					// the network error.
					if (!jsonObject.getBoolean("success")){
						String msg = jsonObject.getString("msg");
						if(msg!=null) {
							ViewUtil.shortToast(mContext, msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loading.dismiss();
					ViewUtil.shortToast(mContext, getString(R.string.error_net));
					return;
				}
				loading.dismiss();
				finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(TAG, "erro:" + msg);
				loading.dismiss();
				ViewUtil.shortToast(mContext, getString(R.string.error_net));
			}
		});
	}


	/**
	 * 退出群组
	 *
	 */
	private void quitGroupChat(){
		loading.show();
		RequestParams params=new RequestParams();
		// The account comes from shared preferences and defaults to an empty string.
		params.addBodyParameter("account", share.getString("account", ""));
		params.addBodyParameter("groupid", mGroupId);
		Log.e(TAG, "groupid:" + mGroupId);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus-hub.example:6869/infocenter/easemob/app/new/gchat/quit", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseClassModel mBaseClassModel=mGson.fromJson(responseInfo.result, BaseClassModel.class);
				if(mBaseClassModel.getSuccess()){
					// On success the group row is deleted by id, and the conversation rows for
					// this group and login account are removed. The list screens are then told
					// through a broadcast and the activity result before finishing.
					DbGroupInfo mDbGroupInfo = new DbGroupInfo();
					mDbGroupInfo.setGroup_id(mGroupId);
					db.deleteGroup(mDbGroupInfo);
					getContentResolver().delete(LxEduSettings.ConversationSettings.CONTENT_URI,
							"conver_id=? and loginaccount=?", new String[] { mGroupId, share.getString("account", "") });
					ViewUtil.shortToast(mContext, getString(R.string.group_singout));
					setQuitBroadcast();
					// The result is set before finish so the calling screen receives it.
					setQuitCallBack();
					finish();
				}else {
					ViewUtil.shortToast(mContext, mBaseClassModel.getMsg());
				}
				loading.dismiss();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				loading.dismiss();
				ViewUtil.shortToast(mContext, getString(R.string.error_net));
			}
		});
	}


	/**
	 * 修改群组信息
	 * @param title
	 * @param desc
	 */
	private void modifyGroupInfo(final String title,final String desc){
		loading.show();
		RequestParams params=new RequestParams();
		params.addBodyParameter("groupid", mGroupId);
		params.addBodyParameter("groupname",title);
		params.addBodyParameter("desc",desc);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, "http://api.campus-hub.example:6869/infocenter/easemob/app/new/gchat/info/modify", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d(Rules.LOG, responseInfo.result);
				BaseClassModel mBaseClassModel=mGson.fromJson(responseInfo.result, BaseClassModel.class);
				if(mBaseClassModel.getSuccess()){
					DbGroupInfo mDbGroupInfo = new DbGroupInfo();
					mDbGroupInfo.setGroup_id(mGroupId);
					mDbGroupInfo.setDescr(desc);
					mDbGroupInfo.setGroup_name(title);
					// Preferences, broadcast, result and finish run only when the local update
					// changed at least one row; with a count of 0 the screen stays open after the
					// loading view is dismissed.
					int count = db.updateGroup(mDbGroupInfo);
					StaticCommon.setEMMessage(mGroupId,title,desc);  //设置聊天信息里对应的群组名
					if (count > 0 ){
						PreferenceUtil.write(mContext,"groupTitle",title);
						PreferenceUtil.write(mContext,"groupDesc",desc);
						setBroadcast(title, desc); //群组界面显示修改后的群组名
						setCallBack(title);        //聊天主界面显示修改后的群组名
						finish();
					}
				}else {
					ViewUtil.shortToast(mContext, mBaseClassModel.getMsg());
				}
				loading.dismiss();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loading.dismiss();
				ViewUtil.shortToast(mContext, getString(R.string.error_net));
			}
		});
	}


	/**
	 * Returns each current member whose hashCode equals that of some entry in the given list, in
	 * current-list order; a member matching two given entries is added twice. onActivityResult
	 * appends the picked contacts to the current list, so each picked entry matches itself.
	 */
	public List<SelectableContact> getAddMembers(List<SelectableContact> listSelectContactNews) {
		int mCount=listSelectContact.size();
		List<SelectableContact> listCreateGroupsNews = new ArrayList<SelectableContact>();
		for(int i=0;i<mCount;i++)
		{
			int mCounts=listSelectContact.get(i).hashCode();
			for(int j=0;j<listSelectContactNews.size();j++)
			{
				if(mCounts==listSelectContactNews.get(j).hashCode()) {
					listCreateGroupsNews.add(listSelectContact.get(i));
				}
			}
		}
		return listCreateGroupsNews;
	}

	/**
	 * 刷新群组列表中title
	 * @param title
	 * @param desc
	 */
	private void setBroadcast(String title,String desc){
		Intent intent = new Intent();
		intent.setAction("com.lx.edu.news.updategroup");
		intent.putExtra("converid", mGroupId);
		intent.putExtra("title", title);
		intent.putExtra("summary", desc);
		// The current time in milliseconds, sent as a string.
		intent.putExtra("refreshTime", String.valueOf(System.currentTimeMillis()));
		sendBroadcast(intent);
	}

	/**
	 * 已退出的群组，发广播
	 */
	private void setQuitBroadcast(){
		Intent intent = new Intent();
		intent.setAction("com.lx.edu.news.outgroup");
		intent.putExtra("converid", mGroupId);
		sendBroadcast(intent);
	}

	/**
	 * 刷新群组聊天界面中title
	 * @param title
	 */
	private void setCallBack(String title){
		Intent data = new Intent();
		data.putExtra("changeGroupDetail", "confirmchangeGroupDetail");
		data.putExtra("groupTitle", title);
		// Both callback methods put the same changeGroupDetail marker; the caller receives the
		// last setResult made before finish.
		setResult(RESULT_OK, data);
	}

	/**
	 * 已退出的群组，定义标志让群组列表刷新退出的群组
	 */
	private void setQuitCallBack() {
		Intent data = new Intent();
		data.putExtra("changeGroupDetail", "confirmchangeGroupDetail");
		// This extra marks a group the user left, as opposed to one that was renamed.
		data.putExtra("quitGroupRefresh", "quitGroupRefresh");
		setResult(RESULT_OK, data);
	}
}
