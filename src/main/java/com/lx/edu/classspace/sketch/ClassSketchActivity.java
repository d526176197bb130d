/*
 * Shows a class's photo or video folders in a grid, loading ten per page from the server. A tab
 * switch, a header pull or a footer pull resets or advances currentPage and calls getDataFromNet.
 * Its callback appends the parsed folders to the one list the adapter reads. A tap opens the
 * folder's photo or video screen, or, when started with remark "1", hands the chosen photo folder
 * back to the caller.
 */
package com.lx.edu.classspace.sketch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.R;
import com.lx.edu.SpaceClassPhoto;
import com.lx.edu.SpaceClassVideo;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.PullToRefreshView.OnFooterRefreshListener;
import com.lx.edu.common.PullToRefreshView.OnHeaderRefreshListener;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassLogInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级简报Activity
 * 功能：班级报的内容
 */
public class ClassSketchActivity extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private RadioGroup mGroup;
	private Context mContext;
	private String classId;
	/**
	 * Either "photo" or "video". It decides the content type sent to the server, where a tap leads
	 * and whether parsed folders are flagged as video.
	 */
	private String selectTabment;
	private PullToRefreshView mpullToRefreshView;
	private ClassSketchAdapter mAdapter;
	private List<ClassSketch> listPhotoClassSketchs;
	/**
	 * Stays 0 until a response arrives, so a footer pull made before then asks for nothing,
	 * because a size of 0 is not below 0.
	 */
	private int folderCount;
	/**
	 * Page number of the most recent request, starting at 1. Footer pulls raise it, and tab
	 * switches and header pulls reset it to 1.
	 */
	private int currentPage = 1; 
	private MyGridView sketchGridView;
	private LinearLayout mSketchLinear;
	/**
	 * Read from the intent extra "remark". The value "1" hides the linear layout and makes a photo
	 * tap return its folder to the caller.
	 */
	private  String mRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the collector here and is removed again in onDestroy, so the two calls
		// must stay paired.
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_class_sketch);
		mContext = this;
		init();
	}
	/**
	 * 初始化
	 */
	private void init() {
		Intent getClassId = getIntent();
		classId = getClassId.getStringExtra("classId");
		mRemark = getClassId.getStringExtra("remark");
		mGroup = (RadioGroup) findViewById(R.id.class_sketchgroup);
		RadioButton rbPhoto = (RadioButton) findViewById(R.id.btnPhoto);
		RadioButton button = (RadioButton) findViewById(R.id.btnVideo);
		mSketchLinear = (LinearLayout) findViewById(R.id.class_sketch_linear);
		// With remark "1" the layout is hidden; any other value shows it.
		if (mRemark.equals("1")) {
			
			mSketchLinear.setVisibility(View.GONE);
		} else {
			
			mSketchLinear.setVisibility(View.VISIBLE);
		}
		// The photo button is checked before the change listener is attached below, so it does not
		// trigger a second load.
		rbPhoto.setChecked(true);
		selectTabment = "photo";
		listPhotoClassSketchs = new ArrayList<ClassSketch>();
		mpullToRefreshView = (PullToRefreshView) findViewById(R.id.class_sketch_pulltorefresh);
		mpullToRefreshView.setOnHeaderRefreshListener(this);
		mpullToRefreshView.setOnFooterRefreshListener(this);
		sketchGridView = (MyGridView) findViewById(R.id.sketch_gridview);
		// The first page is requested before mAdapter exists. This works only because the success
		// callback, which reads mAdapter, runs later.
		getDataFromNet(currentPage, 10);
		mAdapter = new ClassSketchAdapter(mContext,
				listPhotoClassSketchs);

		mGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both tabs follow the same steps. They clear the shared list and notify the
				// adapter so stale folders vanish at once, then restart at page 1.
				switch (checkedId) {
				case R.id.btnPhoto:
					selectTabment = "photo";
					listPhotoClassSketchs.clear();
					mAdapter.notifyDataSetChanged();
					currentPage = 1;
					getDataFromNet(currentPage, 10);
					break;
				case R.id.btnVideo:
					selectTabment = "video";
					listPhotoClassSketchs.clear();
					mAdapter.notifyDataSetChanged();
					currentPage = 1;
					getDataFromNet(currentPage, 10);
					break;
				default:
					break;
				}
			}
		});

		sketchGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (selectTabment.equals("photo")) {
					// Picker mode returns catId and name with RESULT_OK and closes. It applies
					// only on the photo tab; a video tap always opens the video screen.
					if (mRemark.equals("1")) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("catId", listPhotoClassSketchs.get(position).getCatId());
						bundle.putString("name", listPhotoClassSketchs.get(position).getName());
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Intent photo = new Intent(mContext,
								SpaceClassPhoto.class);
						photo.putExtra("catId",
								listPhotoClassSketchs.get(position).getCatId());
						photo.putExtra("classId", classId);
						photo.putExtra("name",
								listPhotoClassSketchs.get(position).getName());
						startActivity(photo);
					}
				} else {
					Intent video = new Intent(mContext, SpaceClassVideo.class);
					video.putExtra("catId",
							listPhotoClassSketchs.get(position).getCatId());
					video.putExtra("classId", classId);
					video.putExtra("name",
							listPhotoClassSketchs.get(position).getName());
					startActivity(video);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_sketch_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 获取简报信息    
	 * @param currentPage  显示页
	 * @param showCount    显示数量   
	 */
	private void getDataFromNet(final int currentPage, int showCount) {
		// Sends classId, a content type ("4" on the photo tab, "5" otherwise), the saved token,
		// page and size as JSON in the "params" body field by POST. A loading dialog stays up
		// until a callback ends.
		Gson gson = new Gson();
		final TranLoading loading = new TranLoading(mContext);
		loading.show();
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		RequestParams params = new RequestParams();
		ClassLogInfo paramsInfo = new ClassLogInfo();
		paramsInfo.setClassId(classId);
		if (selectTabment.equals("photo")) {
			paramsInfo.setContentType("4");
		} else {
			paramsInfo.setContentType("5");
		}
		// Captures the tab at send time. The callbacks compare it with selectTabment, so a reply
		// meant for a tab the user has since left is ignored.
		final String requestTab = selectTabment;
		paramsInfo.setToken(share.getString("token", " "));
		paramsInfo.setPageNum(currentPage);
		paramsInfo.setPageSize(showCount);
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/space/class/media/folder/list"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mpullToRefreshView.onHeaderRefreshComplete();
						if (!requestTab.equals(selectTabment)) {
							loading.dismiss();
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							Log.e("http", jsonObject.toString());
							// The obj field is read as a string and parsed again into its own
							// object, from which folderCount and folderList are taken.
							JSONObject obj = new JSONObject(jsonObject.getString("obj"));
							// Kept for onFooterRefresh, which only loads more while fewer folders
							// than this are loaded.
							folderCount = Integer.parseInt(obj
									.getString("folderCount"));
							JSONArray folderList = (JSONArray) obj
									.get("folderList");
							int len = folderList.length();
							// Each folder appends one ClassSketch. A missing key throws
							// JSONException, which ends the loop, and folders added before it stay
							// in the list.
							for (int i = 0; i < len; i++) {
								JSONObject ob = (JSONObject) folderList.get(i);
								String time = ob.getString("pubTime");
								// Parsed to a long, which the adapter formats as epoch
								// milliseconds.
								long pubTime = Long.parseLong(time);
								ClassSketch classSketch = new ClassSketch();
								classSketch.setPubTime(pubTime);
								classSketch.setContentCount(ob
										.getString("contentCount"));
								classSketch.setCatId(ob.getString("catId"));
								classSketch.setName(ob.getString("name"));
								classSketch.setDesc(ob.getString("desc"));
								classSketch.setCover(ob.getString("cover"));
								// The author is nested under puber; only its nickName is kept.
								JSONObject portrait = new JSONObject(
										ob.getString("puber"));
								classSketch.setNickName(portrait
										.getString("nickName"));
								if (selectTabment.equals("video")) {
									classSketch.setVideo(true);
								} 
								listPhotoClassSketchs.add(classSketch);
							}
							// The adapter is set again after each page so the grid redraws with
							// the appended folders.
							sketchGridView.setAdapter(mAdapter);
							loading.dismiss();
						} catch (JSONException e) {
							loading.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure a toast is shown and the list keeps what it already
						// had; a failed next page is asked for again on the next pull.
						if (currentPage > 1 && requestTab.equals(selectTabment)
								&& ClassSketchActivity.this.currentPage == currentPage) {
							// Only a page above 1 is rolled back, only on the same tab, and only
							// if no other pull has moved the counter since. For example, a failed
							// page 3 takes currentPage from 3 back to 2.
							ClassSketchActivity.this.currentPage = currentPage - 1;
						}
						loading.dismiss();
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
					}
				});

	}

	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.class_sketch_pulltorefresh:
			// Asks for the next page only while fewer folders are loaded than the server reported.
			// The page counter is raised before the request goes out.
			if(listPhotoClassSketchs.size()<folderCount){
				++currentPage;
				getDataFromNet(currentPage, 10);
			}
			// The footer spinner stops at once rather than when the page arrives; the loading
			// dialog covers the wait.
			mpullToRefreshView.onFooterRefreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.class_sketch_pulltorefresh:
			// Restarts at page 1. The list is cleared after the request is sent but before its
			// response is handled, so the reply fills an empty list.
			currentPage = 1;
			getDataFromNet(currentPage, 10);
			listPhotoClassSketchs.clear();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
