/*
 * Lets a user write a text with attached pictures and sends it as one POST request to one of three
 * server endpoints, picked by the launch extras. The endpoint is a homework comment when "comment"
 * is "true", a reply to a comment when "commentList" is "isCommentList", and a class-space post
 * otherwise. Pictures go into showPicInfoList from the album screen or from the camera, and the
 * grid adapter shares that list. On send, each picture file is decoded and Base64-encoded, then
 * Gson serializes it with the text into a "params" form field. A successful reply finishes the
 * screen with a result the caller reads: code 3 for both homework modes, RESULT_OK plus the class
 * id for posts.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ParamasSpaceInteractPub;
import com.lx.edu.bean.SpaceClassSendModel;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.FileUtils;
import com.lx.edu.common.ICheckDellListener;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.PicGridAdapter;
import com.lx.edu.pscenter.ShowPicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说
 * 
 */
public class SpaceClassSendactivity extends Activity implements View.OnClickListener {

	/** UI **/
	private RelativeLayout navRel;// Nav布局
	private TextView navLeft;// 返回
	private TextView navCenter;// 班级空间标题
	private TextView navRight;// 发送按钮
	private EditText mText;// 输入文本
	private MyGridView gv;// 所选图片
	private Gson mGson;
	private String mClassId;// 班级id
	private String mPortrait;// 用户头像

