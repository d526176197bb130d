/*
 * Builds the personal screen from values in SharedPreferencesUtil, connects each row to its
 * screen, and refreshes the portrait and name when the profile editor returns. The root view is
 * inflated once and reused, and onCreateView detaches it from any earlier parent before returning
 * it. Opening class space first fetches the user's classes over POST, while opening my space asks
 * for a child only when there are several. Signing out calls MainActivity.logout, opens the login
 * screen and finishes the host activity.
 */
package com.lx.edu.fragment;

import java.io.Serializable;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.ClassSpaceActivity;
import com.lx.edu.CustomServiceActivity;
import com.lx.edu.HelpActivtiy;
import com.lx.edu.InFormTipsActivity;
import com.lx.edu.LoginActivity;
import com.lx.edu.MainActivity;
import com.lx.edu.MySpaceActivity;
import com.lx.edu.PersonalInformationActivity;
import com.lx.edu.R;
import com.lx.edu.ServiceListActivity;
import com.lx.edu.SwitchChildrenActivity;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PackageHelper;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassInfo;
import com.lx.edu.pscenter.SwitchChildren;

/**
 * 我的
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

	/** PersonalInformationActivity 的返回：头像、姓名 */
	private static final int RESULT_PORTRAIT = 1, RESULT_NAME = 3;

	/**
	 * The root view is cached across onCreateView calls, so initView runs only once per fragment
	 * instance.
	 */
	private View mRootView;
	private Context mContext;
	private SharedPreferencesUtil share;
	private ImageView ivPortrait;
	private TextView tvName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.activity_personal, null);
			mContext = inflater.getContext();
			share = new SharedPreferencesUtil(mContext);
			initView();
		}
		// A view can have only one parent, so the reused root must be removed from the old
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initView() {
		ivPortrait = (ImageView) mRootView.findViewById(R.id.iv_portrait);
		tvName = (TextView) mRootView.findViewById(R.id.personal_name);
		// An empty stored URL shows the placeholder portrait.
		showPortrait(share.getString("imageUrl", ""));
		tvName.setText(share.getString("userName", ""));
		((TextView) mRootView.findViewById(R.id.personal_account)).setText(share.getString("account", ""));
		((TextView) mRootView.findViewById(R.id.tv_version)).setText(PackageHelper.getInstance(mContext).getVersion());
		// Each id here gets this fragment as its click listener, and onClick switches on the same
		// ids, so a new row needs an entry in both places.
		int[] rows = { R.id.iv_portrait, R.id.person_my_space, R.id.person_class_space, R.id.inform_tips,
				R.id.service_ordering, R.id.person_class_help, R.id.custom_service, R.id.rl_version, R.id.sigout };
		for (int id : rows) {
			mRootView.findViewById(id).setOnClickListener(this);
		}
	}

	private void showPortrait(String url) {
		if (TextUtils.isEmpty(url)) {
			ivPortrait.setImageResource(R.drawable.portrait);
		} else {
			new BitmapUtils(mContext).display(ivPortrait, url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_portrait:
			// The request code is not checked on return; only the result code decides whether to
			// refresh.
			startActivityForResult(new Intent(mContext, PersonalInformationActivity.class), 0);
			break;
		case R.id.person_my_space:
			openMySpace();
			break;
		case R.id.person_class_space:
			openClassSpace();
			break;
		case R.id.inform_tips:
			startActivity(new Intent(mContext, InFormTipsActivity.class));
			break;
		case R.id.service_ordering:
			startActivity(new Intent(mContext, ServiceListActivity.class));
			break;
		case R.id.custom_service:
			startActivity(new Intent(mContext, CustomServiceActivity.class));
			break;
		case R.id.person_class_help:
			startActivity(new Intent(mContext, HelpActivtiy.class));
			break;
		case R.id.rl_version:
			PackageHelper.getInstance(mContext).setHandler(new PackageHelper.VersionHandler());
			PackageHelper.getInstance(mContext).getNetVersion(null);
			break;
		case R.id.sigout:
			// The host activity is finished after the login screen starts, so the personal screen
			// is not left behind it.
			MainActivity.logout(mContext);
			startActivity(new Intent(mContext, LoginActivity.class));
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/** 我的空间：家长有多个孩子时先选孩子 */
	private void openMySpace() {
		List<SwitchChildren> childrens = CommonUtils.handerChildrens(mContext);
		// With several children a chooser gets the whole list; with one, that child's space opens
		// directly; with none, the user's own id is used.
		if (childrens.size() > 1) {
			Intent select = new Intent(mContext, SwitchChildrenActivity.class);
			select.putExtra(Constant.EXTRA_PERSON_SPACE_SELECT, (Serializable) childrens);
			startActivity(select);
		} else {
			Intent space = new Intent(mContext, MySpaceActivity.class);
			space.putExtra(Constant.EXTRA_SPACEID,
					childrens.isEmpty() ? share.getString("userId", "") : childrens.get(0).getChildrenUserId());
			startActivity(space);
		}
	}

	/** 班级空间：先取用户所在的班级 */
	private void openClassSpace() {
		// The token and user id are sent as JSON in the single "params" form field.
		JsonObject json = new JsonObject();
		json.addProperty("token", share.getString("token", ""));
		json.addProperty("userId", share.getString("userId", ""));
		RequestParams params = new RequestParams();
		params.addBodyParameter("params", json.toString());
		new HttpUtils(Constant.HTTP_TIME_OUT_LONG).send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr(UrlUtis.CLASS_SPACT_LIST), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply can arrive after the fragment is detached, where starting an
						// activity or reading resources through the fragment would fail, so it is
						// ignored then.
						if (!isAdded()) {
							return;
						}
						JsonObject result = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						// On success obj is read as a list of classes for ClassSpaceActivity;
						// otherwise the server's msg is shown.
						if (result.get("success").getAsBoolean()) {
							List<ClassInfo> classes = new Gson().fromJson(result.get("obj"),
									new TypeToken<List<ClassInfo>>() {
									}.getType());
							Intent classSpace = new Intent(mContext, ClassSpaceActivity.class);
							classSpace.putExtra(Constant.EXTRA_CLASS_SPACE_SELECT, (Serializable) classes);
							startActivity(classSpace);
						} else {
							ViewUtil.shortToast(mContext, result.get("msg").getAsString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (!isAdded()) {
							return;
						}
						ViewUtil.shortToast(mContext, getString(R.string.error_net));
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result codes 1 and 3 trigger the refresh; RESULT_OK (-1) and any other code are
		// ignored.
		super.onActivityResult(requestCode, resultCode, data);
		// 头像和姓名一起保存时只收到后回复的那个结果，两样都从存下的值刷新
		if (resultCode == RESULT_PORTRAIT || resultCode == RESULT_NAME) {
			showPortrait(share.getString("imageUrl", ""));
			tvName.setText(share.getString("userName", ""));
		}
	}
}
