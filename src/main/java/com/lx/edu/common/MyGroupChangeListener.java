/*
 * Reacts to chat group invitations by fetching the group's description from a server, recording
 * the group as a conversation row and broadcasting it to the rest of the app. Only
 * onInvitationReceived does any work; the other callbacks have empty bodies. The flow is
 * onInvitationReceived, then getGroupInfoFromNet, whose asynchronous success callback stores the
 * description in the summary field and calls saveData. saveData reads summary and the sp helper
 * that onInvitationReceived created, so it depends on that method having run first.
 */
package com.lx.edu.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.GroupChangeListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.db.LxEduSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupChangeListener implements GroupChangeListener {

	/**
	 * Description from the most recent successful group-info response. It is written on the HTTP
	 * callback and read by saveData, so it is shared state between calls.
	 */
	private String summary;
	/**
	 * Created in onInvitationReceived, not in the constructor; saveData uses it and so relies on
	 * that order.
	 */
	private SharedPreferencesUtil sp;
	private Context mContext;

	public MyGroupChangeListener(Context context) {
		mContext = context;
	}

	@Override
	public void onInvitationReceived(String groupId, String groupName,
			String inviter, String reason) {
		sp = new SharedPreferencesUtil(mContext);
		String account = sp.getString("account", "");
		// Skips invitations that the logged-in account sent itself; with no stored account, the
		// empty default is compared instead.
		if (!account.equals(inviter)) {
			getGroupInfoFromNet(groupId, groupName);
		}
	}

	@Override
	public void onInvitationAccpted(String groupId, String inviter,
			String reason) {

	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee,
			String reason) {

	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {

	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {

	}

	@Override
	public void onApplicationReceived(String groupId, String groupName,
			String applyer, String reason) {

	}

	@Override
	public void onApplicationAccept(String groupId, String groupName,
			String accepter) {

	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName,
			String decliner, String reason) {

	}

	private void saveData(String groupId, String groupName) {
		ContentValues values = new ContentValues();
		values.put("title", groupName);
		values.put("summary", summary);

		ContentResolver cr = mContext.getContentResolver();
		String loginAccount = sp.getString("account", "");
		// Tries an update first, matching both the group id and the login account, so each account
		// keeps its own row for the same group.
		int updateCnt = cr.update(LxEduSettings.ConversationSettings.CONTENT_URI, values,
				"conver_id=? and loginaccount=?",
				new String[] { groupId, loginAccount });

		// No row matched, so the same title and summary are inserted along with the fields a new
		// row needs: type 1, zero unread count, the current time and the account.
		if (updateCnt <= 0) {
			values.put("type", 1);
			values.put("conver_id", groupId);
			values.put("cnt_new_msg", 0);
			values.put("refresh_time",
					System.currentTimeMillis());
			values.put("loginaccount", loginAccount);
			cr.insert(LxEduSettings.ConversationSettings.CONTENT_URI, values);
		}

		// The broadcast is sent whether the row was updated or inserted, and it always reports a
		// news count of 0.
		Intent intent = new Intent();
		intent.putExtra("noticeType", 1);
		intent.setAction("com.lx.edu.news.creatgroup");
		intent.putExtra("title", groupName);
		intent.putExtra("summary", summary);
		intent.putExtra("createTime", System.currentTimeMillis());
		intent.putExtra("newsCount", 0);
		intent.putExtra("converid", groupId);
		mContext.sendBroadcast(intent);

	}

	private void getGroupInfoFromNet(final String groupId,final String groupName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupid", groupId);

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = "http://app.example:6869/infocenter/easemob/app/new/gchat/info";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsObj = new JSONObject(responseInfo.result);
					JSONObject conObject = jsObj.getJSONObject("obj");
					// getJSONObject or getString throws JSONException if obj or description is
					// missing, and then nothing is saved or broadcast.
					summary = conObject.getString("description");

					saveData(groupId, groupName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request leaves the group unrecorded and sends no broadcast.
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
}
