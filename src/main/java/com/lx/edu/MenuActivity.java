/*
 * Shows a class's weekly menu. onCreate reads classId and sets a custom title. initTitle then
 * calls getData, which POSTs classId and token as one JSON "params" field to the menu URL. On
 * success the "obj" element is parsed into MenuListInfo, and initView fills seven day headers, a
 * three-row meal list and the health tip; otherwise the server's msg is toasted.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassLogInfo;
import com.lx.edu.pscenter.CookbookInfo;
import com.lx.edu.pscenter.MenuAdapter;
import com.lx.edu.pscenter.MenuListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级菜谱：一周七天的早餐、午餐、晚餐，下面是健康小贴士
 */
public class MenuActivity extends Activity implements View.OnClickListener {
	/**
	 * Number of day columns; dayIds must hold exactly this many view ids.
	 */
	private static final int DAYS = 7;
	private Context mContext;
	private SharedPreferencesUtil sp;
	private String classId;
	private MenuListInfo menuListInfo;
	private int[] dayIds = { R.id.month_1, R.id.month_2, R.id.month_3, R.id.month_4, R.id.month_5, R.id.month_6,
			R.id.month_7 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView, and its layout is
		// applied with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_menu);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
		mContext = this;
		sp = new SharedPreferencesUtil(mContext);
		classId = getIntent().getStringExtra("classId");
		initTitle();
	}

	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);
		tvTitle.setText(getString(R.string.mesu));
		titleBack.setOnClickListener(this);
		getData();
	}

	private void getData() {
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson = new Gson();
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		ClassLogInfo paramsInfo = new ClassLogInfo();
		paramsInfo.setClassId(classId);
		paramsInfo.setToken(sp.getString("token", ""));
		params.addBodyParameter("params", gson.toJson(paramsInfo));
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr(UrlUtis.MESU), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The spinner is dismissed before parsing, so it goes away whatever the
						// body contains.
						loading.dismiss();
						JsonObject root = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
						// A missing or false "success" is treated as failure, and a missing "msg"
						// toasts an empty string.
						if (flagJson != null && flagJson.getAsBoolean()) {
							JsonElement dataJson = root.get("obj");
							menuListInfo = gson.fromJson(dataJson, MenuListInfo.class);
							initView();
						} else {
							JsonPrimitive msgJson = root.getAsJsonPrimitive("msg");
							ViewUtil.shortToast(mContext, msgJson == null ? "" : msgJson.getAsString());
						}
					}
				});
	}

	/**
	 * 表头是月份和每天的日期；三行分别是早餐、午餐、晚餐，每行七格，不足七天的格子空着
	 */
	private void initView() {
		// A null menu or cookbook becomes an empty list, leaving all seven columns blank.
		List<CookbookInfo> cookbook = menuListInfo == null ? null : menuListInfo.getCookbook();
		if (cookbook == null) {
			cookbook = new ArrayList<CookbookInfo>();
		}
		TextView month = (TextView) findViewById(R.id.bt_month);
		List<String> breakfast = new ArrayList<String>();
		List<String> lunch = new ArrayList<String>();
		List<String> supper = new ArrayList<String>();
		for (int i = 0; i < DAYS; i++) {
			TextView day = (TextView) findViewById(dayIds[i]);
			// Days past the end of the returned list are padded with empty strings, so each meal
			// row has exactly seven cells; entries after the seventh are ignored.
			if (i < cookbook.size()) {
				CookbookInfo info = cookbook.get(i);
				if (!TextUtils.isEmpty(info.getDate())) {
					// The date is epoch milliseconds held as a string, divided down to seconds for
					// StringUtil.getWeek; for example, "1700000000000" becomes 1700000000. Only
					// the first day also sets the month label.
					long seconds = Long.parseLong(info.getDate()) / 1000;
					if (i == 0) {
						month.setText(StringUtil.getWeek(seconds, true));
					}
					day.setText(StringUtil.getWeek(seconds, false));
				}
				// Null meal names become empty strings, so the adapter never receives null.
				breakfast.add(info.getBreakfast() == null ? "" : info.getBreakfast());
				lunch.add(info.getLunch() == null ? "" : info.getLunch());
				supper.add(info.getSupper() == null ? "" : info.getSupper());
			} else {
				day.setText("");
				breakfast.add("");
				lunch.add("");
				supper.add("");
			}
		}
		// MenuAdapter receives the rows in this order: breakfast, lunch, supper.
		List<List<String>> data = new ArrayList<List<String>>();
		data.add(breakfast);
		data.add(lunch);
		data.add(supper);
		ListView listView = (ListView) findViewById(R.id.mesu_listview);
		listView.setAdapter(new MenuAdapter(mContext, data));
		TextView tip = (TextView) findViewById(R.id.menu_tip_content);
		String healthTip = menuListInfo == null ? null : menuListInfo.getHealthTip();
		tip.setText(TextUtils.isEmpty(healthTip) ? "" : healthTip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
