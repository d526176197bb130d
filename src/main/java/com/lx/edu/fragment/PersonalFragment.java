package com.lx.edu.fragment;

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

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.HelpActivtiy;
import com.lx.edu.LoginActivity;
import com.lx.edu.MainActivity;
import com.lx.edu.PersonalInformationActivity;
import com.lx.edu.R;
import com.lx.edu.common.PackageHelper;
import com.lx.edu.common.SharedPreferencesUtil;

/**
 * 我的
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

	/** PersonalInformationActivity 的返回：头像、姓名 */
	private static final int RESULT_PORTRAIT = 1, RESULT_NAME = 3;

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
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	private void initView() {
		ivPortrait = (ImageView) mRootView.findViewById(R.id.iv_portrait);
		tvName = (TextView) mRootView.findViewById(R.id.personal_name);
		showPortrait(share.getString("imageUrl", ""));
		tvName.setText(share.getString("userName", ""));
		((TextView) mRootView.findViewById(R.id.personal_account)).setText(share.getString("account", ""));
		((TextView) mRootView.findViewById(R.id.tv_version)).setText(PackageHelper.getInstance(mContext).getVersion());
		int[] rows = { R.id.iv_portrait, R.id.person_class_help, R.id.rl_version, R.id.sigout };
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
			startActivityForResult(new Intent(mContext, PersonalInformationActivity.class), 0);
			break;
		case R.id.person_class_help:
			startActivity(new Intent(mContext, HelpActivtiy.class));
			break;
		case R.id.rl_version:
			PackageHelper.getInstance(mContext).setHandler(new PackageHelper.VersionHandler());
			PackageHelper.getInstance(mContext).getNetVersion(null);
			break;
		case R.id.sigout:
			MainActivity.logout(mContext);
			startActivity(new Intent(mContext, LoginActivity.class));
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_PORTRAIT && data != null) {
			share.putString("imageUrl", data.getStringExtra("changePortrait"));
			showPortrait(share.getString("imageUrl", ""));
		} else if (resultCode == RESULT_NAME) {
			tvName.setText(share.getString("userName", ""));
		}
	}
}
