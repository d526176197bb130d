/*
 * Shows one contact's details for the account passed in the "account" intent extra, and lets the
 * user star the contact, send an SMS, call or open a chat. It first looks the contact up in the
 * local contact database with isExixt, which fills the fields as a side effect. If no row is
 * found, it fetches the contact from the server instead. Either path ends in init, which only
 * copies the fields into the views. Starring writes to the database at once, and onDestroy
 * compares the final and starting friend state to decide whether to write again and send a change
 * broadcast.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.db.LxEduContactDb;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录 详情界面
 */
public class ContactsDetails extends Activity implements View.OnClickListener {
	/**
	 * Used as the log tag for the server response in getDataFromNet.
	 */
	public static String TAG = "ContactsDetails";

	private Context mContext;

	private TextView tvContactsName, tvContactsIdRemark, tvPhone, tvRemark;

	private ImageView addFriend;

	/**
	 * Set only by isExixt from a database row or by the network callback; init reads them but
	 * never assigns them.
	 */
	private String userName, idRemark, remark, account, imageUrl, mobile,
			userId;
	private int userType;
	// 当前好友关系和旧的好友关系
	private boolean isFriend = false, oldFriendship = false;

	private SharedPreferencesUtil sp;

	private CircularImage Portrait;
	private LxEduContactDb db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_contacts_details);
		mContext = this;
		db = new LxEduContactDb(mContext);
		sp = new SharedPreferencesUtil(mContext);
		account = getIntent().getStringExtra("account");
		// isExixt loads the fields and the friend flags, so it must run before init reads them.
		if (isExixt(account)) {// 检查数据库中是否存在该联系人
			init();
		} else {
			// On this path isFriend and oldFriendship both stay false until the user stars the
			// contact.
			getDataFromNet(account);
		}
	}

	private void init() {
		tvContactsName = (TextView) findViewById(R.id.contacts_details_name);
		tvContactsIdRemark = (TextView) findViewById(R.id.contacts_details_idremark);
		tvContactsName.setText(userName);
		tvContactsIdRemark.setText(idRemark);

		tvPhone = (TextView) findViewById(R.id.contacts_detatils_phone);
		tvPhone.setText(mobile);

		tvRemark = (TextView) findViewById(R.id.contacts_details_remark);
		tvRemark.setText(remark);
		Portrait = (CircularImage) findViewById(R.id.contents_details_portraits);
		addFriend = (ImageView) findViewById(R.id.add_friend);
		// Only the starred state changes the icon; otherwise the layout's default drawable stays.
		if (isFriend) {
			addFriend.setBackgroundResource(R.drawable.p_favorites_selected);
			isFriend = true;
		}
		// An empty or null URL shows the built-in portrait instead of calling the image loader.
		if (TextUtils.isEmpty(imageUrl)) {
			Portrait.setBackgroundResource(R.drawable.portrait);
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, Portrait);
		}
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		// 旧的好友关系和新的好友关系
		if (isFriend != oldFriendship) {
			// 如果关系发生变化 更改数据库
			Intent intent = new Intent();
			intent.setAction("com.lx.edu.friend.change");
			// Runs only when the state differs from the value read at load, so starring and then
			// unstarring ends with no write and no broadcast; the value stored is 1 for friend and
			// 0 otherwise.
			db.updateFriend(account, isFriend ? 1 : 0);
			sendBroadcast(intent);
		}
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contacts_details_back:// 返回
			finish();
			break;
		case R.id.add_friend:
			// userId is set only when a database row was read or the server response reached the
			// "userId" key.
			if (userId == null) {// 未取到联系人信息，不能收藏
				break;
			}
			if (isFriend) {// 是好友
				changeFriendship(account, false);// 删除好友
				addFriend
						.setBackgroundResource(R.drawable.p_favorites_normal);
				Toast.makeText(mContext, "删除好友成功", Toast.LENGTH_SHORT).show();
			} else {// 不是好友
				// Inserts the contact first when it came from the network, so that a row exists
				// before changeFriendship updates it.
				if (!isExixt(account)) {// 数据库中不存在该联系人
					db.insertContact(userType, imageUrl, userId, userName, account,
							mobile, remark, idRemark);// 加入数据库
				}
				changeFriendship(account, true);// 添加好友
				addFriend.setBackgroundResource(R.drawable.p_favorites_selected);
				Toast.makeText(mContext, "添加好友成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.send_sms:// 发送短信
			Uri sms = Uri.parse("smsto:" + mobile);
			Intent intent = new Intent(Intent.ACTION_SENDTO, sms);
			startActivity(intent);
			break;
		case R.id.tell_phone:// 拨打电话
			String number = mobile;
			// ACTION_CALL places the call directly rather than opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			Intent tell = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			startActivity(tell);
			break;
		case R.id.contact_chat:// 聊天
			// The chat screen is keyed by the contact's account; the display name and portrait URL
			// go along for its header.
			Intent chat = new Intent(mContext, ChatActivity.class);
			chat.putExtra("isSingleChat", "singleChat");
			chat.putExtra("name", account);
			chat.putExtra("singleUserName", userName);
			chat.putExtra("imageUrl", imageUrl);
			Log.d("test", "account:" + account);
			startActivity(chat);
			break;
		}
	}

	/**
	 * 判断该联系人是否已存在
	 *
	 * @param account
	 *            目标联系人账号
	 * @return t：已存在 f：不存在
	 */

	private boolean isExixt(String account) {
		// The query matches the target account together with the logged-in user's account from
		// preferences (default ""), and only the first matching row is read.
		boolean exixt = false;
		Cursor cursor = db.getQuery(account, sp.getString("account", ""));
		if (cursor.moveToNext()) {
			int is_friend = cursor.getInt(cursor.getColumnIndex("is_friend"));
			userId = cursor.getString(cursor.getColumnIndex("user_id"));
			imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
			mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			userType = Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("user_type")));
			if (userType == Constant.USER_TYPE_PARENT) {// 用户类型为3时名称与身份备注互换
				userName = cursor.getString(cursor.getColumnIndex("id_remark"));
				idRemark = cursor.getString(cursor.getColumnIndex("username"));
			} else {
				userName = cursor.getString(cursor.getColumnIndex("username"));
				idRemark = cursor.getString(cursor.getColumnIndex("id_remark"));
			}
			remark = cursor.getString(cursor.getColumnIndex("remark"));
			exixt = true;
			// Only the value 1 counts as a friend; any other value means not starred. The starting
			// state is recorded so that onDestroy can detect a change.
			isFriend = 1 == is_friend ? true : false;
			oldFriendship = isFriend;
		}
		// The cursor is closed whether or not a row matched.
		cursor.close();
		return exixt;
	}

	/**
	 * 更改好友关系
	 *
	 * @param account
	 *            目标联系人账号
	 * @param friendType
	 *            是否为好友
	 * @return 是否成功
	 */
	private boolean changeFriendship(String account, Boolean friendType) {
		// Updates the in-memory flag first, which onDestroy later compares, then writes the row
		// for this owner; it returns true without checking the database result.
		isFriend = friendType;
		db.updateContact(account, sp.getString("account", ""), friendType);
		return true;
	}

	/**
	 * 从网络获取数据
	 */
	private void getDataFromNet(String acount) {
		// The loading dialog is dismissed on every callback path: success, JSON error and network
		// failure.
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", acount);
		// The token defaults to a single space, not an empty string, when none is stored.
		params.addBodyParameter("token", sp.getString("token", " "));
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.service.example:6869/infocenter/sys/user/new/queryby/account",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, responseInfo.result);
						try {
							// The response must wrap the contact in an "obj" object. A missing key
							// throws JSONException, and the catch still calls init with whatever
							// fields were set before the throw.
							JSONObject conObject = new JSONObject(
									responseInfo.result).getJSONObject("obj");
							userId = conObject.getString("userId");
							// The account is replaced by the server's value, and later database
							// writes and the chat intent use it.
							account = conObject.getString("account");
							userType = conObject.getInt("userType");
							imageUrl = conObject.getString("imageUrl");
							mobile = conObject.getString("mobile");
							if (userType == Constant.USER_TYPE_PARENT) {
								userName = conObject.getString("idRemark");
								idRemark = conObject.getString("userName");
							} else {
								userName = conObject.getString("userName");
								idRemark = conObject.getString("idRemark");
							}
							remark = conObject.getString("remark");
							init();
							loading.dismiss();
						} catch (JSONException e1) {
							loading.dismiss();
							e1.printStackTrace();
							init();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loading.dismiss();
						// Falls back to the local lookup and ignores its result, so init shows
						// database values if a row exists and nulls otherwise.
						isExixt(account);
						init();
						ViewUtil.shortToast(mContext,
								getString(R.string.error_net));
					}
				});
	}

}
