/*
 * Shows a class's media folders fetched from the server, loading the first page once when the
 * screen is created. Gson serializes the class id from the launch extras, the stored token, page
 * 1, page size 10 and content type "4" into a JSON "params" field, which is posted to the
 * folder-list endpoint. When the reply reports success with a non-null object, its folder list
 * goes to SpaceClassSketchChooseAdapter. Failures show a network-error toast, and the loading
 * dialog is dismissed in both outcomes.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ParamasSpaceClassSketch;
import com.lx.edu.bean.SpaceClasssMediaFolderModel;
import com.lx.edu.comment.common.SpaceClassSketchChooseAdapter;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassInfo;

import java.util.List;

/**
 * 选择班级空间文件夹
 * 
 */
public class SpaceClassSketchChoose extends Activity implements View.OnClickListener {
	private Gson mGson;
	private SharedPreferencesUtil share;
	private Context mContext;
	private SpaceClassSketchChooseAdapter mAdapter;// 数据适配器

	private String mClassId;// 班级id
	private TextView sureButton;// 提交
	private String roomName;// 班级名称
	private List<String> classIds;
	private LinearLayout titleBack;
	private TextView tvTitle;
	private List<ClassInfo> classInfoList;

	private TranLoading loading;
	private String mCatId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.activity_room_list);
		Bundle mBundle = this.getIntent().getExtras();
		// The class id is sent with the folder-list request.
		mClassId = mBundle.getString("classId");
		mCatId = mBundle.getString("catId");
		Log.d(Rules.LOG, mClassId + "====" + mClassId);
		share = new SharedPreferencesUtil(mContext);
		mGson = new Gson();
		loading = new TranLoading(mContext);
		// 初始化页面
		initTitle();
	}

	/**
	 * 加载头部
	 */

	private void initTitle() {
		// Delegates straight to innitView, which sets up the list and starts the first request.
		innitView();
	}

	/**
	 * 加载listView数据
	 */
	private void innitView() {
		ListView mListView = (ListView) findViewById(R.id.lv_roomlist);
		// The adapter starts empty and is filled only from the success callback.
		mAdapter = new SpaceClassSketchChooseAdapter(mContext);
		mListView.setAdapter(mAdapter);

		// Only page 1 is requested; nothing shown here asks for later pages.
		getDataFromNewsList(1);
	}

	private int currentPage = 1;
	/**
	 * Page size sent with every request, so one call returns at most 10 folders.
	 */
	private int CNT_PER_PAGE = 10;

	/**
	 * The parameter shadows the field of the same name; the request uses the argument.
	 */
	private void getDataFromNewsList(int currentPage) {
		RequestParams params = new RequestParams();
		ParamasSpaceClassSketch paramsData = new ParamasSpaceClassSketch();
		// An empty token is sent if none is stored.
		paramsData.setToken(share.getString("token", ""));
		paramsData.setClassId(mClassId);
		paramsData.setPageNum(currentPage);
		paramsData.setContentType("4");
		paramsData.setPageSize(CNT_PER_PAGE);

		String jsonStr = mGson.toJson(paramsData);

		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		String url = UrlUtis.getRouterAddr("/intf/app/u/space/class/media/folder/list");
		http.send(HttpRequest.HttpMethod.POST,
				url, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.v(Rules.LOG, responseInfo.result);
						SpaceClasssMediaFolderModel mSpaceClasssMediaFolderModel = mGson
								.fromJson(responseInfo.result,
										SpaceClasssMediaFolderModel.class);
						// If success is false or the object is null, the adapter keeps its earlier
						// data and only the loading dialog is dismissed.
						if (mSpaceClasssMediaFolderModel.getSuccess()) {
							if (mSpaceClasssMediaFolderModel.getObj() != null) {
								mAdapter.setDatas(mSpaceClasssMediaFolderModel
										.getObj().getFolderList());
							}
						}
						loading.dismiss();
					}

					@Override
					public void onFailure(HttpException exception,
							String message) {
						// Logs the exception message before showing the generic network-error
						// toast.
						Log.v(Rules.LOG, exception.getMessage());
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onStart() {
						// The loading dialog appears when the request starts and is closed in both
						// callbacks.
						loading.show();
						super.onStart();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control closes the screen without returning a result.
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
