/*
 * Hosts a ContactPeopleFragment for picking contacts and returns the picked list to the caller.
 * onCreate builds the filter labels from the login user's type, seeds the fragment with any
 * contacts preselected in the intent, and loads the first filter. doFilter switches filters
 * through a dialog. handleSelectedUser stores the selection and shows a summary, and submit
 * returns that list under the same "clickContactList" key the intent supplies.
 */
package com.lx.edu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.common.util.StringUtils;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.fragment.ContactPeopleFragment;
import com.lx.edu.model.BaseContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactActivity extends BaseActivity {
    @ViewInject(R.id.selected_user)
    private TextView selected_user;
    @ViewInject(R.id.submit)
    private Button submit;
    public static final int NORMAL = 0;
    public static final int SELECT_ONE = 1;
    public static final int SELECT_MULTIPLIER = 2;

    /**
     * Dialog labels. screeningValue maps each label to the value passed to the fragment's
     * setScreening, and onCreate fills both together.
     */
    String[] screeningStr;
    Map<String, String> screeningValue;

    ContactPeopleFragment contactPeopleFragment;
    List<BaseContact> clickContactList;

    @ViewInject(R.id.title)
    TextView title;
    /**
     * Index of the filter last picked, so the dialog reopens with that choice checked.
     */
    int screeningIndex = 0;

    /**
     * 处理选择的联系人
     */
    public void handleSelectedUser(List<BaseContact> clickContactList) {
        // Keeps the list for submit and shows up to three names, skipping contacts with an empty
        // userId. Each name gets a trailing comma, and once three are shown the total size is
        // appended. Five contacts A to E give "A,B,C,...等5人", while two give "A,B," with no
        // suffix.
        this.clickContactList = clickContactList;
        StringBuffer sb = new StringBuffer();
        int j = 0;
        int i = 0;
        for (i = 0; i < clickContactList.size(); i++) {
            // 最多显示三个用户名
            if (!StringUtils.isEmpty(clickContactList.get(i).getUserId())) {
                sb.append(clickContactList.get(i).getUserName()).append(",");
                j++;
                if (j >= 3) {
                    break;
                }
            }
        }
        if (j > 2) {
            sb.append("...等").append(clickContactList.size()).append("人");
        }
        selected_user.setText(sb.toString());

    }

    /**
     * Picking an item records its index, sends the mapped value to the fragment, reloads it and
     * shows the label as the title. Cancel changes nothing.
     */
    public void doFilter(View v) {
        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setSingleChoiceItems(screeningStr, screeningIndex,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                screeningIndex = which;
                                contactPeopleFragment.setScreening(screeningValue.get(screeningStr[which]));
                                contactPeopleFragment.loadData();
                                title.setText(screeningStr[which]);
                                dialog.dismiss();

                            }
                        }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        ViewUtils.inject(this);
        contactPeopleFragment = new ContactPeopleFragment();

        // User type "1" gets two labels, types "2" and "3" get the same four, and type "4" gets
        // three.
        if (AppContext.getLoginUser().getUserType().equals("1")) {
            screeningStr = new String[2];
            screeningStr[0] = "本校";
            screeningStr[1] = "好友";

            screeningValue = new HashMap<String, String>();
            screeningValue.put(screeningStr[0], "allTeacher");
            screeningValue.put(screeningStr[1], "friend");
        } else if (AppContext.getLoginUser().getUserType().equals("2")) {
            screeningStr = new String[4];
            screeningStr[0] = "本校";
            screeningStr[1] = "老师";
            screeningStr[2] = "家长";
            screeningStr[3] = "好友";
            screeningValue = new HashMap<String, String>();
            screeningValue.put(screeningStr[0], "allTeacher");
            screeningValue.put(screeningStr[1], "teacher");
            screeningValue.put(screeningStr[2], "parent");
            screeningValue.put(screeningStr[3], "friend");

        } else if (AppContext.getLoginUser().getUserType().equals("4")) {
            screeningStr = new String[3];
            screeningStr[0] = "老师";
            screeningStr[1] = "家长";
            screeningStr[2] = "好友";
            screeningValue = new HashMap<String, String>();
            screeningValue.put(screeningStr[0], "teacher");
            screeningValue.put(screeningStr[1], "parent");
            screeningValue.put(screeningStr[2], "friend");
        } else if (AppContext.getLoginUser().getUserType().equals("3")) {
            screeningStr = new String[4];
            screeningStr[0] = "本校";
            screeningStr[1] = "老师";
            screeningStr[2] = "家长";
            screeningStr[3] = "好友";
            screeningValue = new HashMap<String, String>();
            screeningValue.put(screeningStr[0], "allTeacher");
            screeningValue.put(screeningStr[1], "teacher");
            screeningValue.put(screeningStr[2], "parent");
            screeningValue.put(screeningStr[3], "friend");
        }
        // A preselected list switches the fragment to mode 2, the SELECT_MULTIPLIER value, and is
        // summarized at once.
        clickContactList = getIntent().getParcelableArrayListExtra("clickContactList");
        if (clickContactList != null) {
            contactPeopleFragment.setClickContactList(clickContactList);
            contactPeopleFragment.setSelectMode(2);
            handleSelectedUser(clickContactList);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.select_layout, contactPeopleFragment).commit();

        // The first label's value is applied on start, matching the default screeningIndex of 0.
        contactPeopleFragment.setScreening(screeningValue.get(screeningStr[0]));
        contactPeopleFragment.loadData();
        title.setText(screeningStr[0]);
    }

    @OnClick(R.id.submit)
    public void submit(View v) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("clickContactList", (ArrayList<? extends Parcelable>) clickContactList);
        setResult(RESULT_OK, intent);
        closeSelf();
    }
}
