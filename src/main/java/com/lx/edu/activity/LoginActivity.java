/*
 * Signs a user in through two server calls and then a chat login. Pressing the sign-in button runs
 * preLogin, which checks the fields and asks the server which roles the account holds. One role
 * goes straight to login; several open selectUserRole, which calls login with the picked role.
 * login stores the returned user in AppContext, the local database and preferences, then calls
 * loginMyChat, which opens MainActivity and closes this screen whether the chat login succeeds or
 * fails.
 */
package com.lx.edu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lx.common.util.PreferenceUtils;
import com.lx.common.util.StringUtils;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.net.ApiClient;
import com.lx.edu.net.ApiUrls;
import com.lx.edu.net.ResponseCallback;
import com.lx.edu.chat.core.ChatCallback;
import com.lx.edu.chat.core.ChatManager;
import com.lx.edu.chat.core.PasswordHasher;
import com.lx.edu.model.Children;
import com.lx.edu.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.setting_btn)
	private Button settingBtn;
	/**
	 * Its selected state, not its checked state, is what login reads; onCheckedChanged keeps the
	 * two equal.
	 */
	@ViewInject(R.id.save_pwd_cbox)
	CheckBox save_pwd_cbox;
	@ViewInject(R.id.userid_txt)
	private TextView userCodeText;
	@ViewInject(R.id.pwd_txt)
	TextView pwdTxt;
	/**
	 * User code and token as stored in preferences when init ran; onCreate compares mUserCode with
	 * the current chat account.
	 */
	private String mUserCode;
	private String mTokenId;
	@ViewInject(R.id.login_btn)
	private ImageView signInBtn;
	@ViewInject(R.id.login_head)
	private ImageView login_head;

	/*
	 * 初始化程序化信息
	 */
	private void init() {
		// Preferences are read after onCreate has cleared tokenId, so mTokenId always gets the
		// cleared value here.
		mUserCode = PreferenceUtils.get(this, "userCode");
		mTokenId = PreferenceUtils.get(this, "tokenId");
		userCodeText.setText(mUserCode);
		// 读取存储的密码，设置状态
		pwdTxt.setText(PreferenceUtils.get(this, "userPwd"));
		save_pwd_cbox.setChecked(PreferenceUtils.getBoolean(this,
				"savePwdState", false));
		// The avatar comes from AppContext's current user, with the default drawable used as the
		// placeholder image.
		ApiClient.loadImage(AppContext.getCurrentUser().getImage(), login_head,
				R.drawable.p_default_login);

	}

	/*
	 * 登录
	 */
	final void login(final String userRole) {
		// Takes the field values at call time, together with the role id that preLogin or the role
		// dialog picked.
		final String userCode = userCodeText.getText().toString();
		String userPwd = pwdTxt.getText().toString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginId", userCode);
		params.put("password", userPwd);
		params.put("userType", userRole);
		new ApiClient().post(ApiUrls.getLoginUrl(), params,
				new ResponseCallback<UserModel>() {
					@Override
					public void onFailure(int errorNo, String strMsg) {
						showToast(strMsg);
						hideProgressBar();
					}
					@Override
					public void onSuccess(UserModel parseObj) {
						if (parseObj != null) {
							// The role is set from the one the user picked rather than taken from
							// the response, so later checks of userType, such as the "4" test
							// below, see that id.
							parseObj.setUserType(userRole);

							AppContext.setCurrentUser(parseObj);
							DbUtils db = AppContext.getDefaultDbUtils();
							try {
								// Deleting every cached UserModel before saving leaves only the
								// user just signed in; a database error only shows a toast and
								// sign-in carries on.
								db.deleteAll(UserModel.class);
								db.save(parseObj);
							} catch (DbException e) {
								e.printStackTrace();
								showToast("缓存当前登录用户数据失败,请尝试重新登录.");
							}
							// 保存UserCode
							PreferenceUtils.put(LoginActivity.this, "tokenId",
									parseObj.getToken());
							PreferenceUtils.put(LoginActivity.this, "userCode",
									userCode);
							// Unchecked stores an empty password, so init shows a blank password
							// field on the next visit.
							if (save_pwd_cbox.isSelected()) {
								PreferenceUtils.put(LoginActivity.this,
										"userPwd", pwdTxt.getText()
												.toString());
							} else {
								PreferenceUtils.put(LoginActivity.this,
										"userPwd", "");
							}
							// 保存状态
							PreferenceUtils.put(LoginActivity.this,
									"savePwdState", save_pwd_cbox.isSelected());
							// 保存学生姓名
							List<Children> arrs = AppContext.getCurrentUser()
									.getChildrenObjs();
							// Cleared first so that a child name from an earlier sign-in does not
							// carry over to a role other than "4".
							PreferenceUtils.put(LoginActivity.this,
									"currentChildName", "");
							if (AppContext.getCurrentUser().getUserType()
									.equals("4")) {
								// For role "4" the first child's name is stored, or the user's own
								// name when there are no children; for example, children A and B
								// give A.
								if (arrs.size() <= 0) {
									PreferenceUtils.put(LoginActivity.this,
											"currentChildName", AppContext
													.getCurrentUser()
													.getUserName());
								} else {
									PreferenceUtils.put(LoginActivity.this,
											"currentChildName", arrs.get(0)
													.getChildName());
								}
							}
							// The chat account uses the server's user id and a hashed fixed
							// password, not the password typed on this screen.
							loginMyChat(parseObj.getUserId(),
									PasswordHasher.hash("<chat-password>"));
						}

					}

					@Override
					public void onPreStart() {
						showProgressBar("正在登陆...");
					}
				});
	}
	
	/*
	 * 登录我的聊天账号
	 */
	final void loginMyChat(final String userCode, final String passwd) {
		// Both outcomes end the same way, opening MainActivity and closing this screen, so a
		// failed chat login only adds a toast and does not block entry.
		ChatManager.getInstance().login(userCode, passwd,
				new ChatCallback() {
					@Override
					public void onError(int errorNo, String strMsg) {
						hideProgressBarAtOnce();
						showToast(strMsg);
						Intent mainIntent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(mainIntent);
						closeSelf();

					}
					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void success() {
						hideProgressBarAtOnce();
						Intent mainIntent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(mainIntent);
						closeSelf();
					}
				});
	}

	/*
	 * 预登陆
	 */
	private void preLogin() {
		// The name is checked before the password, so only one toast shows at a time and no
		// request is sent until both are filled.
		String userCode = userCodeText.getText().toString();
		String userPwd = pwdTxt.getText().toString();
		if (StringUtils.isEmpty(userCode)) {
			showToast("用户名不能为空");
		} else if (StringUtils.isEmpty(userPwd)) {
			showToast("密码不能为空");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("loginId", userCode);
			params.put("password", userPwd);
			new ApiClient().post(ApiUrls.getPreLoginUrl(), params,
					new ResponseCallback<List<Map<String, String>>>() {

						@Override
						public void onFailure(int errorNo, String strMsg) {
							showToast(strMsg);
							hideProgressBar();
						}

						@Override
						public void onPreStart() {
							showProgressBar("正在登陆...");
						}

						@Override
						public void onSuccess(

						List<Map<String, String>> objs) {
							// Drops only the first entry whose userTypeId is "3"; breaking right
							// after remove stops the loop from walking indexes that have just
							// shifted.
							for (int i = 0; i < objs.size(); i++) {
								if (objs.get(i).get("userTypeId").equals("3")) {
									objs.remove(i);
									break;
								}
							}
							// Example: roles 2, 3 and 4 become 2 and 4, so the role dialog opens;
							// a list holding only 3 becomes empty and sign-in is refused.
							if (objs.size() == 0) {
								showToast("此用户暂时无法登陆");
								hideProgressBarAtOnce();
							} else if (objs.size() > 1) {
								hideProgressBar();
								selectUserRole(objs);
							} else {
								login(objs.get(0).get("userTypeId"));
							}
						}
					});
		}
	}

	@OnCompoundButtonCheckedChange(R.id.save_pwd_cbox)
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Copies the checked state into the selected state, which login reads when deciding
		// whether to store the password.
		buttonView.setSelected(isChecked);
	}

	@OnClick(R.id.login_btn)
	public void signInClick(View view) {
		preLogin();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		// Clears the stored token every time this screen is created, before init reads it back.
		PreferenceUtils.put(LoginActivity.this, "tokenId", "");
		init();
		try {
			// If a chat session is open for an account other than the stored user code, the chat
			// service is stopped; any exception here is ignored so the screen still opens.
			if (ChatManager.isLoggedIn()
					&& !mUserCode.equalsIgnoreCase(ChatManager.getAccount()
							.getUser())) {
				AppContext.getInstance().stopChatService();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * 显示角色选择对话框
	 */
	public void selectUserRole(List<Map<String, String>> objs) {
		LinearLayout dialog_layout = new LinearLayout(
				LoginActivity.this);
		dialog_layout
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		// Not cancelable by back press or outside touch, so it closes only through Cancel, which
		// signs nothing in, or through a tap on a list row.
		final AlertDialog dialog = new AlertDialog.Builder(
				LoginActivity.this).setTitle("选择角色")
				.setView(dialog_layout)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
		dialog.setCancelable(false);
		dialog.show();
		final List<Map<String, String>> remote = objs;
		ListView listView = new ListView(LoginActivity.this);
		listView.setFadingEdgeLength(0);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Each row holds only the role name, in the same order as objs, so a tapped position
		// indexes straight back into remote to get the role id.
		final List<Map<String, Object>> source = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < objs.size(); i++) {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("name", objs.get(i).get("userTypeName"));
			source.add(data);
		}
		listView.setAdapter(new SimpleAdapter(LoginActivity.this,
				source, R.layout.item_dialog_handle_list,
				new String[] { "name" }, new int[] { R.id.name }));
		// The list is added after show(), into the layout that was already set as the dialog's
		// view.
		dialog_layout.addView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				Map<String, String> userType = remote.get(position);
				String typeId = userType.get("userTypeId");
				// 登陆
				if (!typeId.equals("")) {
					login(typeId);
				}
			}
		});

	}
}
