/*
 * Builds a screen that recommends a homework as exemplary. The user writes a reason, attaches
 * pictures taken with the camera or picked in AlbumActivity, and chooses students in
 * RecommendStudentActivity. All three pickers report back through onActivityResult: pictures are
 * appended to showPicInfoList, which PicGridAdapter displays, and students replace studentList.
 * The title bar's right button runs onClick's checks, then saveData base64-encodes the local
 * pictures. It posts them, together with user id, token, homework id, students and remark, as one
 * JSON "params" field. The pending camera file name and local picture paths are kept across
 * recreation through onSaveInstanceState.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.common.Constant;
import com.lx.edu.common.FileUtils;
import com.lx.edu.common.ICheckDellListener;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.RecommendParamsInfo;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.Student;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassInfo;
import com.lx.edu.pscenter.PicGridAdapter;
import com.lx.edu.pscenter.ShowPicInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业表率
 */
public class RecommendHomeWorkActivity extends Activity implements View.OnClickListener{
	
	private Context mContext;
	
	/**
	 * Pictures shown in the grid; entries of type 0 are local files, and only those are uploaded
	 * by saveData.
	 */
	private List<ShowPicInfo> showPicInfoList;
	/**
	 * Class list received under the "classId" extra and forwarded unchanged to the student picker.
	 */
	private List<ClassInfo> classInfos;
	/** 选中进行表率的学生集合*/
	private List<Student> studentList;
	private static final int TAKE_PICTURE = 1;
	protected static final int SELECT_PICTURE = 123213234;
	/**
	 * Result code the album screen returns on success; onActivityResult checks for it instead of
	 * RESULT_OK.
	 */
	private static final int RESULTCode_PIC = 123;
	private PicGridAdapter mGridAdapter;
	private EditText et_remark;
	private String title;
	private static final int SELECT_STUDENT=1231231231;
	private TextView tv_student;
	/**
	 * Timestamp name of the photo the camera is writing; it must survive until the camera result
	 * arrives, so it is saved with the instance state.
	 */
	private String fileName;
	private TextView add;
	/**
	 * Image handed to the grid adapter for its add tile.
	 */
	private Bitmap bimap;
	private String homeworkId;
	private List<String> picList;
	private SharedPreferencesUtil sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_homework_recommend);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
		mContext=this;
		showPicInfoList=new ArrayList<ShowPicInfo>();
		// After recreation, restores the pending camera file name and the pictures already
		// attached.
		if(savedInstanceState!=null){
			fileName=savedInstanceState.getString("fileName");
			ShowPicInfo.addLocalPaths(showPicInfoList, savedInstanceState.getStringArrayList("picPaths"));
		}
		studentList=new ArrayList<Student>();
		homeworkId=getIntent().getStringExtra("homeworkId");
		sp=new SharedPreferencesUtil(mContext);
		// Decoded before initTitle because initTitle leads through initData to initView, which
		// builds the adapter with this bitmap.
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_pic_add);
		initTitle();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
		outState.putStringArrayList("picPaths", ShowPicInfo.localPaths(showPicInfoList));
	}
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
		add = (TextView)findViewById(R.id.tv_right);
		add.setText(getString(R.string.positive_button));
		tvTitle.setText(getString(R.string.homework_recommend));
		titleBack.setOnClickListener(this);
		add.setOnClickListener(this);
		initData();
	}
	
	private void initData(){
		title=getIntent().getStringExtra("homeworkTitle");
		// Unchecked cast of the "classId" extra; it is null when the extra is absent.
		classInfos=(List<ClassInfo>)getIntent().getSerializableExtra("classId");
		initView();
	}
	
	@SuppressWarnings("unchecked")
	private void initView(){
		TextView tv_title=(TextView)findViewById(R.id.homework_recommend_title);
		tv_student=(TextView)findViewById(R.id.tv_student);
		tv_title.setText(title);
		LinearLayout ll=(LinearLayout)findViewById(R.id.homework_select_student);
		MyGridView gridView=(MyGridView)findViewById(R.id.homework_recommend_gv);
		ll.setOnClickListener(this);
		et_remark=(EditText)findViewById(R.id.recommend_et);
		// The adapter calls back onDataChanged when it changes the list, and the grid is then
		// redrawn.
		mGridAdapter = new PicGridAdapter(mContext, bimap, showPicInfoList,
				new ICheckDellListener() {
					@Override
					public void onDataChanged() {
						mGridAdapter.notifyDataSetChanged();
					}
				},null);
		gridView.setAdapter(mGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int potaion,long id) {
				// Only a tap at position 0 opens the picture picker; taps on other cells are
				// ignored here.
				if (potaion == 0) {
					// The picker opens while fewer than nine pictures are attached; with 8 it
					// opens, with 9 a toast is shown instead.
					if (showPicInfoList != null&& showPicInfoList.size() < 9) {
						showSelectPicDialog();
					} else {
						ViewUtil.shortToast(mContext,
								mContext.getResources().getString(R.string.no_select));
					}
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void showSelectPicDialog(){
		 AlertDialog.Builder builder=new AlertDialog.Builder(mContext,AlertDialog.THEME_HOLO_LIGHT);
		 builder.setItems(new String[]{mContext.getString(R.string.pic_take),mContext.getString(R.string.pic_select)},new DialogInterface.OnClickListener() {
			 
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
			 switch(which){
			 case 0:
				 photo();
				 break;
			 case 1:
				 Intent intent=new Intent(mContext,AlbumActivity.class);
				 // The current picture count is sent as "pic_count" so the album knows how many
				 // are already taken.
				 int value=0;
				 if(showPicInfoList!=null){
					 value=showPicInfoList.size();
				 }
				 intent.putExtra("pic_count",value);
				 startActivityForResult(intent,SELECT_PICTURE);
				 break;
			 }
			 }
		 });
		 builder.setTitle(mContext.getString(R.string.pic_content));
		 builder.create().show();
	}
	
	
	/**
	 * 明星作业表率
	 */
	private void saveData(){
		final TranLoading loading=new TranLoading(mContext);
		Gson gson=new Gson();
		loading.show();
		picList=new ArrayList<String>();
		for(ShowPicInfo showPicInfo:showPicInfoList){
			// Each local picture is decoded, encoded to base64 and recycled before the next one is
			// read; pictures that fail to decode are skipped, so picList can be shorter than the
			// grid.
			if(showPicInfo.getType()==0){
				Bitmap bitmap=FileUtils.getBitmapFromUrl(showPicInfo.getImgPath(), false);
				if(bitmap==null){
					continue;
				}
				String imgToBase64=FileUtils.imgToBase64(bitmap);
				bitmap.recycle();
				picList.add(imgToBase64);
			}
		}
		HttpUtils http=new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params=new RequestParams();
		RecommendParamsInfo paramsInfo=new RecommendParamsInfo();
		paramsInfo.setUserId(sp.getString("userId", ""));
		paramsInfo.setToken(sp.getString("token", ""));
		paramsInfo.setHomeworkId(homeworkId);
		paramsInfo.setPicList(picList);
		paramsInfo.setStudentList(studentList);
		paramsInfo.setRemark(et_remark.getText().toString());
		String jsonStr=gson.toJson(paramsInfo);
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/excellent/recommend"), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
				loading.dismiss();
				// Re-enables the confirm button that onClick disabled when the request started.
				add.setClickable(true);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JsonParser parser=new JsonParser();
				JsonElement element=parser.parse(responseInfo.result);
				JsonObject root=element.getAsJsonObject();
				JsonPrimitive flagJson=root.getAsJsonPrimitive("success");
				boolean flag=flagJson.getAsBoolean();
				// The overlay is dismissed and the button re-enabled before branching, so either
				// outcome leaves the screen usable; "msg" is read only on failure.
				loading.dismiss();
				add.setClickable(true);
				if(flag){
					ViewUtil.shortToast(mContext, mContext.getString(R.string.recommend_succes));
					finish();
				}else{
					JsonPrimitive msgJson=root.getAsJsonPrimitive("msg");
					String msg=msgJson.getAsString();
					ViewUtil.shortToast(mContext,msg);
				}
			}
		});
	}
	/**
	 * 拍照
	 */
	protected void photo(){
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A millisecond timestamp gives each capture a new file name, which FileUtils.getPhotopath
		// turns into the output path.
		fileName=String.valueOf(System.currentTimeMillis());
		openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  
		File out=new File(FileUtils.getPhotopath(fileName));
		Uri uri = Uri.fromFile(out);  
		// The camera writes the full image to this file, so onActivityResult reads it back by
		// fileName rather than from the result intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case TAKE_PICTURE://拍照
			if(resultCode == RESULT_OK){
				// Reloads the captured file and saves it again under the same name; the picture is
				// added to the grid only if that save succeeds.
				Bitmap bm=FileUtils.getBitmapFromUrl(FileUtils.getPhotopath(fileName),true);
				if(FileUtils.saveBitmap(bm,fileName)){
					ShowPicInfo picInfo = new ShowPicInfo(0,"", FileUtils.getPhotopath(fileName));
					showPicInfoList.add(picInfo); 
					mGridAdapter.notifyDataSetChanged();
					bm.recycle();
				}
			}
			break;
		case SELECT_PICTURE:
			if(resultCode == RESULTCode_PIC){
				// Selected paths arrive as the "result_pic" string list and are appended as local
				// (type 0) pictures.
				ArrayList<String> pathList=data.getExtras().getStringArrayList("result_pic");
				for (String path : pathList) {
					ShowPicInfo picInfo = new ShowPicInfo(
							0, "", path);
					showPicInfoList.add(picInfo);
				}
				mGridAdapter.notifyDataSetChanged();
				break;
			}
			break;
		case SELECT_STUDENT:
			if(resultCode==RESULT_OK){
				// Replaces any earlier selection wholesale rather than merging.
				studentList=(List<Student>) data.getExtras().getSerializable("student_slected");
				String name = "";
				// i is the 1-based position, so every name but the last gets a "、" after it; for
				// students A, B, C the label becomes "A、B、C".
				int i = 1;
				if(studentList != null){
					for (Student info : studentList) {
						if(i == studentList.size()){
							name+= info.getName();
						}else
							name+= info.getName()+ "、";
						i ++;
					}
				}
				// An empty or null selection leaves the previous label on screen.
				if(!TextUtils.isEmpty(name)){
					tv_student.setText(name);
				}
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_right:
			String tip = "";
			// Checks run in order (reason, then pictures, then students), and only the first
			// missing item is reported.
			if(TextUtils.isEmpty(et_remark.getText().toString())){
				tip = mContext.getResources().getString(R.string.no_reason);
			}else if(showPicInfoList.size() == 0){
				tip = mContext.getResources().getString(R.string.no_pic);
			} else if(studentList.size()==0){
				tip = mContext.getResources().getString(R.string.no_student);
			}
			if(!TextUtils.isEmpty(tip)){
				ViewUtil.shortToast(mContext,tip);
				break;
			}else{
				saveData();
				// The button stays disabled while the request runs, and both callbacks re-enable
				// it, which blocks double submission.
				add.setClickable(false);
			}
			break;
		case R.id.homework_select_student:
			Intent intent=new Intent(mContext,RecommendStudentActivity.class);
			Bundle bundle=new Bundle();
			// The class list is passed on as a Serializable extra, so its runtime list type must
			// be serializable.
			bundle.putSerializable("classId", (Serializable)classInfos);
			intent.putExtras(bundle);
			startActivityForResult(intent, SELECT_STUDENT);
			break;
		}
	}

}
