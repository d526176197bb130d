/*
 * Publishes pictures to a class space album. The user collects up to nine pictures from the camera
 * or the album screen, may switch the target category, and enters a description. Pictures are held
 * as ShowPicInfo entries in one list shared with the grid adapter, and the pending camera file
 * name, category, name and picture paths are saved in instance state so that a recreated activity
 * still holds them. On publish, each picture file is decoded and Base64-encoded, then posted with
 * the user's token and identity. A successful reply sets RESULT_OK and closes the screen, which
 * makes SpaceClassPhoto reload its list.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ParamasSpaceSketchPhoto;
import com.lx.edu.bean.SpaceClassPhotoModel;
import com.lx.edu.bean.SpacePraiseListData;
import com.lx.edu.classspace.sketch.ClassSketchActivity;
import com.lx.edu.comment.common.AppNoScrollerListView;
import com.lx.edu.comment.common.CirclePublicCommentContral;
import com.lx.edu.comment.common.FavortListView;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 显示发表班级空间相册图片
 * 
 */
public class SpaceClassPhotoSend extends Activity implements View.OnClickListener {

    /**
     * Result code the album screen returns on success; the SELECT_PICTURE branch accepts only this
     * code, not RESULT_OK.
     */
    private static final int RESULTCode_PIC = 123; // 图册选择返回码
    /**
     * Request code for ClassSketchActivity, which returns a new catId and name.
     */
    private static final int REQUEST_CODE = 121;
    /** 使用相机*/
    private static final int TAKE_PICTURE = 1;
    /**
     * Request code for AlbumActivity; it is compared with the request code only, and the result
     * code is checked against RESULTCode_PIC.
     */
    protected static final int SELECT_PICTURE = 100;
    private SpaceClassPhotoSend mContext;
    private TextView navLeft;
    private TextView navCenter;
    private TextView navRight;
    private RelativeLayout navRel;
    private MyGridView gv;
    private PicGridAdapter mGridAdapter;
    /**
     * Picture for the add button, handed to the grid adapter.
     */
    private Bitmap bimap;
    /**
     * Pictures chosen so far; the same list is given to the adapter, so additions here and
     * deletions in the adapter both show after notifyDataSetChanged.
     */
    private ArrayList<ShowPicInfo> showPicInfoList;
    private List<String> showPic;
    /**
     * Timestamp name of the pending camera photo; the TAKE_PICTURE result uses it to find the file
     * the camera wrote.
     */
    private String fileName;
    private SharedPreferencesUtil share;
    private String token;
    private EditText mText;
    private String mPortrait;
    private RelativeLayout mRel;
    private TextView sendTv;
    private TextView mPhotoText;
    private String mCatId;
    private String mClassId;
    private String mUserId;
    private Gson mGson;
    private String mName;
    private TranLoading loading;
    private CirclePublicCommentContral mCirclePublicCommentContral;
    private EditText mEditText;
    private LinearLayout mEditTextBody;
    private ImageView test_snsBtn;
    private LinearLayout test_digCommentBody;
    private FavortListView test_favortListTv;
    private AppNoScrollerListView test_commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_pic_add);
        Bundle mBundle = getIntent().getExtras();
        mClassId = mBundle.getString("classId");
        mCatId = mBundle.getString("catId");
        mName = mBundle.getString("name");
        share = new SharedPreferencesUtil(SpaceClassPhotoSend.this);
        mGson = new Gson();
        loading = new TranLoading(this);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_sketch_class_send);
        mContext = this;
        showPicInfoList = new ArrayList<ShowPicInfo>();
        // Values kept across recreation override the intent extras; classId is not saved and comes
        // from the extras again.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
            mCatId = savedInstanceState.getString("catId");
            mName = savedInstanceState.getString("name");
            ShowPicInfo.addLocalPaths(showPicInfoList, savedInstanceState.getStringArrayList("picPaths"));
        }
        initView();
        initEvent();
    }

    private void initView() {
        navRel = (RelativeLayout) findViewById(R.id.space_nav_rel);
        navLeft = (TextView) findViewById(R.id.space_nav_top_left);
        navCenter = (TextView) findViewById(R.id.space_nav_top_center);
        navRight = (TextView) findViewById(R.id.space_nav_top_right);
        mText = (EditText) findViewById(R.id.sketch_class_photo_edit);
        mPhotoText = (TextView) findViewById(R.id.sketch_class_photo_text);
        gv = (MyGridView) findViewById(R.id.sketch_class_photo_gv);
        mRel = (RelativeLayout) findViewById(R.id.sketch_class_photo_rel);
    }

    private void initEvent() {
        navRel.setBackgroundColor(getResources().getColor(R.color.title_color));
        navLeft.setOnClickListener(this);
        navRight.setOnClickListener(this);
        mRel.setOnClickListener(this);
        mText.setHint(getResources().getString(R.string.add_pic_desc));
        navRight.setVisibility(View.VISIBLE);
        navCenter.setText(getResources().getString(R.string.space_pic_text));
        navLeft.setCompoundDrawables(null, null, null, null);
        navLeft.setText(getResources().getString(R.string.negative_button));
        navRight.setText(getResources().getString(R.string.space_update_pic));
        mPhotoText.setText(mName);

        // The adapter's change callback refreshes the grid after it edits the shared list itself,
        // for example by deleting a picture.
        mGridAdapter = new PicGridAdapter(mContext, bimap, showPicInfoList, new ICheckDellListener() {

            @Override
            public void onDataChanged() {
                mGridAdapter.notifyDataSetChanged();
            }
        }, showPicInfoList);
        gv.setAdapter(mGridAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int potaion, long id) {
                // Only position 0, the add button, reacts here; taps on other positions are not
                // handled by this listener.
                if (potaion == 0) {
                    // Opening the chooser is refused once nine pictures are present.
                    if (showPicInfoList != null && showPicInfoList.size() < 9) {
                        showSelectPicDialog();
                    } else {
                        ViewUtil.shortToast(mContext, mContext.getResources().getString(R.string.no_select));
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
        outState.putString("catId", mCatId);
        outState.putString("name", mName);
        // Saves only the local paths; onCreate rebuilds the ShowPicInfo entries from them with
        // addLocalPaths.
        outState.putStringArrayList("picPaths", ShowPicInfo.localPaths(showPicInfoList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case TAKE_PICTURE:
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                // The photo is read back from the path the camera wrote to and saved again under
                // the same name; it is added to the grid only if that save succeeds.
                Bitmap bm = FileUtils.getBitmapFromUrl(FileUtils.getPhotopath(fileName), true);
                if (FileUtils.saveBitmap(bm, fileName)) {// 将压缩后的图片保存
                    ShowPicInfo picInfo = new ShowPicInfo(0, "", FileUtils.getPhotopath(fileName));
                    showPicInfoList.add(picInfo);
                    mGridAdapter.notifyDataSetChanged();
                }
                // The bitmap is released whether or not the save succeeded, because only its file
                // path is kept.
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
            break;
        case SELECT_PICTURE: // 图册添加
            if (resultCode == RESULTCode_PIC) { // 成功添加图片后 刷新页面
                // Each returned path becomes a new entry with id 0 and an empty first string, the
                // same as a camera photo.
                ArrayList<String> pathList = data.getExtras().getStringArrayList("result_pic");
                for (String path : pathList) {
                    ShowPicInfo picInfo = new ShowPicInfo(0, "", path);
                    showPicInfoList.add(picInfo);
                }
                mGridAdapter.notifyDataSetChanged();
            }
            break;
        case REQUEST_CODE:
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // The chosen category replaces mCatId, so the publish request goes to the new
                // category, and its name is shown.
                mCatId = bundle.getString("catId");
                mName = bundle.getString("name"); // 设置文本值
                mPhotoText.setText(mName);

            }
            break;
        default:
            break;
        }

    }

    @SuppressLint("NewApi")
    private void showSelectPicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 3); // 设置dialog样式
        String[] pics = { mContext.getString(R.string.pic_take), mContext.getString(R.string.pic_select) };
        builder.setItems(pics, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    photo();
                    break;
                case 1:
                    // Passes the number already chosen so the album screen can limit how many more
                    // may be added.
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    int value = 0;
                    if (showPicInfoList != null) {
                        value = showPicInfoList.size();
                    }
                    intent.putExtra("pic_count", value); // 传值限制图片添加个数
                    startActivityForResult(intent, SELECT_PICTURE);
                    break;
                default:
                    break;
                }
            }
        });
        builder.setTitle(mContext.getString(R.string.pic_content)); // 设置对话框标题
        builder.create().show();
    }

    /**
     * 调用系统应用程序相机
     */
    public void photo() {
        // 启动系统相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 获得当前系统时间戳 作为文件的名字的部分字符 精确到毫秒
        fileName = String.valueOf(System.currentTimeMillis());
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // EXTRA_OUTPUT makes the camera write the photo to this file, so the TAKE_PICTURE branch
        // reads it by fileName rather than from the result intent.
        File out = new File(FileUtils.getPhotopath(fileName));
        Uri uri = Uri.fromFile(out);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 将文件放置在Uri中
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.space_nav_top_left:
            finish();
            break;
        case R.id.space_nav_top_right:
            loading.show();
            // The button stays disabled while a request is pending so one tap sends one upload;
            // every exit path below enables it again.
            navRight.setClickable(false); // 按钮变更为不可点击
            // With no pictures nothing is sent; the spinner and the button are restored before
            // returning.
            if (showPicInfoList.size() < 1) {
                ViewUtil.shortToast(mContext, mContext.getString(R.string.space_class_image_text));
                loading.dismiss();
                navRight.setClickable(true);
                return;
            }
            List<String> imageAddList = new ArrayList<String>();
            // A file that cannot be opened or decoded is skipped, so fewer images may be uploaded
            // than were shown in the grid.
            for (ShowPicInfo showPicInfo : showPicInfoList) {
                try {
                    FileInputStream is = new FileInputStream(showPicInfo.getImgPath());
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bitmap == null) {
                        continue;
                    }
                    // Each image is sent inline as a Base64 string inside the JSON rather than as
                    // a multipart file.
                    String imgToBase64 = FileUtils.imgToBase64(bitmap);
                    bitmap.recycle();
                    imageAddList.add(imgToBase64);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            RequestParams params = new RequestParams();
            ParamasSpaceSketchPhoto paramsData = new ParamasSpaceSketchPhoto();
            // Token, user name and user id come from shared preferences, with an empty string when
            // a key is missing.
            paramsData.setToken(share.getString("token", ""));
            SpacePraiseListData mUser = new SpacePraiseListData();
            mUser.setNickName(share.getString("userName", ""));
            mUser.setUserId(share.getString("userId", ""));
            mUser.setPortrait(mPortrait);
            paramsData.setPuber(mUser);
            paramsData.setClassId(mClassId);
            paramsData.setCatId(mCatId);
            paramsData.setPicList(imageAddList);
            paramsData.setDesc(mText.getText().toString());
            String jsonStr = mGson.toJson(paramsData);
            params.addBodyParameter("params", jsonStr);
            HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
            // The whole payload, images included, travels in the single "params" form field.
            http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/space/class/sketch/photo/pub"), params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException exception, String msg) {
                            navRight.setClickable(true);// 按钮恢复为可点击
                            ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
                            loading.dismiss();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.v(Rules.LOG, responseInfo.result);
                            final SpaceClassPhotoModel mSpaceClassPhotoModel = mGson.fromJson(responseInfo.result,
                                    SpaceClassPhotoModel.class);
                            // RESULT_OK tells SpaceClassPhoto to reload page 1; on a false success
                            // flag the screen stays open and shows the server message.
                            if (mSpaceClassPhotoModel.getSuccess()) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ViewUtil.shortToast(mContext, mSpaceClassPhotoModel.getMsg());
                            }
                            loading.dismiss();
                            navRight.setClickable(true);// 按钮变更为可点击
                        }
                    });
            break;
        case R.id.sketch_class_photo_rel:
            Intent intent = new Intent();
            intent.setClass(mContext, ClassSketchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("classId", mClassId);
            // Opens the category picker for this class; its answer arrives under REQUEST_CODE.
            bundle.putString("remark", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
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
