/*
 * Screen for composing a class notice: the user types a title and body, picks target classes in
 * ClassListActivity, and taps publish in the custom title bar. onActivityResult stores the chosen
 * class ids and shows the room name. onClick checks title, body and class selection in that order,
 * and only then does saveData serialise everything with Gson into one form field and post it. A
 * successful reply closes the screen; otherwise the server message or a network error is shown and
 * the input stays.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

/***
 * 发布班级通知
 */
public class PubClassInfoActivity extends Activity implements OnClickListener {
  private TextView tv_classroom;
  private EditText info_et;
  private Context mContext;
  private SharedPreferencesUtil sp;
  /**
   * Null until the class picker returns OK; publishing is refused while it is null.
   */
  private ArrayList<String> classIds = null;
  private EditText editText_title;
  /**
   * Request code that ties the class picker result back to this screen.
   */
  private static final int REQUEST_CODE = 121221;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The custom title must be requested before setContentView; setFeatureInt then fills it once
    // content is set.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.activity_pubclassinfo);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
    mContext = this;
    sp = new SharedPreferencesUtil(mContext);
    super.onCreate(savedInstanceState);
    initView();
  }

  /**
   * 初始化标题栏
   */
  private void initTitle() {
    // 初始化Title标题栏按钮
    TextView tvTitle;
    LinearLayout titleBack;
    TextView pub;
    tvTitle = (TextView) findViewById(R.id.tv_title);
    titleBack = (LinearLayout) findViewById(R.id.title_back);
    pub = (TextView) findViewById(R.id.tv_right);
    tvTitle.setText(getString(R.string.pub_class_information));
    pub.setText(getString(R.string.pub));

    // Back and publish both route to this activity's onClick.
    titleBack.setOnClickListener(this);
    pub.setOnClickListener(this);
  }

  /**
   * 初始化布局
   */
  private void initView() {
    initTitle();
    info_et = (EditText) findViewById(R.id.pub_class_et);
    tv_classroom = (TextView) findViewById(R.id.pub_classInfo_class);
    editText_title = (EditText) findViewById(R.id.pubclassInfo_et_title);
    LinearLayout select_class = (LinearLayout) findViewById(R.id.pubclassInfo_select_class);
    select_class.setOnClickListener(this);
  }

  //执行点击触发事件
  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.title_back:
        finish();
        break;

      case R.id.tv_right:
        // Checks run in order (trimmed title, trimmed body, classes), and the first one missing
        // shows its toast.
        if (TextUtils.isEmpty(editText_title.getText().toString().trim())) {
          ViewUtil.shortToast(mContext, mContext.getString(R.string.no_title));
        } else if (TextUtils.isEmpty(info_et.getText().toString().trim())) {
          ViewUtil.shortToast(mContext, mContext.getString(R.string.no_pubInfo));
        } else if (classIds == null) {
          ViewUtil.shortToast(mContext, mContext.getString(R.string.no_class));
        } else {
          saveData();//提交信息
        }
        break;
      case R.id.pubclassInfo_select_class:
        intent = new Intent();
        intent.setClass(this, ClassListActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        break;
      default:
        break;

    }
  }

  // 跳转Activity返回的值
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE:
        // On cancel the previous selection and label are kept.
        if (resultCode == RESULT_OK) {
          Bundle bundle = data.getExtras();
          String roomName = bundle.getString("roomName");
          classIds = bundle.getStringArrayList("classIds");
          tv_classroom.setText(roomName);
        }
        break;

      default:
        break;
    }
  }

  /**
   * 发布班级通知
   */
  private void saveData() {
    final TranLoading loading = new TranLoading(mContext);
    final Gson gson = new Gson();
    loading.show();
    HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
    RequestParams params = new RequestParams();
    // Body text is sent untrimmed and the title trimmed; the type is a fixed value sent with every
    // notice.
    ParamasPubClassInfo paramsInfo = new ParamasPubClassInfo();
    paramsInfo.setTargetList(classIds);
    paramsInfo.setText(info_et.getText().toString());
    paramsInfo.setUserId(sp.getString("userId", ""));
    paramsInfo.setType("application_007");
    paramsInfo.setTitle(editText_title.getText().toString().trim());
    // The whole bean goes out as one JSON string in the "params" form field.
    String  jsonStr = gson.toJson(paramsInfo);
    params.addBodyParameter("params", jsonStr);
    // The full URL is built by UrlUtis from the route path.
    http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/notify/pub"), params, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException error, String msg) {
        ViewUtil.shortToast(mContext,
            mContext.getString(R.string.error_net));
        loading.dismiss();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        JsonParser parser = new JsonParser();
        // Reads the boolean success flag and the server message from the top-level object.
        JsonElement element = parser.parse(responseInfo.result);
        JsonObject root = element.getAsJsonObject();
        JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
        JsonPrimitive msgJson = root.getAsJsonPrimitive("msg");
        boolean flag = flagJson.getAsBoolean();
        String msg = msgJson.getAsString();
        // Dismissed before either outcome is shown.
        loading.dismiss();
        if (flag) {
          ViewUtil.shortToast(mContext,
              mContext.getString(R.string.pub_sucess));
          PubClassInfoActivity.this.finish();
        } else {
          // On refusal the server's message is shown and the form stays filled.
          ViewUtil.shortToast(mContext, msg);
        }
      }
    });
  }
}
