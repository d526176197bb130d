/*
 * Shows one contact that the launching Intent passes as the Parcelable "contact" extra, fills the
 * labels from it, and offers actions on it. The actions are a friend add or delete request through
 * ApiClient, calling or texting the mobile number through system intents, and opening a chat when
 * ChatManager reports a login. onCreate must read the contact before fullData runs, and every
 * click handler dereferences the same contact field.
 */
package com.lx.edu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.ChatActivity;
import com.lx.edu.R;
import com.lx.edu.chat.data.MessageBizOperateType;
import com.lx.edu.chat.data.MessageOwner;
import com.lx.edu.chat.service.ChatManager;
import com.lx.edu.common.StringUtil;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.http.ResponseCallback;
import com.lx.edu.model.BaseContact;

import java.util.HashMap;
import java.util.Map;

public class ContactDetailActivity extends BaseActivity {
	@ViewInject(R.id.contact_name)
	private TextView contact_name;
	@ViewInject(R.id.contact_partner)
	private TextView contact_partner;
	@ViewInject(R.id.phone)
	private TextView phone;
	/**
	 * 移动电话
	 */
	@ViewInject(R.id.mobile)
	private TextView mobile;
	@ViewInject(R.id.e_mail)
	private TextView e_mail;
	@ViewInject(R.id.note)
	private TextView note;
	@ViewInject(R.id.work_address)
	private TextView work_address;
	/**
	 * head icon
	 */
	@ViewInject(R.id.contact_head)
	private ImageView contact_head;
	@ViewInject(R.id.send_message)
	private TextView send_message;
	@ViewInject(R.id.add_friend)
	TextView add_friend;
	@ViewInject(R.id.call_mobile_btn)
	private ImageView call_mobile_btn;
	@ViewInject(R.id.msg_mobile_btn)
	private ImageView msg_mobile_btn;
	@ViewInject(R.id.call_phone_btn)
	private ImageView call_phone_btn;
	@ViewInject(R.id.mobile_layout)
	private RelativeLayout mobile_layout;
	@ViewInject(R.id.phone_layout)
	private RelativeLayout phone_layout;

	/**
	 * Set once in onCreate from the Intent and shared by all handlers; add_friend changes its
	 * friend flag after a successful delete.
	 */
	BaseContact contact;

	/**
	 * An empty mobile number shows the placeholder text and hides both the call and SMS buttons.
	 * Email, note and landline always show the placeholder, and the landline call button is always
	 * hidden, so callPhone cannot be reached from this screen.
	 */
	private void fullData() {
		contact_name.setText(contact.getUserName());
		if (StringUtil.isEmpty(contact.getMobile())) {
			mobile.setText("无");
			call_mobile_btn.setVisibility(View.GONE);
			msg_mobile_btn.setVisibility(View.GONE);
		} else {
			mobile.setText(contact.getMobile());
		}
		e_mail.setText("无");
		note.setText("无");
		call_phone_btn.setVisibility(View.GONE);
		phone.setText("无");
		if (StringUtil.isEmpty(contact.getAddress())) {
			work_address.setText("无");
		} else {
			work_address.setText(contact.getAddress());
		}
		ApiClient.displayImage(contact.getImage(), contact_head);
	}

	@OnClick(R.id.add_friend)
	public void add_friend(View v) {
		Map<String, Object> params = new HashMap<String, Object>();
		// optType "2" asks the server to remove an existing friend and "0" asks to add one; the
		// choice depends on the flag at the moment of the click.
		params.put("destId", contact.getUserId());
		if (contact.isIsFriend()) {
			params.put("optType", "2");
		} else {
			params.put("optType", "0");
		}
		new ApiClient().request(ApiUrls.getFriendOperateUrl(), params,
				new ResponseCallback<String>() {
					@Override
					public void onFailure(int code, String msg) {
						showToast(msg);
						hideProgressBar();
					}

					@Override
					public void onPreStart() {
						showProgressBar("正在提交...");
					}

					@Override
					public void onSuccess(String t) {
						// Only the delete path changes local state, resetting the button label and
						// the flag. An add request only shows a toast and leaves both unchanged.
						if (contact.isIsFriend()) {
							showToast("删除成功");
							add_friend.setText("添加好友");
							contact.setIsFriend(false);
						} else
							showToast("申请成功");
						hideProgressBar();
					}
				});
	}

	/***
	 * 手机
	 */
	@OnClick(R.id.call_mobile_btn)
	public void callMobile(View v) {

		// ACTION_CALL places the call directly instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		if (StringUtil.isEmpty(contact.getMobile()))
			showToast("无效手机号码.");
		else
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + contact.getMobile())));
	}

	/***
	 * 电话
	 */
	@OnClick(R.id.call_phone_btn)
	public void callPhone(View v) {
	}

	/***
	 * 短信
	 */
	@OnClick(R.id.msg_mobile_btn)
	public void msgMobile(View v) {

		// ACTION_SENDTO with an "smsto:" URI opens a messaging app addressed to the number.
		if (StringUtil.isEmpty(contact.getMobile()))
			showToast("无效手机号码.");
		else
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri
					.parse("smsto:" + contact.getMobile())));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		ViewUtils.inject(this);
		// The launcher must supply the "contact" extra, because the next line dereferences it.
		contact = (BaseContact) getIntent().getParcelableExtra("contact");
		// The button label mirrors the current friendship, and add_friend switches it back after a
		// deletion.
		if (contact.isIsFriend()) {
			add_friend.setText("删除好友");
		} else {
			add_friend.setText("添加好友");
		}
		fullData();
	}

	@OnClick(R.id.send_message)
	public void send_message(View v) {
		// Chat needs a logged-in chat service; otherwise the user only gets a toast.
		if (ChatManager.isLoggedIn())
		{
			Intent intent = new Intent(this, ChatActivity.class);
			// The chat screen receives the contact as a MessageOwner (id, name, image) together
			// with the chat type's source number prefix.
			intent.putExtra("messageOwner", new MessageOwner(contact.getUserId(), contact.getUserName()
					, contact.getImage()));
			intent.putExtra("messageType", MessageBizOperateType.chat.getSourceNumberPrefix());
			startActivity(intent);
		} else
		{
			showToast("聊天服务器未成功登录,请尝试注销后重新登录.");
		}
	}
}