	private SharedPreferencesUtil share;
	private Context context;// 上下文
	/**
	 * Request code for AlbumActivity; its reply is accepted only when the result code equals
	 * RESULTCode_PIC, not RESULT_OK.
	 */
	protected static final int SELECT_PICTURE = 100;// 打开相册的请求码
	/**
	 * Result code the album screen returns together with the chosen paths under "result_pic".
	 */
	private static final int RESULTCode_PIC = 123;// 添加图片要返回的标识
	private PicGridAdapter mGridAdapter;// 图片适配器
	private ArrayList<ShowPicInfo> showPicInfoList;// 选用图片的集合
	/**
	 * Decoded once from the add-button drawable and given to the grid adapter; grid position 0 is
	 * handled as the add cell in the item click listener.
	 */
	private Bitmap bimap;// 填充图片
	/**
	 * Request code used by photo() and matched in onActivityResult for the camera result.
	 */
	private static final int TAKE_PICTURE_TEST = 200;
	private static final int TAKE_PICTURE = 1;// 拍照
	/**
	 * Millisecond timestamp naming the pending camera photo; set in photo(), read again in
	 * onActivityResult, and kept in the saved state so it survives recreation while the camera is
	 * open.
	 */
	private String fileName;
	private SpaceClassSendactivity mContext;
	private TranLoading loading;
	private String homeworkComment;//作业点评
	private String studentId;//学生id
	private String homeworkCommentList;//作业点评列表
	private String commentId;//点评Id
	private String dataStr;//日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bimap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.btn_pic_add);
		context = this;
		// Launch extras choose the mode (comment, commentList) and carry the ids and date the
		// homework requests need.
		Bundle mBundle = this.getIntent().getExtras();
		mClassId = mBundle.getString("classId");
		homeworkComment = mBundle.getString("comment");
		homeworkCommentList = mBundle.getString("commentList");
		mPortrait = "";// TODO获取用户头像地址
		studentId = mBundle.getString("studentId");
		commentId = mBundle.getString("commentId");
		dataStr = mBundle.getString("dataStr");
		share = new SharedPreferencesUtil(SpaceClassSendactivity.this);
		mGson = new Gson();
		// Shown from the request's onStart and dismissed in both its success and failure
		// callbacks.
		loading = new TranLoading(SpaceClassSendactivity.this);
		// 新添加加activit
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.activity_space_class_send);
		mContext = this;
		showPicInfoList = new ArrayList<ShowPicInfo>();
		// On recreation this restores the pending camera file name and the picture paths saved in
		// onSaveInstanceState; without it the list would start empty.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
			ShowPicInfo.addLocalPaths(showPicInfoList, savedInstanceState.getStringArrayList("picPaths"));
		}
		// initView must run first, because initEvent uses the views it looks up.
		initView();
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
		outState.putStringArrayList("picPaths", ShowPicInfo.localPaths(showPicInfoList));
	}

	// 初始化页面控件
	private void initView() {
		// 顶部Title控件
		navRel = (RelativeLayout) findViewById(R.id.space_nav_rel);
		navLeft = (TextView) findViewById(R.id.space_nav_top_left);
		navCenter = (TextView) findViewById(R.id.space_nav_top_center);
		navRight = (TextView) findViewById(R.id.space_nav_top_right);
		// 编辑框
		mText = (EditText) findViewById(R.id.space_class_send_edit);
		// 图片
		gv = (MyGridView) findViewById(R.id.space_class_send_gv);// 所选图片
	}

	// 添加点击事件
	private void initEvent() {
		navRel.setBackgroundColor(getResources().getColor(R.color.title_color));
		navLeft.setOnClickListener(this);
		navRight.setOnClickListener(this);
		navRight.setVisibility(View.VISIBLE);
		// 点评作业
		if (homeworkComment.equals("true")) {
			navCenter.setText(getString(R.string.homework_comments));
			mText.setHint(getString(R.string.homework_edit_comment));
		} 
		
		//作业点评
		else if(homeworkCommentList.equals("isCommentList")){
			navCenter.setText(getString(R.string.homework_comments));
			mText.setHint(getString(R.string.homework_edit_comment));
		}
		
		else {
			navCenter.setText(getResources().getString(
					R.string.space_class_send_title));
		}
		// Clears the default drawables so the left button shows only the cancel text.
		navLeft.setCompoundDrawables(null, null, null, null);
		navLeft.setText(getResources().getString(R.string.negative_button));
		navRight.setText(getResources().getString(
				R.string.space_class_send_img_but));
		// 创建Adapter对象
		mGridAdapter = new PicGridAdapter(mContext, bimap, showPicInfoList,
				new ICheckDellListener() {
					@Override
					public void onDataChanged() {
						mGridAdapter.notifyDataSetChanged();
					}
				}, null);

		// 所选图片点击
		gv.setAdapter(mGridAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only position 0 reacts; the picker opens while fewer than 10 pictures are held,
				// e.g. 9 opens it and 10 shows the no_select toast.
				if (position == 0) {
					if (showPicInfoList != null
							&& showPicInfoList.size() < 10) {
						showSelectPicDialog();
					} else {
						ViewUtil.shortToast(mContext, mContext.getResources()
								.getString(R.string.no_select));
					}
				}
			}
		});
	}

	// 接受返回的所选图片
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_PICTURE:
			if (resultCode == RESULTCode_PIC) {
				ArrayList<String> pathList = data.getExtras().getStringArrayList(
						"result_pic");
				// Each returned path becomes a local-file entry with id 0 and an empty second
				// field.
				for (String path : pathList) {
					ShowPicInfo picInfo = new ShowPicInfo(0, "", path);
					showPicInfoList.add(picInfo);
				}
				mGridAdapter.notifyDataSetChanged();
			}
			break;
		case TAKE_PICTURE_TEST:
			// 拍照获取图片，并压缩后保存
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bm = FileUtils.getBitmapFromUrl(
						FileUtils.getPhotopath(fileName), false);
				if (bm != null && FileUtils.saveBitmap(bm, fileName)) {
					ShowPicInfo picInfo = new ShowPicInfo(0, "",
							FileUtils.getPhotopath(fileName));
					showPicInfoList.add(picInfo);
					mGridAdapter.notifyDataSetChanged();
				}
				// The list keeps only the path, so the decoded bitmap is released here to free
				// memory.
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			break;
		default:
			break;
		}
	}

	// 选择图片
	@SuppressLint("NewApi")
	private void showSelectPicDialog() {
		// The two-argument Builder constructor with a theme needs API 11, hence the NewApi
		// suppression.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_LIGHT);
		final String[] items = new String[] { mContext.getString(R.string.pic_take ),
				 mContext.getString(R.string.pic_select)};
		builder.setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which follows the items array: 0 is the camera, 1 is the album.
						switch (which) {
						case 0:
							photo();
							break;
						case 1:
							Intent intent = new Intent(mContext,
									AlbumActivity.class);
							// Passes the current picture count so the album screen can limit
							// further picks.
							int value = 0;
							if (showPicInfoList != null) {
								value = showPicInfoList.size();
							}
							intent.putExtra("pic_count", value);
							startActivityForResult(intent, SELECT_PICTURE);
							break;
						}
					}
				});
		builder.setTitle(mContext.getString(R.string.pic_content));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 从照相机获取图片
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamp name becomes the output file given to the camera through EXTRA_OUTPUT, and
		// is read back when the result arrives.
		fileName = String.valueOf(System.currentTimeMillis());
		openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		Log.e(Rules.LOG, "-=-=" + fileName);
		File out = new File(FileUtils.getPhotopath(fileName));
		Uri uri = Uri.fromFile(out);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		openCameraIntent.putExtra("photo", fileName);
		startActivityForResult(openCameraIntent, TAKE_PICTURE_TEST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.space_nav_top_left:
			finish();
			break;
		// 发送内容
		case R.id.space_nav_top_right:
			// Disabled to block repeated sends; it is enabled again after the empty-input toast or
			// in either request callback.
			navRight.setEnabled(false);
			// A post needs text or at least one picture; with neither, nothing is sent.
			if (showPicInfoList.size() < 1
					&& TextUtils.isEmpty(mText.getText().toString())) {
				ViewUtil.shortToast(
						mContext,
						mContext.getString(R.string.no_content_space_class));
				navRight.setEnabled(true);
			} else {
				List<String> imageAddList = new ArrayList<String>();// 要提交的图片集
				// 图片转换为base64位编码
				for (ShowPicInfo showPicInfo : showPicInfoList) {
					Bitmap bitmap = FileUtils.getBitmapFromUrl(
							showPicInfo.getImgPath(), false);
					if (bitmap == null) {
						continue;
					}
					String imgToBase64 = FileUtils.imgToBase64(bitmap);
					imageAddList.add(imgToBase64);
					bitmap.recycle();
				}
				// 参数部分
				RequestParams params = new RequestParams();
				ParamasSpaceInteractPub paramsData = new ParamasSpaceInteractPub();
				// Token and user id come from shared preferences and default to empty strings.
				paramsData.setToken(share.getString("token", ""));
				paramsData.setUserId(share.getString("userId", ""));
				String url = "";
				//老师点评作业
				if (homeworkComment.equals("true")) {
					paramsData.setStudentId(studentId);
					paramsData.setDateStr(dataStr);
					paramsData.setImageList(imageAddList);
					url = UrlUtis.getRouterAddr("/intf/app/u/homework/comment");
				} 
				//点评列表
				else if(homeworkCommentList.equals("isCommentList")){
					paramsData.setImageList(imageAddList);
					paramsData.setCommentId(commentId);
					url = UrlUtis.getRouterAddr("/intf/app/u/homework/comment/reply");
				}
				
				//普通班级说说
				else {
					paramsData.setClassId(mClassId);
					paramsData.setName(share.getString("userName", ""));
					paramsData.setPortrait(mPortrait);
					paramsData.setPicList(imageAddList);
					url = UrlUtis.getRouterAddr("/intf/app/u/space/class/news/interact/pub");
				}
				//内容
				paramsData.setText(mText.getText().toString());

				String jsonStr = mGson.toJson(paramsData);
				// The whole request goes in as one JSON string in the single form field "params".
				params.addBodyParameter("params", jsonStr);
				HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
				Log.d(Rules.LOG, UrlUtis.getRouterAddr("/intf/app/u/space/class/news/interact/pub"));
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								SpaceClassSendModel mSpaceClassSendModel = mGson
										.fromJson(responseInfo.result,
												SpaceClassSendModel.class);
								// Both homework modes return code 3 with "comment" set to "true";
								// the class post returns RESULT_OK with classId so the caller can
								// reload that class.
								if (mSpaceClassSendModel.getSuccess()) {

									// 点评作业返回数据 判断是点评作业进入还是点评列表进入
									if (homeworkComment.equals("true")) {
										Intent homeworkComment = new Intent();
										homeworkComment.putExtra("comment",
												"true");
										setResult(3, homeworkComment);
										finish();
									} else if(homeworkCommentList.equals("isCommentList")){
										Intent homeworkComment = new Intent();
										homeworkComment.putExtra("comment",
												"true");
										setResult(3, homeworkComment);
										finish();
									}
									
									else {
										// 返回数据 到空间界面 刷新
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("classId", mClassId);
										intent.putExtras(bundle);
										setResult(RESULT_OK, intent);
										finish();
									}
								} else {
									// On a reply without success the server message is shown and
									// the screen stays open for another try.
									ViewUtil.shortToast(mContext,
											mSpaceClassSendModel.getMsg());
								}
								// Runs after finish() as well, so the loading dialog is closed on
								// every reply.
								loading.dismiss();
								navRight.setEnabled(true);
							}

							@Override
							public void onFailure(HttpException exception,
									String message) {
								ViewUtil.shortToast(mContext,
										mContext.getString(R.string.error_net));
								loading.dismiss();
								navRight.setEnabled(true);
							}

							@Override
							public void onStart() {
								// Shows the loading dialog before the request runs.
								loading.show();
								super.onStart();
							}
						});
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the collector before the framework tears it down.
		ActivityCollector.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
