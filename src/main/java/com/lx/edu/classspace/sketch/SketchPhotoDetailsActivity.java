/*
 * Loads and shows the detail of one class-space item, either a picture or a video, chosen by the
 * "remark" extra passed in the launching Intent. onCreate reads the item id, mode and thumbnail
 * URL, binds the views, then starts exactly one POST: getVideoData for remark "1", otherwise
 * getDataFromNet. Each success path fills the author, time and media views from the response, then
 * hands the raw response text to getPointContron, which builds the praise and comment section. The
 * loading dialog is shown around each request and dismissed on every success, error and failure
 * path.
 */
package com.lx.edu.classspace.sketch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.R;
import com.lx.edu.SpaceFavortComment;
import com.lx.edu.bean.ParamasSpaceVideo;
import com.lx.edu.bean.SpaceClassVideoInfoModel;
import com.lx.edu.bean.SpaceClassVideoInfoObj;
import com.lx.edu.bean.SpacePraiseListData;
import com.lx.edu.comment.common.AppNoScrollerListView;
import com.lx.edu.comment.common.CirclePublicCommentContral;
import com.lx.edu.comment.common.FavortListView;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.ClassParamasInfo;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 管理员圈子,图片详情
 *
 */
public class SketchPhotoDetailsActivity extends Activity implements View.OnClickListener {
	private TextView tvClassColum, tvName, tvTime,desc;
	private ImageView ivPhoto, ivPhotoBut,ivLine;
	private CircularImage ivPortrait;
	/**
	 * mPicAndVideoId is sent as videoId or picId depending on the mode; mThumb holds the "logo"
	 * extra and is only displayed in video mode.
	 */
	private String mPicAndVideoId, mThumb;
	private TranLoading loading;
	private Context mContext;
	private Gson gson;
	/**
	 * Typed as Object but always assigned the String extra "remark"; onCreate compares it with
	 * "1".
	 */
	private Object mRemark;// 0 图文，1视频
	private SharedPreferencesUtil share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before anything else and removed in onDestroy, so ActivityCollector tracks
		// this instance for its whole life.
		ActivityCollector.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sketch_photodetails);
		// The launching Intent must carry extras with the PIC_AND_VIDEO_ID, "remark" and "logo"
		// keys; remark picks the request made at the end of onCreate.
		Bundle mBundle = getIntent().getExtras();
		mPicAndVideoId = mBundle.getString(Constant.PIC_AND_VIDEO_ID);
		mRemark = mBundle.getString("remark");
		mThumb = mBundle.getString("logo");
		// mContext must be set before SharedPreferencesUtil and TranLoading are built from it, and
		// before any callback uses it.
		mContext = this;
		share = new SharedPreferencesUtil(mContext);
		loading = new TranLoading(mContext);
		gson = new Gson();

		tvClassColum = (TextView) findViewById(R.id.classcolumn_title);
		// 作者信息
		tvName = (TextView) findViewById(R.id.sketch_details_name);
		tvTime = (TextView) findViewById(R.id.sketch_details_time);
		ivPhoto = (ImageView) findViewById(R.id.sketch_photodetails_photo);
		ivPhotoBut = (ImageView) findViewById(R.id.sketch_photodetails_photo_but);
		ivPortrait = (CircularImage) findViewById(R.id.sketch_photodetails_portrait);
		ivLine = (ImageView) findViewById(R.id.sketch_photodetails_dig);
		desc = (TextView) findViewById(R.id.SketchPhoto_desc);

		// Only the exact string "1" selects the video request; any other value, for example "0",
		// loads the picture detail. The video placeholder stays as background until the thumbnail
		// is drawn over it.
		if (mRemark.equals("1")) {
			ivPhoto.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_default_big));
			getVideoData();
		} else {
			getDataFromNet();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view's id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.sketch_photodetails_back:
			finish();
			break;
		}
	}

	/*****
	 * 视频功能
	 */
	private void getVideoData() {
		// The request body is a single form field "params" holding the JSON of the token and video
		// id.
		RequestParams params = new RequestParams();
		ParamasSpaceVideo paramsData = new ParamasSpaceVideo();
		paramsData.setToken(share.getString("token", ""));
		paramsData.setVideoId(mPicAndVideoId);
		String jsonStr = gson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/space/class/video/detail"), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onStart() {
						// The dialog is shown when the request starts; the success and failure
						// callbacks both dismiss it.
						loading.show();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(Rules.LOG, "mSpaceClassMainBean" + responseInfo.result);
						SpaceClassVideoInfoModel mSpaceClassVideoInfoModel = gson.fromJson(responseInfo.result,
								SpaceClassVideoInfoModel.class);
						// When the server reports failure, its own message is toasted instead of
						// the generic network error.
						if (mSpaceClassVideoInfoModel.getSuccess()) {
							SpaceClassVideoInfoObj mObj = mSpaceClassVideoInfoModel.getObj();
							if (mObj != null) {
								// 时间转换
								long exchangeTime = Long.parseLong(mObj.getPubTime());
								SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
								String time = format.format(exchangeTime);
								// 视频 URL
								final String url = mObj.getUrl();
								ivPortrait.setVisibility(View.VISIBLE);
								ivPhotoBut.setVisibility(View.VISIBLE);
								tvClassColum.setText(mObj.getTitle());//视频标题
								// 点击播放视频
								ivPhotoBut.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										Uri uri = Uri.parse(url);
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setDataAndType(uri, "video/mp4");
										startActivity(intent);
									}
								});
								// 缩略图
								BitmapUtils bitmapUtils = new BitmapUtils(mContext);
								bitmapUtils.display(ivPhoto, mThumb);
								// 发布者头像、名字
								SpacePraiseListData mPuber = mObj.getPuber();
								// Without a puber, the portrait view is visible but empty and name
								// and time stay unset.
								if (mPuber != null) {
									bitmapUtils.display(ivPortrait, mPuber.getPortrait());
									tvName.setText(mPuber.getNickName());
									tvTime.setText(time);
								}
								// 评论功能
								getPointContron(responseInfo.result);
							}

						} else {
							ViewUtil.shortToast(mContext, mSpaceClassVideoInfoModel.getMsg());
						}
						// Runs for both the success and the server-failure branch.
						loading.dismiss();
					}
				});
	}

	/***** 图片功能 */
	private void getDataFromNet() {
		// Unlike the video path, the dialog is shown before send rather than in onStart.
		loading.show();
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		ClassParamasInfo paramsInfo = new ClassParamasInfo();
		paramsInfo.setPicId(mPicAndVideoId);
		paramsInfo.setToken(share.getString("token", ""));
		String jsonStr = gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/space/class/picture/detail"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Raw text is kept for the comment section, which parses it on its
							// own.
							final String jsonColumn = responseInfo.result;
							// A missing key throws JSONException. The catch then shows the network
							// error toast, dismisses the dialog and leaves the views unfilled.
							JSONObject obj = jsonObject.getJSONObject("obj");
							String pubTime = obj.getString("pubTime");
							long exchangeTime = Long.parseLong(pubTime);// 转换时间戳
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
							String time = format.format(exchangeTime);
							String url = obj.getString("url");
							JSONObject puber = obj.getJSONObject("puber");
							String nickName = puber.getString("nickName");
							String portrait = puber.getString("portrait");
							String content = obj.getString("desc");
							// The portrait view is made visible before its image is requested.
							ivPortrait.setVisibility(View.VISIBLE);
							BitmapUtils bitmapUtils = new BitmapUtils(mContext);
							if (url == null) {
								ivPhoto.setBackgroundResource(R.drawable.pic_default_big);
							} else {
								bitmapUtils.display(ivPhoto, url);
							}
							bitmapUtils.display(ivPortrait, portrait);
							tvName.setText(nickName);
							tvTime.setText(time);
							// Only the picture path fills and shows the description view.
							desc.setText(content);
							desc.setVisibility(View.VISIBLE);
							// 评论功能
							getPointContron(jsonColumn);
							// Dismissed only after the comment section is built.
							loading.dismiss();
						} catch (JSONException e) {
							ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
							loading.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}
				});
	}

	/********* 评论功能 ****************/
	private void getPointContron(String jsonColumn) {
		// Views are looked up on each call; each successful load calls this method once.
		LinearLayout mEditTextBody = (LinearLayout) findViewById(R.id.space_editTextBody);
		EditText mEditText = (EditText) findViewById(R.id.space_circleEt);
		TextView sendTv = (TextView) findViewById(R.id.space_sendTv);
		LinearLayout digCommentBody = (LinearLayout) findViewById(R.id.photoDetailsDigCommentBody);
		FavortListView favortListTv = (FavortListView) findViewById(R.id.photoDetailsFavortList);
		AppNoScrollerListView commentList = (AppNoScrollerListView) findViewById(R.id.photoDetailsCommentList);
		ImageView snsBtn = (ImageView) findViewById(R.id.photoDetailsSnsBtn);
		ImageView favortBtn = (ImageView) findViewById(R.id.photoDetails_favort);
		snsBtn.setVisibility(View.VISIBLE);
		favortBtn.setVisibility(View.VISIBLE);
		// The input row goes to CirclePublicCommentContral; SpaceFavortComment combines it with
		// the praise list, comment list and buttons, keyed by mPicAndVideoId with "1" as the last
		// argument.
		CirclePublicCommentContral mCirclePublicCommentContral = new CirclePublicCommentContral(this, mEditTextBody,
				mEditText, sendTv);
		SpaceFavortComment spaceFavortComment = new SpaceFavortComment(this, mCirclePublicCommentContral, favortListTv,
				commentList, digCommentBody);
		spaceFavortComment.ShowFacortComment(jsonColumn, favortBtn, snsBtn, mPicAndVideoId, "1");
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration at the start of onCreate.
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
