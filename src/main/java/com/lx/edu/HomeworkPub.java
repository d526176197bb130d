/*
 * Lets a teacher create a homework item or edit the one passed in the "modific" extra, then
 * returns the saved result to the caller. onCreate restores the camera file name and local picture
 * paths, then initTitle starts a POST for the teacher's classes and subjects and binds the views.
 * When that request succeeds, innitView fills the form either from the edited item (title, classes
 * and subject locked) or from the server's subject list. Camera and album results are appended to
 * showPicInfoList, which the grid adapter displays. Saving validates the form, turns local
 * pictures into Base64 and works out deleted server pictures, then saveData posts everything and
 * finishes with RESULT_OK.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.lx.edu.common.ClassParamasInfo;
import com.lx.edu.common.Constant;
import com.lx.edu.common.FileUtils;
import com.lx.edu.common.HomeworkPubParamsInfo;
import com.lx.edu.common.ICheckDellListener;
import com.lx.edu.common.MultiLineRadioGroup;
import com.lx.edu.common.MyGridView;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ClassInfo;
import com.lx.edu.pscenter.HomeworkDetailInfo;
import com.lx.edu.pscenter.HomeworkPubInfo;
import com.lx.edu.pscenter.PicGridAdapter;
import com.lx.edu.pscenter.ShowPicInfo;
import com.lx.edu.pscenter.SubjectInfo;
import com.lx.edu.pscenter.TeachInfo;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeworkPub extends Activity implements View.OnClickListener {
    /**
     * Request code for the camera intent started in photo(); onActivityResult reads the photo back
     * from the file named by fileName.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private Context mContext;

    /**
     * Request code for AlbumActivity; its result is accepted only when the result code equals
     * RESULTCode_PIC.
     */
    protected static final int SELECT_PICTURE = 123213;
    private Button input_erro;
    private LinearLayout bt_select_classroom;
    private TextView tv_classroom;
    private LinearLayout titleBack;
    private TextView homeworkAdd;
    private EditText et_title;
    /**
     * Request code for ClassListActivity, whose result fills classIds, classNames and
     * tv_classroom.
     */
    private final static int REQUEST_CODE = 121;
    /**
     * Parallel lists from the class picker: saveData pairs classIds.get(i) with classNames.get(i),
     * so both must have the same size and order.
     */
    private ArrayList<String> classIds;
    private ArrayList<String> classNames;
    /**
     * Name of the subject last touched in the radio group; it is sent back in the result as the
     * subject's name for a new item.
     */
    private String subject;

    private TextView publisher;
    private TextView tvTitle;
    private EditText et_content;
    /**
     * Timestamp-based name of the pending camera photo; it is kept across recreation so the photo
     * can still be found when the camera returns.
     */
    private String fileName;
    private MyGridView gv;
    private PicGridAdapter mGridAdapter;
    private SharedPreferencesUtil sp;
    private static InputStream is;
    /**
     * Pictures shown in the grid: type 0 entries hold a local file path and type 1 entries hold a
     * server image URL. The adapter is given this same list, so adding to it and calling
     * notifyDataSetChanged updates the grid.
     */
    private List<ShowPicInfo> showPicInfoList;
    private Gson gson;
    /**
     * Id of the chosen subject; an empty value makes saving stop with the no_subject tip.
     */
    private String subjectCode;
    private TeachInfo teachInfoList;
    private List<ClassInfo> classInfoList;
    private List<SubjectInfo> subjectInfoList;
    private ArrayList<String> totalPaths;
    private CheckBox cb;
    private MultiLineRadioGroup mrg;
    private List<String> datas;
    /**
     * Item being edited, or null when a new homework item is being created; most branches below
     * switch on this.
     */
    private HomeworkDetailInfo homeworkDetailInfo;

    /**
     * Server image URLs of the edited item; on save, a copy of it minus the URLs still in the grid
     * becomes the deletion list.
     */
    private List<String> imageListAll;
    /**
     * Picture of the add button, handed to PicGridAdapter for the grid's first cell.
     */
    private Bitmap bimap;
    /**
     * Result code AlbumActivity uses to report selected pictures, used instead of RESULT_OK.
     */
    private static final int RESULTCode_PIC = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bimap = BitmapFactory.decodeResource(this.getResources(), R.drawable.btn_pic_add);
        // The custom title feature has to be requested before setContentView, and its layout set
        // with setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_homework_pub);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_base_title);
        mContext = this;
        showPicInfoList = new ArrayList<ShowPicInfo>();
        // The activity can be recreated while the camera or album is open; restoring fileName lets
        // the TAKE_PICTURE result find its file, and the saved paths bring back pictures added
        // before.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
            ShowPicInfo.addLocalPaths(showPicInfoList, savedInstanceState.getStringArrayList("picPaths"));
        }
        totalPaths = new ArrayList<String>();
        sp = new SharedPreferencesUtil(mContext);
        homeworkDetailInfo = (HomeworkDetailInfo) getIntent().getSerializableExtra("modific");
        initTitle();

    }

    /**
     * Sets up the title bar, then starts the teaching-info request and binds the form views;
     * innitView uses the views bound in init(), so that binding must be done before a response is
     * handled.
     */
    private void initTitle() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        titleBack = (LinearLayout) findViewById(R.id.title_back);
        homeworkAdd = (TextView) findViewById(R.id.tv_right);
        homeworkAdd.setText(getString(R.string.homework_save));
        tvTitle.setText(getString(R.string.homework));
        titleBack.setOnClickListener(this);
        homeworkAdd.setOnClickListener(this);
        // 初始化数据
        initData();

        init();

    }

    /**
     * 获取教师的班级和科目信息
     */
    private void initData() {
        // 显示网络加载
        final TranLoading loading = new TranLoading(mContext);
        gson = new Gson();
        loading.show();
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        RequestParams params = new RequestParams();
        // 封装参数
        ClassParamasInfo paramsInfo = new ClassParamasInfo();
        paramsInfo.setUserId(sp.getString("userId", ""));
        paramsInfo.setToken(sp.getString("token", ""));
        String jsonStr = gson.toJson(paramsInfo);
        params.addBodyParameter("params", jsonStr);
        http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/teaching/info"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("http", responseInfo.result.toString());
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(responseInfo.result);
                        JsonObject root = element.getAsJsonObject();
                        JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
                        boolean flag = flagJson.getAsBoolean();
                        if (flag) {
                            // 网络加载的数据
                            JsonObject dataJson = root.getAsJsonObject("obj");
                            Gson gson = new Gson();
                            teachInfoList = gson.fromJson(dataJson, TeachInfo.class);
                            innitView();
                        } else {
                            JsonPrimitive msgJson = root.getAsJsonPrimitive("msg");
                            String msg = msgJson.getAsString();
                            ViewUtil.shortToast(mContext, msg);
                        }
                        loading.dismiss();
                    }
                });

    }

    /** 初始化布局文件的控件 */
    private void init() {

        // 初始化控件
        input_erro = (Button) findViewById(R.id.input_erro);
        input_erro.setOnClickListener(this);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.homework_et_content);
        bt_select_classroom = (LinearLayout) findViewById(R.id.homework_select_classroom);
        cb = (CheckBox) findViewById(R.id.homework_cb);
        bt = (Button) findViewById(R.id.bt_select_classroom);
        bt_select_classroom.setOnClickListener(this);
        tv_classroom = (TextView) findViewById(R.id.tv_classroom);
        publisher = (TextView) findViewById(R.id.homework_publisher);
        mrg = (MultiLineRadioGroup) findViewById(R.id.content);
        // 添加数据显示示图
        gv = (MyGridView) findViewById(R.id.gv_pic);

        mrg.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
            @Override
            public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                subject = datas.get(position);
                if (isChecked) {
                    subjectCode = subjectInfoList.get(position).getId();
                } else {
                    subjectCode = "";
                }

            }
        });

    }

    /** 需要处理的数据 */
    private void innitView() {
        if (homeworkDetailInfo != null) {
            et_title.setText(homeworkDetailInfo.getTitle());
            tv_classroom.setText(StringUtil.getClassName(homeworkDetailInfo.getClassList()));
            et_content.setText(homeworkDetailInfo.getContent());

            bt.setVisibility(View.GONE);
            input_erro.setVisibility(View.GONE);
            bt_select_classroom.setClickable(false);
            et_title.setEnabled(false);

            datas = new ArrayList<String>();
            datas.add(homeworkDetailInfo.getSubject().getName());
            mrg.addAll(datas);
            mrg.setItemChecked(0);

            subjectCode = homeworkDetailInfo.getSubject().getId();

            imageListAll = homeworkDetailInfo.getImageList();

            if (imageListAll == null) {
                gv.setVisibility(View.GONE);
            }

            // 判断作业是否发布

            if (homeworkDetailInfo.getStatus() == 1) {
                cb.setChecked(true);
                cb.setClickable(false);
            }
            if (imageListAll != null) {
                for (String string : imageListAll) {
                    ShowPicInfo info = new ShowPicInfo(1, string, "");
                    showPicInfoList.add(info);
                }
            }

            mGridAdapter = new PicGridAdapter(mContext, bimap, showPicInfoList, new ICheckDellListener() {

                @Override
                public void onDataChanged() {
                    mGridAdapter.notifyDataSetChanged();
                }
            } , null);
            mrg.setEnabled(false);
        } else {
            classInfoList = new ArrayList<ClassInfo>();
            List<ClassInfo> ci = teachInfoList.getClassInfoList();
            for (ClassInfo classInfo : ci) {
                classInfoList.add(classInfo);
            }

            List<SubjectInfo> si = teachInfoList.getSubjectInfoList();
            subjectInfoList = new ArrayList<SubjectInfo>();
            for (SubjectInfo subjectInfo : si) {
                subjectInfoList.add(subjectInfo);
            }
            datas = new ArrayList<String>();
            for (SubjectInfo subjectInfo : subjectInfoList) {
                datas.add(subjectInfo.getName());
            }
            mrg.addAll(datas);

            mGridAdapter = new PicGridAdapter(mContext, bimap, showPicInfoList, new ICheckDellListener() {

                @Override
                public void onDataChanged() {
                    mGridAdapter.notifyDataSetChanged();
                }
            } , null);
        }
        // 显示发布人
        publisher.setText(sp.getString("userName", ""));

        // grid view 的点击事件
        gv.setAdapter(mGridAdapter);
        // Position 0 is the add cell. A picker opens only while fewer than 9 pictures are listed:
        // with 8 it opens, with 9 the no_select tip is shown. Taps on other cells do nothing here.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int potaion, long arg3) {
                if (potaion == 0) {
                    if (showPicInfoList != null && showPicInfoList.size() < 9) {
                        showSelectPicDialog();
                    } else {
                        ViewUtil.shortToast(mContext, mContext.getResources().getString(R.string.no_select));
                    }
                }
            }
        });
    }

    /** 选择图片对话框 */
    @SuppressLint("NewApi")
    private void showSelectPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setItems(new String[] { mContext.getString(R.string.pic_take), mContext.getString(R.string.pic_select) } ,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            photo();
                            break;
                        case 1:
                            Intent intent2 = new Intent(mContext, AlbumActivity.class);
                            int value = 0;
                            if (showPicInfoList != null) {
                                value = showPicInfoList.size();
                            }
                            intent2.putExtra("pic_count", value);
                            startActivityForResult(intent2, SELECT_PICTURE);

                            break;

                        default:
                            break;
                    }
                }
            });
        builder.setTitle(mContext.getString(R.string.pic_content));
        builder.create().show();
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
        // Only the paths returned by ShowPicInfo.localPaths are saved, and onCreate adds them back
        // through ShowPicInfo.addLocalPaths.
        outState.putStringArrayList("picPaths", ShowPicInfo.localPaths(showPicInfoList));
    }

    /** 拍照 */
    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileName = String.valueOf(System.currentTimeMillis());
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File out = new File(FileUtils.getPhotopath(fileName));
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;

            // Checks run in order and only the first failure is shown: empty title, no classes
            // chosen for a new item, no subject, then neither content text nor any picture.
            // Content may be empty if at least one picture is present.
            case R.id.tv_right:
                String tip = "";
                if (TextUtils.isEmpty(et_title.getText().toString())) {
                    tip = mContext.getResources().getString(R.string.no_title);
                } else if (classIds == null && homeworkDetailInfo == null) {
                    tip = mContext.getResources().getString(R.string.no_class);
                } else if (TextUtils.isEmpty(subjectCode)) {
                    tip = mContext.getResources().getString(R.string.no_subject);
                } else if (showPicInfoList.size() < 1 && TextUtils.isEmpty(et_content.getText().toString())) {
                    tip = mContext.getResources().getString(R.string.no_content);
                }
                if (!TextUtils.isEmpty(tip)) {
                    ViewUtil.shortToast(mContext, tip);
                } else {
                    // This blocks double submission. The button is made clickable again when
                    // saveData does not succeed.
                    v.setClickable(false);
                    List<String> imageAddList = new ArrayList<String>();
                    // Null when the edited item had no server images, or when creating; saveData
                    // then sends a null deletion list.
                    List<String> imageDelList = imageListAll != null ? new ArrayList<String>(imageListAll) : null;
                    // 判断图片信息
                    for (ShowPicInfo showPicInfo : showPicInfoList) {
                        // New local pictures are sent as Base64. Server pictures still in the grid
                        // are removed from a copy of imageListAll, so what remains there are the
                        // deletions. Example: server has [a, b, c] and the grid keeps a and c, so
                        // the copy becomes [b] and is sent as imageDelList.
                        if (showPicInfo.getType() == 0) {
                            // A local picture whose bitmap cannot be loaded is skipped and not
                            // uploaded; each bitmap is recycled after encoding.
                            Bitmap bitmap = FileUtils.getBitmapFromUrl(showPicInfo.getImgPath(), false);
                            if (bitmap == null) {
                                continue;
                            }
                            String imgToBase64 = FileUtils.imgToBase64(bitmap);
                            imageAddList.add(imgToBase64);
                            bitmap.recycle();
                        } else {
                            if (imageDelList != null) {
                                imageDelList.remove(showPicInfo.getImgUrl());
                            }
                        }
                    }
                    // 判断作业是否发布
                    if (cb.isChecked() && homeworkDetailInfo == null) {
                        saveData(imageAddList, null, "", 1, false);
                    } else if (!cb.isChecked() && homeworkDetailInfo == null) {
                        saveData(imageAddList, null, "", 0, false);
                    } else if (homeworkDetailInfo != null && cb.isChecked()) {
                        saveData(imageAddList, imageDelList, homeworkDetailInfo.getId(), 1, true);
                    } else if (homeworkDetailInfo != null && !cb.isChecked()) {
                        saveData(imageAddList, imageDelList, homeworkDetailInfo.getId(), 0, true);
                    }
                }

                break;
            case R.id.input_erro:
                et_title.setText("");
                break;
            case R.id.homework_select_classroom:
                // The current class list is passed as "showpic" to the class picker, which returns
                // through REQUEST_CODE.
                intent = new Intent();
                intent.setClass(this, ClassListActivity.class);
                intent.putExtra("showpic", (Serializable) classInfoList);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            default:
                break;
        }

    }

    /**
     * Posts the homework as one JSON "params" field. On success it builds a HomeworkPubInfo, sets
     * it as the "homeworkPub" result and finishes; on failure, or when the server reports
     * success=false, it shows a message and makes the save button clickable again.
     */
    @SuppressWarnings("null")
    private void saveData(List<String> imageAddList, List<String> imageDelList, String id, final int isPub,
            final boolean isChange) {

        // 显示网络加载
        final TranLoading loading = new TranLoading(mContext);
        gson = new Gson();
        loading.show();
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        RequestParams params = new RequestParams();
        // 封装参数
        HomeworkPubParamsInfo paramsInfo = new HomeworkPubParamsInfo();
        paramsInfo.setUserId(sp.getString("userId", ""));
        paramsInfo.setToken(sp.getString("token", ""));
        paramsInfo.setTitle(et_title.getText().toString());
        paramsInfo.setClassIds(classIds);
        paramsInfo.setSubjectCode(subjectCode);
        paramsInfo.setImageAddList(imageAddList);
        paramsInfo.setImageDelList(imageDelList);
        paramsInfo.setContent(et_content.getText().toString());
        paramsInfo.setPublisher(sp.getString("userName", ""));
        paramsInfo.setIsPub(isPub);
        paramsInfo.setId(id);

        String jsonStr = gson.toJson(paramsInfo);
        params.addBodyParameter("params", jsonStr);

        http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/pub"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
                        homeworkAdd.setClickable(true);
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(responseInfo.result);
                        JsonObject root = element.getAsJsonObject();
                        JsonPrimitive flagJson = root.getAsJsonPrimitive("success");
                        boolean flag = flagJson.getAsBoolean();
                        // For a new item the class list is rebuilt from the picker's parallel id
                        // and name lists; for an edit the edited item's id, subject and class list
                        // are returned unchanged.
                        List<ClassInfo> classInfoList = new ArrayList<ClassInfo>();
                        if (flag) {
                            String idString;
                            SubjectInfo subect;
                            if (!isChange) {
                                // 获取作业id
                                JsonPrimitive flagJson1 = root.getAsJsonPrimitive("obj");
                                idString = flagJson1.getAsString();
                                subect = new SubjectInfo(subjectCode, subject);

                                for (int i = 0; i < classIds.size(); i++) {
                                    ClassInfo classInfo = new ClassInfo(classIds.get(i), classNames.get(i));
                                    classInfoList.add(classInfo);
                                }
                            } else {
                                idString = homeworkDetailInfo.getId();
                                subect = homeworkDetailInfo.getSubject();
                                classInfoList = homeworkDetailInfo.getClassList();
                            }
                            // 封装对象
                            HomeworkPubInfo homeworkPubInfo = new HomeworkPubInfo(idString, et_title.getText().toString() ,
                                subect, classInfoList, System.currentTimeMillis() + "", isPub);
                            // 传递数据对象
                            Intent intent = new Intent();
                            intent.putExtra("homeworkPub", homeworkPubInfo);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            JsonPrimitive msgJson = root.getAsJsonPrimitive("msg");
                            String msg = msgJson.getAsString();
                            ViewUtil.shortToast(mContext, msg);
                            homeworkAdd.setClickable(true);
                        }
                        loading.dismiss();
                    }
                });


    }

    private Button bt;

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is loaded from the path used in photo(); if it cannot be read
                    // nothing is added.
                    Bitmap bm = FileUtils.getBitmapFromUrl(FileUtils.getPhotopath(fileName), true);
                    if (bm == null) {
                        break;
                    }
                    Log.e("test", bm.getByteCount() + "r");
                    // The bitmap is written back under the same name, and the picture is added as
                    // a type 0 entry only when that save succeeds.
                    if (FileUtils.saveBitmap(bm, fileName)) {
                        ShowPicInfo picInfo = new ShowPicInfo(0, "", FileUtils.getPhotopath(fileName));
                        showPicInfoList.add(picInfo);
                        mGridAdapter.notifyDataSetChanged();
                        bm.recycle();
                    }
                }
                break;

            case REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String roomName = bundle.getString("roomName");
                    // roomName is only displayed; classIds and classNames feed validation and
                    // saveData.
                    classIds = bundle.getStringArrayList("classIds");
                    classNames = bundle.getStringArrayList("classNames");
                    tv_classroom.setText(roomName);

                }
                break;

            case SELECT_PICTURE:
                if (resultCode == RESULTCode_PIC) {
                    ArrayList<String> pathList = data.getExtras().getStringArrayList("result_pic");
                    // Each returned album path is added as a local type 0 entry, then the grid is
                    // refreshed once.
                    for (String path : pathList) {
                        ShowPicInfo picInfo = new ShowPicInfo(0, "", path);
                        showPicInfoList.add(picInfo);
                    }

                    mGridAdapter.notifyDataSetChanged();
                }

            default:
                break;
        }
    }
}
