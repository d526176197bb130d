/*
 * Shows one excellent-homework entry. onCreate reads homeworkId and classColumnType from the
 * launching Intent, sets up the custom title bar and calls initTitle, which calls initData to post
 * a detail request with the homework id and the stored token. On a response whose success flag is
 * true, the obj object is mapped onto homeworkInfo. initView then fills the title, remark, picture
 * grid and student names, and hands the raw response text to SpaceFavortComment for the like and
 * comment area. initView only runs from the success callback, so homeworkInfo and jsonColumn are
 * always filled before it reads them.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lx.edu.comment.common.AppNoScrollerListView;
import com.lx.edu.comment.common.CirclePublicCommentContral;
import com.lx.edu.comment.common.FavortListView;
import com.lx.edu.common.Constant;
import com.lx.edu.common.ExcellentHomeworkDetailsParmarsInfo;
import com.lx.edu.common.ExcellentHomeworkDetilsInfo;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.PicListInfo;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.StudentListInfo;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.PicGridAdapter;
import com.lx.edu.pscenter.ShowPicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 优秀作业详情
 *  
 */
public class ExcellentHomeworkDetailsActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    /**
     * Starts as an empty object in onCreate and is replaced by the parsed obj. The title click
     * that reads getHomeworkPubId is only wired in initView, so it always sees the parsed object.
     */
    private ExcellentHomeworkDetilsInfo homeworkInfo;
    private String homeworkId;
    /**
     * Holds the whole response body as received. It is assigned before the success flag is
     * checked, so it is set even for a failed response, but it is only passed on after a
     * successful one.
     */
    private String jsonColumn;
    private SharedPreferencesUtil sp;
    /**
     * The classColumnType extra, passed through unchanged to ShowFacortComment.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView and filled with setFeatureInt
        // after it, which is why the three calls run in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_excellent_homework);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.activity_base_title);
        mContext = this;
        sp = new SharedPreferencesUtil(mContext);
        homeworkId = getIntent().getStringExtra("homeworkId");
        type = getIntent().getStringExtra("classColumnType");
        homeworkInfo = new ExcellentHomeworkDetilsInfo();
        // initTitle ends by calling initData, so the network request goes out during onCreate.
        initTitle();
    }

    /**
     * 头部
     */
    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
        TextView rightTV = (TextView) findViewById(R.id.tv_right);
        rightTV.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.excellent_homework));
        titleBack.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        final TranLoading loading = new TranLoading(mContext);
        final Gson gson = new Gson();
        loading.show();
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        RequestParams params = new RequestParams();
        ExcellentHomeworkDetailsParmarsInfo paramsInfo = new ExcellentHomeworkDetailsParmarsInfo();
        paramsInfo.setHomeworkId(homeworkId);
        // Uses the token kept in SharedPreferences, or an empty string if none was stored.
        paramsInfo.setToken(sp.getString("token", ""));
        String str = gson.toJson(paramsInfo);
        // The whole request is one form field named params whose value is the JSON text of
        // paramsInfo.
        params.addBodyParameter("params", str);
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtis.getRouterAddr("/intf/app/u/space/class/homework/excellent/detail"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ViewUtil.shortToast(mContext,
                                mContext.getString(R.string.error_net));
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(responseInfo.result);
                        jsonColumn = responseInfo.result;
                        JsonObject jb = el.getAsJsonObject();
                        JsonPrimitive flagJson = jb.getAsJsonPrimitive("success");
                        boolean flag = flagJson.getAsBoolean();
                        // The dialog is dismissed before branching, so both the success and the
                        // msg path close it.
                        loading.dismiss();
                        if (flag) {
                            JsonObject dataJson = jb.getAsJsonObject("obj");
                            // Gson fills ExcellentHomeworkDetilsInfo from the obj object by
                            // matching field names.
                            homeworkInfo = gson.fromJson(dataJson,
                                    ExcellentHomeworkDetilsInfo.class);
                            initView();
                        } else {
                            JsonPrimitive msgJson = jb.getAsJsonPrimitive("msg");
                            String msg = msgJson.getAsString();
                            ViewUtil.shortToast(mContext, msg);
                        }
                    }
                });

    }

    private void initView() {
        LinearLayout ll_title =(LinearLayout) findViewById(R.id.excellent_homework_title);
        ll_title.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.excellent_homework_title_tv);
        title.setText(homeworkInfo.getTitle());
        TextView content = (TextView) findViewById(R.id.excellent_homework_content);
        content.setText(homeworkInfo.getRemark());
        MyGridView mygv = (MyGridView) findViewById(R.id.excellent_homework_gv);

        // Two lists are built in the same order from picList, thumbnails in mSource and full
        // pictures in mSource1. With three pictures, index 1 of each list refers to the same
        // picture.
        List<PicListInfo> pl = homeworkInfo.getPicList();
        ArrayList<ShowPicInfo> mSource = new ArrayList<ShowPicInfo>();
        ArrayList<ShowPicInfo> mSource1 = new ArrayList<ShowPicInfo>();
        for (PicListInfo picListInfo : pl) {
            ShowPicInfo s = new ShowPicInfo(1, picListInfo.getThumb(), "");
            mSource.add(s);
        }
        for (PicListInfo picListInfo : pl) {
            ShowPicInfo s = new ShowPicInfo(1, picListInfo.getBigPic(), "");
            mSource1.add(s);
        }
        // The adapter gets the thumbnail list and the full-size list as separate arguments, with
        // null in the other two positions.
        PicGridAdapter adapter = new PicGridAdapter(mContext, null,
                mSource, null, mSource1);
        mygv.setAdapter(adapter);
        TextView student = (TextView) findViewById(R.id.excellent_homework_student);
        // Names are joined with the 、 separator. For A, B, C the text goes "A、" then "A、B、" then
        // "A、B、C". The text is reset on each pass, so the last pass leaves the full string. An
        // empty student list leaves the layout's own text.
        String stu_Name = "";
        int i = 0;
        List<StudentListInfo> stulist = homeworkInfo.getStudentList();
        for (StudentListInfo studentListInfo : stulist) {
            i++;
            // no separator after the last name
            if (stulist.size() == 1 || stulist.size() == i) {
                stu_Name = stu_Name + studentListInfo.getName();
            } else {
                stu_Name = stu_Name + studentListInfo.getName() + "、";
            }
            student.setText(stu_Name);
        }      
    	LinearLayout mEditTextBody = (LinearLayout) findViewById(R.id.space_editTextBody);
    	EditText mEditText = (EditText) findViewById(R.id.space_circleEt);
    	TextView sendTv = (TextView) findViewById(R.id.space_sendTv);
        LinearLayout digCommentBody = (LinearLayout) findViewById(R.id.excellent_Homework_Details_CommentBody);
        FavortListView favortListTv = (FavortListView) findViewById(R.id.excellent_Homework_Details_FavortList);
        AppNoScrollerListView commentList = (AppNoScrollerListView) findViewById(R.id.excellent_Homework_Details_CommentList);
        ImageView snsBtn = (ImageView) findViewById(R.id.excellent_Homework_Details_SnsBtn);
        ImageView snsImg = (ImageView) findViewById(R.id.excellent_Homework_Details_snsBtn_favort);
        // Both the comment button and the like button are shown only once data has loaded.
        snsBtn.setVisibility(View.VISIBLE);
        snsImg.setVisibility(View.VISIBLE);
        // The controller wraps the input bar, meaning the body, the edit field and the send text.
        // SpaceFavortComment uses it together with the like and comment views.
        CirclePublicCommentContral   mCirclePublicCommentContral = new CirclePublicCommentContral(this,
    			mEditTextBody, mEditText, sendTv);
        SpaceFavortComment spaceFavortComment = new SpaceFavortComment(
                this, mCirclePublicCommentContral, favortListTv,commentList, digCommentBody);
        // Gets the raw response text rather than homeworkInfo, plus this entry's id and the column
        // type.
        spaceFavortComment.ShowFacortComment(jsonColumn, snsImg, snsBtn,homeworkId,type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Opens the parent-side homework page with the publication id from the response, not
            // with this entry's homeworkId.
            case R.id.excellent_homework_title:
                Intent intent = new Intent(mContext,
                        HomeworkDetailsParentActivity.class);
                intent.putExtra("homeworkId", homeworkInfo.getHomeworkPubId());
                startActivity(intent);
            default:
                break;
        }
    }

}
