/*
 * Lets the user view and edit their profile: name, phone, account and class come from shared
 * preferences, the portrait loads through an xUtils disk cache, and the confirm button posts
 * changes to the server. A new portrait goes from a gallery pick or camera shot into the system
 * crop screen, then to setPicToView, which holds it as Base64 in imageBase64 until confirm sends
 * it. initData must run before the picker dialog so that tempFile and ImageName hold real paths.
 * Confirm can send two separate requests, one for the portrait and one for name and phone. The
 * saving counter tracks them, and each successful reply updates preferences and the result handed
 * back to the caller.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Encrypt;
import com.lx.edu.common.LxEduAlertDialog;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.ViewUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息编辑页面
 */
public class PersonalInformationActivity extends Activity implements OnClickListener {
    protected static final String TAG = "PersonalInformationActivity";

    private TextView tvPersonInformConfrim;

    private TextView tvChildrenName;
    private TextView tvAccount;
    private TextView tvClass;
    private EditText etName;
    private EditText etPhone;
    /**
     * Values read at start; confirm compares the edit fields against them to decide whether name
     * or phone changed.
     */
    private String name, phone;
    private Context mContext;
    private SharedPreferencesUtil share;
    /**
     * Path the camera writes its full-size photo to; empty until initData sets it.
     */
    private String ImageName = "";
    private RelativeLayout rlChildrenName;
    private RelativeLayout rlChildrenClass;
    private CircularImage Portrait;
    /**
     * File the crop screen writes its output to, set by initData.
     */
    private File tempFile;
    private boolean isChangePortait = false;
    /**
     * Empty means no new portrait has been chosen; setPicToView fills it and the confirm handler
     * reads it.
     */
    private String imageBase64 = "";
    private String cachePath;
    /**
     * Returned by the disk-cache name generator for every URL.
     */
    private static final String fileName = "cacheFile";
    /**
     * Cached portrait file found at start; it is deleted once the server accepts a new portrait.
     */
    private File bitmapFileFromDiskCache1;
    private BitmapUtils bitmapUtils;
    /** 还没回复的保存请求数：头像和姓名各发一个，都回复了才关闭 */
    private int saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the removal in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_personal_information);
        mContext = this;
        // share must exist before initView, which reads every stored field from it.
        share = new SharedPreferencesUtil(mContext);
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        /** 确认修改按钮 */
        tvPersonInformConfrim = (TextView) findViewById(R.id.change_personal_information);
        // Kept in fields so the confirm handler can detect edits.
        name = share.getString("userName", "");
        phone = share.getString("mobile", "");
        int userType = PreferenceUtil.readInt(mContext, "userType");

        tvChildrenName = (TextView) findViewById(R.id.tv_children_name);
        tvChildrenName.setText(share.getString("childrenName", ""));
        rlChildrenName = (RelativeLayout) findViewById(R.id.children_name);
        rlChildrenClass = (RelativeLayout) findViewById(R.id.children_class);
        Portrait = (CircularImage) findViewById(R.id.personal_information_portrait);//头像
        etName = (EditText) findViewById(R.id.personal_infomation_name);
        // Only parents get the name field enabled here; other user types keep the state the layout
        // gives it.
        if (userType == Constant.USER_TYPE_PARENT) {
            etName.setEnabled(true);
        }
        tvAccount = (TextView) findViewById(R.id.personal_infomation_account);
        tvClass = (TextView) findViewById(R.id.personal_infomation_class);
        etPhone = (EditText) findViewById(R.id.personal_phone);
        etName.setText(name);
        tvAccount.setText(share.getString("account", ""));
        tvClass.setText(share.getString("childrenClassName", ""));
        etPhone.setText(phone);
        // Teachers have no child, so the child name and class rows are hidden.
        if (userType == Constant.USER_TYPE_TEAHER) {
            rlChildrenName.setVisibility(View.GONE);
            rlChildrenClass.setVisibility(View.GONE);
        }

        // 大图缓存路径
        String photourl = share.getString("imageUrl", "");
        // Root of the portrait disk cache on external storage.
        cachePath = Environment.getExternalStorageDirectory() + "/cacheFileDir";
        bitmapUtils = new BitmapUtils(mContext, cachePath);
        // Every URL maps to the same cache file name, so images are told apart only by the key
        // built below.
        bitmapUtils.configDiskCacheFileNameGenerator(new FileNameGenerator() {
            @Override
            public String generate(String url) {
                return fileName;
            }
        });
        // Key is the cache path, the fixed name and the MD5 of the URL joined together, e.g.
        // cachePath + "/cacheFile" + md5(url).
        bitmapFileFromDiskCache1 = bitmapUtils.getBitmapFileFromDiskCache(cachePath + "/" + fileName + Encrypt.md5(photourl));

        // With no cached file the portrait is fetched from its URL; otherwise the composed key
        // string is passed to display.
        if (bitmapFileFromDiskCache1 == null) {
            bitmapUtils.display(Portrait, photourl);
        } else {
            bitmapUtils.display(Portrait, cachePath + "/" + fileName + Encrypt.md5(photourl));
        }

        tvPersonInformConfrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays true only if neither branch below sends a request or shows a warning.
                boolean noChange = true;
                // A new portrait goes out as its own request with name and phone left null.
                if (!imageBase64.equals("")) {
                    noChange = false;
                    modifyPersonalInformation(imageBase64, null, null);
                }
                // Compared against the values loaded at start, before trimming.
                if (!name.equals(etName.getText().toString()) || !phone.equals(etPhone.getText().toString())) {
                    // The length is taken from the raw text, while the values sent below are
                    // trimmed.
                    if (etPhone.getText().toString().length() != 11) {
                        // A wrong length shows a toast and marks a change so the screen stays
                        // open.
                        ViewUtil.shortToast(mContext, getString(R.string.input_phone));
                        noChange = false;
                    } else {
                        noChange = false;
                        String mName = etName.getText().toString().trim();
                        String mPhone = etPhone.getText().toString().trim();
                        isChangePortait = true;
                        modifyPersonalInformation(null, mName, mPhone);
                    }
                }
                // Closes at once only when nothing was sent or rejected; otherwise the response
                // handler decides.
                if (noChange) {
                    finish();
                }
            }
        });
    }

    /**
     * 点击切换事件
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.editdata_back:// 返回
                finish();
                break;
            case R.id.change_portrait:
                // Fresh temp paths must exist before either the camera or the crop screen is
                // started.
                initData();
                showSelectPicDialog();
                break;
            case R.id.rl_reset_password:
                intent = new Intent(mContext, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 编辑个人信息请求
     *
     * @param imagInfo 图片 Base64
     * @param mName    姓名
     * @param mPhone   电话
     */
    public void modifyPersonalInformation(final String imagInfo, String mName, String mPhone) {
        // Each request gets its own loading dialog, dismissed in its own callback.
        final TranLoading loading = new TranLoading(mContext);
        loading.show();
        // Incremented before sending and decremented in both callbacks, so it counts replies still
        // outstanding.
        saving++;
        RequestParams params = new RequestParams();
        // Account and token identify the user; fields not being changed are sent as null.
        params.addBodyParameter("account", share.getString("account", ""));
        params.addBodyParameter("token", share.getString("token", ""));
        params.addBodyParameter("image", imagInfo);
        params.addBodyParameter("nickName", mName);
        params.addBodyParameter("phone", mPhone);
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        http.send(HttpRequest.HttpMethod.POST, "http://app.school-portal.example:6869/infocenter/sys/user/new/modify",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, responseInfo.result);
                        // Decremented before parsing, so the count reflects this reply whatever
                        // the body contains.
                        saving--;
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String msg = jsonObject.getString("msg");
                            // The success flag is compared as the string "true".
                            if (jsonObject.getString("success").equals("true")) {
                                // obj arrives as a JSON string and is parsed a second time.
                                JSONObject ob = new JSONObject(jsonObject.getString("obj"));
                                String image = ob.getString("image");
                                String nickName = ob.getString("nickName");
                                String changePhone = ob.getString("phone");
                                // When either field comes back as the text "null", nothing about
                                // name or phone is stored or reported.
                                if (changePhone.equals("null") || nickName.equals("null")) {

                                } else {
                                    share.putString("mobile", changePhone);
                                    share.putString("userName", nickName);
                                    Intent changeInformation = new Intent();
                                    changeInformation.putExtra("changeName", "");
                                    // Result code 3 tells the caller the name or phone changed.
                                    setResult(3, changeInformation);
                                }
                                // Only the portrait request has imagInfo set.
                                if (imagInfo != null) {
                                    if (bitmapFileFromDiskCache1 != null) {
                                        bitmapFileFromDiskCache1.delete();
                                    }
                                    // setResult keeps only its last call, so when both branches
                                    // run in one reply the caller gets code 1 and the new image
                                    // URL.
                                    share.putString("imageUrl", image);
                                    Intent intent = new Intent();
                                    intent.putExtra("changePortrait", image);
                                    setResult(1, intent);
                                }
                                ViewUtil.shortToast(mContext, msg);
                                // Closes only when no request is pending. E.g. with both sent, the
                                // first reply leaves 1 and the second brings 0 and closes. A
                                // failed reply decrements without closing, so a later successful
                                // one can still close.
                                if (saving == 0) {
                                    PersonalInformationActivity.this.finish();
                                }
                            } else {
                                // The server refused the change: its message is shown and the
                                // screen stays open.
                                ViewUtil.shortToast(mContext, msg);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // A malformed body is reported as a network error.
                            ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
                        }
                        // Reached after every branch above, including the exception.
                        loading.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure still counts as a reply, so a later success can reach zero.
                        saving--;
                        loading.dismiss();
                        ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
                    }
                });
    }

    //Dialog工具类
    private void showSelectPicDialog() {
        // The positive button picks from the gallery; the negative button opens the camera.
        new LxEduAlertDialog(mContext).builder()
                .setTitle(getString(R.string.dialog_title))
                .setMsg(getString(R.string.dialog_select_portrait))
                .setPositiveButton(
                        getString(R.string.dialog_photo),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                // The request code matches the gallery branch of onActivityResult.
                                startActivityForResult(intent, Constant.RESULT_REPLACE_PORTAIT_PHOTO);
                            }
                        })
                .setNegativeButton(
                        getString(R.string.dialog_camera),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String state = Environment.getExternalStorageState();
                                // The camera is offered only while external storage is mounted,
                                // since the photo is written there.
                                if (state.equals(Environment.MEDIA_MOUNTED)) {
                                    onTakePhotoClick();
                                } else {
                                    ViewUtil.shortToast(mContext, getString(R.string.clean_memory));
                                }
                            }
                        }).show();

    }

    /**
     * 用相机拍摄
     */

    private void onTakePhotoClick() {
        // ImageName comes from initData; the parent .temp directory is created so the camera can
        // write into it.
        File file = new File(ImageName);
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to this file and returns no image in its result;
        // onActivityResult reads the file instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, Constant.RESULT_REPLACE_PORTRAIT_CAMERA);
    }

    /**
     * 处理选图、拍照和裁剪返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.RESULT_REPLACE_PORTAIT_PHOTO:
                // The gallery returns the chosen image URI in data.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case Constant.RESULT_REPLACE_PORTRAIT_CAMERA:
                // The camera's data is ignored; the photo is taken from the ImageName file.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(new File(ImageName)));
                }
                break;
            case Constant.RESULT_REPLACE_PORTAIT_DEAL:
                if (data != null) {
                    try {
                        setPicToView(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    // 裁剪图片
    public void startPhotoZoom(Uri uri) {
        // Crops into tempFile, and return-data also puts the bitmap in the result extras;
        // setPicToView uses both.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", Uri.fromFile(tempFile));
        intent.putExtra("crop", "true");
        // Equal aspect values give a square crop.
        intent.putExtra("aspectX", Constant.PORTRAIT_ASPECT);
        intent.putExtra("aspectY", Constant.PORTRAIT_ASPECT);
        intent.putExtra("outputX", Constant.PORTRAIT_OUTPUT);
        intent.putExtra("outputY", Constant.PORTRAIT_OUTPUT);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Constant.RESULT_REPLACE_PORTAIT_DEAL);
    }

    // 将裁剪后的照片设置给界面显示，并生成图片的Base64字符串
    private void setPicToView(Intent picdata) throws Exception {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The returned bitmap is shown at once, before any upload.
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(getResources(), photo);
            Portrait.setImageDrawable(drawable);
            // 读取裁剪后文件的字节
            File file = new File(tempFile.getAbsolutePath());
            // File.length returns 0 for a missing or empty file; in that case the bitmap is
            // recompressed as JPEG at quality 100.
            if (file.length() == 0 && photo != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                imageBase64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
                return;
            }
            FileInputStream inputFile = new FileInputStream(file);
            // The buffer is sized to the file length, and the file bytes are encoded as they are.
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            // Base64.DEFAULT inserts line breaks, and the string is sent as it is.
            imageBase64 = Base64.encodeToString(buffer, Base64.DEFAULT);
        }
    }

    /**
     * 初始化tempFile
     */

    public void initData() {
        // tempFile sits in the storage root and is named from the thread's CPU time in ms;
        // ImageName sits in .temp and is named from the wall clock. Each call makes new paths.
        tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/", "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
        ImageName = Environment.getExternalStorageDirectory().getPath() + "/" + ".temp" + "/"
                + String.valueOf(System.currentTimeMillis()) + ".jpg";
    }
}
