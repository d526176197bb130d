/*
 * Password change screen. On submit it checks that the two new-password fields match and are not
 * empty. It then compares the old password with the one saved in preferences under the user name +
 * "userPwd", and posts userId, oldPassword and newPassword to the API URL. A check box switches
 * all three fields between masked and visible input. Listeners are set in onCreate after view
 * injection, because they use the injected views.
 */
package com.lx.edu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.StringUtil;
import com.lx.edu.net.http.AppConfig;
import com.lx.edu.net.http.HttpHelper;
import com.lx.edu.net.http.ListResponseCallback;

import java.util.HashMap;
import java.util.Map;

//修改密码
public class UserPwdMotifyActivity extends BaseActivity {

    @ViewInject(R.id.show_pwd)
    private CheckBox mShowPwd;
    @ViewInject(R.id.submit)
    private TextView mSubmit;
    @ViewInject(R.id.old_pwd)
    EditText mOldPwd;
    @ViewInject(R.id.new_pwd)
    EditText mNewPwd;
    @ViewInject(R.id.new_pwd2)
    EditText mNewPwd2;

    /**
     * Switches the field to masked text. If it has focus, the cursor moves to the end of the text
     * so typing continues after what is already there.
     */
    final void hidePwd(EditText v) {
        v.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        if (v.hasFocus()) {
            Editable etable = v.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    private void setLinstener() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: the two fields match, then they are not empty, then the
                // old password is right. The first check that fails decides the toast.
                if (!mNewPwd.getText().toString().equals(mNewPwd2.getText().toString())) {
                    showToast("两次输入的新密码不一致,请重新输入!");
                } else {
                    String savePwd = PreferenceUtil.readString(UserPwdMotifyActivity.this, AppContext.getCurrentUser().getUserName() + "userPwd");
                    if (!StringUtil.isEmpty(mNewPwd.getText().toString()) && !StringUtil.isEmpty(mNewPwd2.getText().toString())) {
                        // When no password is saved (an empty string), any old password passes
                        // this check and is still sent to the server.
                        if (mOldPwd.getText().toString().equals(savePwd) || StringUtil.isEmpty(savePwd)) {
                            Map<String, String> formData = new HashMap<String, String>();
                            formData.put("userId", String.valueOf(AppContext.getCurrentUser().getId()));
                            formData.put("oldPassword", mOldPwd.getText().toString());
                            formData.put("newPassword", mNewPwd.getText().toString());
                            final HttpHelper httpTask = new HttpHelper();
                            // onPreStart shows a progress bar, and onPost and onFailure hide it.
                            // onSuccess closes the screen only for a non-null result; a null
                            // result leaves the screen open with no message.
                            httpTask.postRequest(AppConfig.getInstance().getApiUrl(), formData, null,
                                    new ListResponseCallback<String>() {
                                        @Override
                                        public void onFailure(int messageType, String message) {
                                            showToast("修改密码失败,未知错误.");
                                            hideProgressBar();
                                        }

                                        @Override
                                        public void onPost() {
                                            hideProgressBar();
                                        }

                                        @Override
                                        public void onPreStart() {
                                            showProgressBar("正在提交数据,请稍后.");
                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            if (result != null) {
                                                showToast("密码修改成功!");
                                                closeSelf();
                                            }
                                        }
                                    });
                        } else {
                            showToast("旧密码输入错误,请重新输入!");
                        }
                    } else {
                        showToast("新密码不能为空!");
                    }
                }
            }
        });
        // Each toggle applies to all three fields at once, so they always share one visibility
        // mode.
        mShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showPwd(mOldPwd);
                    showPwd(mNewPwd);
                    showPwd(mNewPwd2);
                } else {
                    hidePwd(mOldPwd);
                    hidePwd(mNewPwd);
                    hidePwd(mNewPwd2);
                }
            }
        });
    }

    /**
     * Same as hidePwd but uses the visible-password variation, so the text is shown and the cursor
     * is kept at the end.
     */
    final void showPwd(EditText v) {
        v.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        if (v.hasFocus()) {
            Editable etable = v.getText();
            Selection.setSelection(etable, etable.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pwd_motify);
        ViewUtils.inject(this);
        setLinstener();
    }
}
