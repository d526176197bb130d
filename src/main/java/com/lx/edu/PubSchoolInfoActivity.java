/*
 * Lets the user publish a school notice: they type a title and body, pick a recipient label in
 * NoticeObjActivtiy, and tap the title bar's right button. onClick checks the three inputs and
 * maps the label to user-type codes. saveData then posts them as one JSON "params" field to the
 * notify/pub route. The chosen label is held in obj, which only onActivityResult sets and onClick
 * reads. A TranLoading overlay covers the request and is dismissed in both callbacks; on success
 * the activity finishes.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.lx.edu.bean.ParamasPubClassInfo;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PubSchoolInfoActivity extends Activity implements View.OnClickListener{
	
	private Context mContext;
	private EditText text;
	private EditText editText_title;
	private LinearLayout ll_select_student;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult to
	 * recognise the picker's reply.
	 */
	private static final int SELECT_STUDENT=1123123;
	/**
	 * Recipient label returned by the picker; it stays null until a result arrives, and publishing
	 * is refused while it is empty.
	 */
	private String obj;
	private TextView tv_person;
	private SharedPreferencesUtil sp;
	/**
	 * Rebuilt from scratch on every publish attempt that passes validation.
	 */
	private List<Integer> userTypeList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, or the title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_pubschoolinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
		mContext=this;
		sp=new SharedPreferencesUtil(mContext);
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initTitle(){
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		LinearLayout titleBack= (LinearLayout) findViewById(R.id.title_back);
		TextView pub=(TextView)findViewById(R.id.tv_right);
		tvTitle.setText(getString(R.string.pub_school_information));
		pub.setText(getString(R.string.pub));
		titleBack.setOnClickListener(this);
		pub.setOnClickListener(this);
	}

	private void initView() {
		initTitle();
		text=(EditText)findViewById(R.id.pub_school_et);
		ll_select_student=(LinearLayout)findViewById(R.id.pubschoolInfo_select_student);
		editText_title=(EditText)findViewById(R.id.pubschoolInfo_et_title);
		ll_select_student.setOnClickListener(this);
		tv_person=(TextView)findViewById(R.id.pub_schoolInfo_person);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_right:
			// The title is checked trimmed, so a whitespace-only title is rejected, while the body
			// is checked as typed.
			if(TextUtils.isEmpty(editText_title.getText().toString().trim())){
				ViewUtil.shortToast(mContext, mContext.getString(R.string.no_title));
			}else if(TextUtils.isEmpty(text.getText().toString())){
				ViewUtil.shortToast(mContext, mContext.getString(R.string.no_pubInfo));
			}else if(TextUtils.isEmpty(obj)){
				ViewUtil.shortToast(mContext, mContext.getString(R.string.no_pubObj));
			}else{
				userTypeList=new ArrayList<Integer>();
				// If the parent label ends with obj, only the parent code is sent; otherwise, if
				// the teacher label ends with it, only the teacher code is sent; any other label
				// sends both codes.
				if(getString(R.string.contacts_parent).endsWith(obj)){
					userTypeList.add(Constant.INTEGER_USERTYPE_PARENT);
				}else if(getString(R.string.contacts_teacher).endsWith(obj)){
					userTypeList.add(Constant.INTEGER_USERTYPE_TEACHER);
				}else{
					userTypeList.add(Constant.INTEGER_USERTYPE_PARENT);
					userTypeList.add(Constant.INTEGER_USERTYPE_TEACHER);
				}
				saveData(userTypeList);
			}
			break;
		case R.id.pubschoolInfo_select_student:
			Intent intent=new Intent(mContext,NoticeObjActivtiy.class);
			// The picker's answer comes back in onActivityResult under SELECT_STUDENT.
			startActivityForResult(intent, SELECT_STUDENT);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case SELECT_STUDENT:
			// A cancelled picker leaves obj and the displayed label unchanged.
			if(resultCode==RESULT_OK){
				obj=data.getStringExtra(Constant.OBJ);
				tv_person.setText(obj);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void saveData(List<Integer> userTypeList){
		final TranLoading loading=new TranLoading(mContext);
		Gson gson=new Gson();
		loading.show();
		HttpUtils http=new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params=new RequestParams();
		ParamasPubClassInfo paramsInfo=new ParamasPubClassInfo();
		paramsInfo.setText(text.getText().toString());
		// Falls back to an empty user id when none is stored in preferences.
		paramsInfo.setUserId(sp.getString("userId", ""));
		paramsInfo.setType("application_003");
		paramsInfo.setUserTypeList(userTypeList);
		paramsInfo.setTitle(editText_title.getText().toString().trim());
		String jsonStr=gson.toJson(paramsInfo);
		// The whole payload travels as a single form field named "params" holding the Gson JSON of
		// ParamasPubClassInfo.
		params.addBodyParameter("params", jsonStr);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/notify/pub"), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String info) {
				ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
				loading.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resInfo) {
				JsonParser parser=new JsonParser();
				// The reply is parsed as a JSON object with a boolean "success" and a string
				// "msg"; both are read before branching.
				JsonElement element=parser.parse(resInfo.result);
				JsonObject root=element.getAsJsonObject();
				JsonPrimitive flagJson=root.getAsJsonPrimitive("success");
				JsonPrimitive msgJson=root.getAsJsonPrimitive("msg");
				boolean flag=flagJson.getAsBoolean();
				String msg=msgJson.getAsString();
				// On success the activity closes; on failure the server's message is shown and the
				// form stays open for another try.
				if(flag){
					ViewUtil.shortToast(mContext, mContext.getString(R.string.pub_sucess));
					finish();
					loading.dismiss();
				}else{
					ViewUtil.shortToast(mContext, msg);
					loading.dismiss();
				}
			}
		});
	}
}
