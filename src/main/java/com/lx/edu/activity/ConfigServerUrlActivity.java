/*
 * Lets the user view and change the server address: on creation the field shows the saved
 * "serverUrl" preference, or the AppConfig default when that preference is empty. Two buttons fill
 * the field with preset addresses, and confirming stores the field text in both preferences and
 * the AppConfig singleton before closing.
 */
package com.lx.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.R;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.net.http.AppConfig;

public class ConfigServerUrlActivity extends BaseActivity {

	@ViewInject(R.id.server_path)
	private EditText mServerUrl;

	@ViewInject(R.id.ok)
	private Button mButton;

	@ViewInject(R.id.dev)
	private Button dev;

	@ViewInject(R.id.experience)
	private Button experience;

	@OnClick(R.id.dev)
	public void devAddress(View v) {
		mServerUrl.setText("192.168.141.8:8081");
	}

	@OnClick(R.id.experience)
	public void experienceAddress(View v) {
		mServerUrl.setText("server.example");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_server_url);
		ViewUtils.inject(this);
		// A previously saved preference takes priority over the AppConfig value, so reopening the
		// screen shows the last address that was confirmed.
		if (StringUtil.isEmpty(PreferenceUtil.readString(this,
				"serverUrl"))) {
			mServerUrl.setText(AppConfig.getInstance().serverUrl);
		} else
			mServerUrl.setText(PreferenceUtil.readString(this,
					"serverUrl"));
	}

	@OnClick(R.id.ok)
	public void submit(View v) {
		// Writing to preferences keeps the choice across restarts, while setServerUrl changes the
		// in-memory config for this run; the text is stored exactly as typed.
		PreferenceUtil.write(this,
				"serverUrl",
				mServerUrl.getText().toString());
		AppConfig.getInstance().setServerUrl(
				mServerUrl.getText().toString());
		closeSelf();
	}
}
