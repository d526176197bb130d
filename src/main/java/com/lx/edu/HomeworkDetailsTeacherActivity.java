/*
 * Shows one homework record to a teacher and lets them publish, delete, recommend, edit it or view
 * parent feedback. onCreate reads the id from the launching intent and calls initTitle, which
 * calls initData; initData fetches the record over POST and, only on success, initView fills the
 * views and wires the detail buttons. Publishing (saveData) and deleting (deletHomework) each post
 * to the server, set status 1 or 2 on homeworkDetailInfo, hand a HomeworkPubInfo with that status
 * back through setResult, and finish. The back key and the edit screen's result report to the
 * caller the same way.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lx.edu.common.Constant;
import com.lx.edu.common.DeleteHomeworkParamsInfo;
import com.lx.edu.common.HomeworkDetailsParamsInfo;
import com.lx.edu.common.HomeworkPubParamsInfo;
import com.lx.edu.common.LxEduAlertDialog;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.HomeworkDetailInfo;
import com.lx.edu.pscenter.HomeworkPubInfo;
import com.lx.edu.pscenter.PicGridAdapter;
import com.lx.edu.pscenter.ShowPicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Teacher-side homework detail screen; it also listens to its own title and action buttons.
 */
public class HomeworkDetailsTeacherActivity extends Activity implements
		OnClickListener {

	/**
	 * Request code for the edit screen; onActivityResult acts only on this code.
	 */
	private static final int EDIT_HOMEWORK = 0x151;

	/** 上下文 */
	private Context mContext;

	/** title栏 */
	private TextView tvTitle;
	private LinearLayout llBack;
	private TextView tvRightEdit;

	/** 作业详情部分内容控件 */
	private TextView homeworkTitle;
	private TextView classroom;
	private TextView homeworkSubject;
	private TextView homeworkPublisher;
	private TextView homeworkTime;
	private MyGridView homeworkPic;
	private TextView homeworkContent;
	private TextView homeworkContentF;
	private TextView ContentTip;
	private Button homeworkPub;
	private Button homeworkDel;
	private Button homeworkRecommend;
	private Button homeworkLook;

	/**
	 * Source of the "token" and "userId" strings sent with every request, defaulting to "" when
	 * absent.
	 */
	private SharedPreferencesUtil sp;
	private Gson gson;
	/**
	 * Null until the detail request succeeds; the publish, delete and back paths read from it
	 * afterwards.
	 */
	private HomeworkDetailInfo homeworkDetailInfo;
	private List<ShowPicInfo> showPicInfoList;
	/**
	 * Taken from the launching intent; the detail, delete and feedback calls use it, while publish
	 * and recommend use the id inside homeworkDetailInfo.
	 */
	private String homeworkId;

	/**
	 * Set only after a successful delete; onKeyDown checks it first and reports status 2.
	 */
	private boolean isDelete = false;
	/**
	 * Set only after a successful publish; onKeyDown reports status 1 when isDelete is false.
	 */
	private boolean isSave = false;

	private TranLoading loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout is
		// applied with setFeatureInt only after the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_homework_teacher_details);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_base_title);
		mContext = HomeworkDetailsTeacherActivity.this;
		sp = new SharedPreferencesUtil(mContext);
		showPicInfoList = new ArrayList<ShowPicInfo>();
		homeworkId = getIntent().getStringExtra("homeworkId");
		loading = new TranLoading(mContext);
		gson = new Gson();
		// Starts the chain initTitle, then initData, so the detail request is sent as the screen
		// is created.
		initTitle();
	}

	/**
	 * 初始化title
	 */
	private void initTitle() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llBack = (LinearLayout) findViewById(R.id.title_back);
		tvRightEdit = (TextView) findViewById(R.id.tv_right);
		tvRightEdit.setText(getString(R.string.homework_edit));
		tvTitle.setText(getString(R.string.homework_details));
		llBack.setOnClickListener(this);
		// The edit action is live before any data arrives, which is why onClick checks
		// homeworkDetailInfo for null in that case.
		tvRightEdit.setOnClickListener(this);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Dismissed in both callbacks, so the loading overlay stays up only while the request is
		// pending.
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		HomeworkDetailsParamsInfo paramsInfo = new HomeworkDetailsParamsInfo();
		paramsInfo.setHomeworkId(homeworkId);
		paramsInfo.setToken(sp.getString("token", ""));
		String jsonStr = gson.toJson(paramsInfo);
		Log.i("http", "==" + jsonStr);
		// The server receives the whole request as one JSON string in the "params" body field.
		params.addBodyParameter("params", jsonStr);
		http.send(HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/detail"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String responseInfo) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply is parsed as a JSON object whose boolean "success" chooses
						// between reading "obj" as the record and showing "msg" as a toast.
						Log.i("http", responseInfo.result.toString());
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(responseInfo.result);
						JsonObject root = element.getAsJsonObject();
						JsonPrimitive flagJson = root
								.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean();
						if (flag) {
							JsonObject dataJson = root
									.getAsJsonObject("obj");
							homeworkDetailInfo = new Gson().fromJson(dataJson,
									HomeworkDetailInfo.class);
							// initView runs only here, so the publish, look, delete and recommend
							// buttons get listeners only once a record is loaded.
							initView();
						} else {
							JsonPrimitive msgJson = root
									.getAsJsonPrimitive("msg");
							String msg = msgJson.getAsString();
							ViewUtil.shortToast(mContext, msg);
						}
						loading.dismiss();
					}
				});
	}

	/**
	 * 初始化view控件 
	 */
	private void initView() {
		homeworkTitle = (TextView) findViewById(R.id.homework_detail_title);
		classroom = (TextView) findViewById(R.id.homework_detail_classroom);
		homeworkSubject = (TextView) findViewById(R.id.homework_detail_subject);
		homeworkPic = (MyGridView) findViewById(R.id.homework_detail_pic);
		homeworkContent = (TextView) findViewById(R.id.homework_detail_content);
		homeworkPublisher = (TextView) findViewById(R.id.homework_detail_publisher);
		homeworkTime = (TextView) findViewById(R.id.homework_detail_time);
		homeworkContentF = (TextView) findViewById(R.id.homework_detail_content_f);
		ContentTip = (TextView) findViewById(R.id.content_tip);
		homeworkPub = (Button) findViewById(R.id.homework_detail_pub);
		homeworkLook = (Button) findViewById(R.id.homework_detail_look);
		homeworkDel = (Button) findViewById(R.id.homework_detail_del);
		homeworkRecommend = (Button) findViewById(R.id.homework_detail_recommend);
		homeworkPub.setOnClickListener(this);
		homeworkLook.setOnClickListener(this);
		homeworkDel.setOnClickListener(this);
		homeworkRecommend.setOnClickListener(this);

		homeworkTitle.setText(homeworkDetailInfo.getTitle());
		classroom.setText(StringUtil.getClassName(homeworkDetailInfo
				.getClassList()));
		homeworkSubject.setText(homeworkDetailInfo.getSubject().getName());
		List<String> imageList = homeworkDetailInfo.getImageList();
		// Clearing first keeps the list from doubling if initView runs again for the same screen.
		showPicInfoList.clear();
		for (String imgUrl : imageList) {
			// Each image URL becomes a ShowPicInfo with type 1 and an empty third value, in server
			// order, so grid positions match list indexes.
			ShowPicInfo info = new ShowPicInfo(1, imgUrl, "");
			showPicInfoList.add(info);
		}
		// With at least one image, the text goes under the grid and the tip is hidden. With zero
		// images, the text goes to homeworkContentF and the grid is removed with GONE, so it takes
		// no space.
		if (imageList.size() > 0) {// 有图片
			PicGridAdapter picGridAdapter = new PicGridAdapter(mContext, null,
					showPicInfoList, null, null);
			homeworkPic.setAdapter(picGridAdapter);
			homeworkContent.setText(homeworkDetailInfo.getContent());
			ContentTip.setVisibility(View.INVISIBLE);
			homeworkContent.setVisibility(View.VISIBLE);
		} else {
			homeworkContentF.setText(homeworkDetailInfo.getContent());
			homeworkPic.setVisibility(View.GONE);
		}
		homeworkPublisher.setText(homeworkDetailInfo.getPublisher());
		// The time arrives as a numeric string parsed to long; a non-numeric value would throw
		// NumberFormatException here.
		homeworkTime.setText(StringUtil.getConverTime(mContext,
				Long.parseLong(homeworkDetailInfo.getTime())));
		// Status 1 means published (saveData sets 1, delete sets 2). Only visibility is switched
		// on here, so which buttons show in the other case also depends on the layout's defaults.
		if (1 == homeworkDetailInfo.getStatus()) {

			homeworkLook.setVisibility(View.VISIBLE);
			homeworkDel.setVisibility(View.VISIBLE);
			homeworkRecommend.setVisibility(View.VISIBLE);
		} else {
			homeworkPub.setVisibility(View.VISIBLE);
		}
		
		
		// A tap opens the viewer with the whole picture list and the tapped index, under the extra
		// keys "showpic" and "potaion".
		homeworkPic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent myIntent = new Intent(mContext, ShowPicActivity.class);
				myIntent.putExtra("showpic",
						(Serializable) showPicInfoList);
				myIntent.putExtra("potaion", position);
				startActivity(myIntent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_right: {
			// Ignores the edit tap until the record has loaded.
			if (homeworkDetailInfo == null) {
				break;
			}

			Log.i("http", homeworkDetailInfo.toString());
			intent = new Intent(mContext, HomeworkPub.class);
			intent.putExtra("modific", homeworkDetailInfo);
			// HomeworkPub's reply comes back through onActivityResult under EDIT_HOMEWORK.
			startActivityForResult(intent, EDIT_HOMEWORK);
			break;
		}
		case R.id.homework_detail_recommend://推荐作业
			// The recommend screen gets the record id as an extra, plus the title and class list
			// in a separate bundle.
			Intent  recommendIntent = new Intent(mContext,RecommendHomeWorkActivity.class);
			recommendIntent.putExtra("homeworkId", homeworkDetailInfo.getId());
			Bundle bundle = new Bundle();
            bundle.putString("homeworkTitle", homeworkDetailInfo.getTitle());
            bundle.putSerializable("classId",(Serializable)homeworkDetailInfo.getClassList());
            recommendIntent.putExtras(bundle);
			startActivity(recommendIntent);
			break;
		case R.id.homework_detail_pub:
			// Sends the loaded record again with isPub 1 to publish it.
			saveData(homeworkDetailInfo.getId(), 1);
			break;
		case R.id.homework_detail_look:
			intent = new Intent(mContext, ParentFeedbackListActivity.class);
			// Passes the id from the launching intent, not the one in the loaded record.
			intent.putExtra("homeworkId", homeworkId);
			startActivity(intent);
			break;
		case R.id.homework_detail_del:
			// Deletion happens only after the user confirms in the dialog.
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the record's title, subject code, content and publisher, with class ids and both image
	 * lists set to null, so only those text fields plus id and isPub reach the server. The local
	 * loading shadows the field, so this overlay is separate from the detail one.
	 */
	private void saveData(final String id, final int isPub) {
		final TranLoading loading = new TranLoading(mContext);
		gson = new Gson();
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		HomeworkPubParamsInfo paramsInfo = new HomeworkPubParamsInfo();
		paramsInfo.setUserId(sp.getString("userId", ""));
		paramsInfo.setToken(sp.getString("token", ""));
		paramsInfo.setTitle(homeworkDetailInfo.getTitle());
		paramsInfo.setClassIds(null);
		paramsInfo.setSubjectCode(homeworkDetailInfo.getSubject().getId());
		paramsInfo.setImageAddList(null);
		paramsInfo.setImageDelList(null);
		paramsInfo.setContent(homeworkDetailInfo.getContent());
		paramsInfo.setPublisher(homeworkDetailInfo.getPublisher());
		paramsInfo.setIsPub(isPub);
		paramsInfo.setId(id);
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		http.send(HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/pub"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String responseInfo) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(responseInfo.result);
						JsonObject root = element.getAsJsonObject();
						JsonPrimitive flagJson = root
								.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean();
						// On success the record becomes status 1, and the caller receives a
						// HomeworkPubInfo stamped with the current time in milliseconds as a
						// string; then the screen closes.
						if (flag) {
							isSave = true;
							homeworkLook.setVisibility(View.VISIBLE);
							homeworkDel.setVisibility(View.VISIBLE);
							homeworkPub.setVisibility(View.GONE);
							homeworkDetailInfo
									.setStatus(1);
							Intent intent = new Intent();
							HomeworkPubInfo homeworkPubInfo = new HomeworkPubInfo(
									homeworkDetailInfo.getId(),
									homeworkDetailInfo.getTitle().toString(),
									homeworkDetailInfo.getSubject(),
									homeworkDetailInfo.getClassList(),
									System.currentTimeMillis() + "",
									1);
							intent.putExtra("homeworkPub", homeworkPubInfo);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							JsonPrimitive msgJson = root
									.getAsJsonPrimitive("msg");
							String msg = msgJson.getAsString();
							ViewUtil.shortToast(mContext, msg);
						}
						loading.dismiss();
					}
				});
	}

	/**
	 * 弹出Dialog
	 */
	private void showDialog() {
		// The positive button runs deletHomework; the negative button's listener has an empty
		// body.
		new LxEduAlertDialog(mContext)
				.builder()
				.setTitle(getString(R.string.dialog_title))
				.setMsg(getString(R.string.teacher_confirm_delet_homework))
				.setPositiveButton(getString(R.string.positive_button),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								deletHomework();
							}
						})
				.setNegativeButton(getString(R.string.negative_button),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A successful edit is passed straight up: the HomeworkPubInfo from the edit screen is
		// repackaged under the same key and this screen finishes. Other result codes leave the
		// screen open.
		case EDIT_HOMEWORK:
			if (resultCode == RESULT_OK) {
				HomeworkPubInfo homeworkPubInfo = (HomeworkPubInfo) data
						.getExtras().getSerializable("homeworkPub");
				Intent intent = new Intent();
				intent.putExtra("homeworkPub", homeworkPubInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 删除作业
	 */
	private void deletHomework() {
		// Uses the shared loading field, like the detail request, and identifies the record by
		// homeworkId together with the token and userId.
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		DeleteHomeworkParamsInfo paramsInfo = new DeleteHomeworkParamsInfo();
		paramsInfo.setId(homeworkId);
		paramsInfo.setToken(sp.getString("token", ""));
		paramsInfo.setUserId(sp.getString("userId", ""));
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		http.send(HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/del"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String responseInfo) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonParser parser = new JsonParser();
						JsonElement element = parser.parse(responseInfo.result);
						JsonObject root = element.getAsJsonObject();
						JsonPrimitive flagJson = root
								.getAsJsonPrimitive("success");
						boolean flag = flagJson.getAsBoolean();
						// On success the record becomes status 2, and the caller receives status 2
						// with a current-time stamp before the screen closes.
						if (flag) {
							ViewUtil.shortToast(mContext, mContext
									.getResources().getString(R.string.delete_ok));
							isDelete = true;
							homeworkDetailInfo
									.setStatus(2);
							loading.dismiss();
							homeworkPub.setVisibility(View.VISIBLE);
							homeworkLook.setVisibility(View.GONE);
							homeworkDel.setVisibility(View.GONE);

							Intent intent = new Intent();
							HomeworkPubInfo homeworkPubInfo = new HomeworkPubInfo(
									homeworkDetailInfo.getId(),
									homeworkDetailInfo.getTitle().toString(),
									homeworkDetailInfo.getSubject(),
									homeworkDetailInfo.getClassList(),
									System.currentTimeMillis() + "",
									2);
							intent.putExtra("homeworkPub", homeworkPubInfo);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							JsonPrimitive msgJson = root
									.getAsJsonPrimitive("msg");
							String msg = msgJson.getAsString();
							ViewUtil.shortToast(mContext, msg);
							// Dismissed here only for the failure branch, because the success
							// branch dismisses before switching buttons.
							loading.dismiss();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports status 2 if a delete succeeded, otherwise status 1 if a publish succeeded,
		// otherwise sets no result, then finishes and consumes the key by returning false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (isDelete) {
				HomeworkPubInfo homeworkPubInfo = new HomeworkPubInfo(
						homeworkDetailInfo.getId(), homeworkDetailInfo
								.getTitle().toString(), homeworkDetailInfo
								.getSubject(), homeworkDetailInfo
								.getClassList(), System.currentTimeMillis()
								+ "", 2);
				intent.putExtra("homeworkPub", homeworkPubInfo);
				setResult(RESULT_OK, intent);
			} else if (isSave) {
				HomeworkPubInfo homeworkPubInfo = new HomeworkPubInfo(
						homeworkDetailInfo.getId(), homeworkDetailInfo
								.getTitle().toString(), homeworkDetailInfo
								.getSubject(), homeworkDetailInfo
								.getClassList(), System.currentTimeMillis()
								+ "", 1);
				intent.putExtra("homeworkPub", homeworkPubInfo);
				setResult(RESULT_OK, intent);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
