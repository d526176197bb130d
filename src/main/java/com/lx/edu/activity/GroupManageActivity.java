/*
 * Shows a group's name, note and member grid, and lets the user edit, dissolve or leave the group
 * through server requests. onCreate reads the group id from the intent and fetches the group, and
 * the response fills groupInfo and dataList, which the form and the grid adapter then read. The
 * edit button toggles isMotify. Entering edit mode enables the text fields and adds a last grid
 * cell that opens the contact picker, whose returned list replaces dataList; leaving it sends the
 * name, note and member ids to the server. The delete button dissolves the group when the current
 * user created it and otherwise leaves it, then closes the screen with a refresh flag.
 */
package com.lx.edu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.SelectContactActivity;
import com.lx.edu.bean.Group;
import com.lx.edu.chat.service.ChatManager;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.http.ResponseCallback;
import com.lx.edu.model.BaseContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupManageActivity extends BaseActivity {

    /**
     * Request code for the contact picker; onActivityResult matches it to take the returned member
     * list.
     */
    private final int ADD_PEOPLE = 1;
    @ViewInject(R.id.bt_del_group)
    Button bt_del_group;
    /**
     * Group members, set from the fetched group and replaced by the picker's result; the grid
     * adapter and updateGroup read it. It is null until getGroupInfo succeeds.
     */
    List<BaseContact> dataList;
    @ViewInject(R.id.edit)
    TextView edit;
    @ViewInject(R.id.group_name_value)
    EditText group_name_value;
    @ViewInject(R.id.group_note_value)
    private EditText group_note_value;
    @ViewInject(R.id.group_people_grid)
    private GridView peopleGrid;
    private PeopleGridAdapter peopleGridAdapter;
    String groupId;
    Group groupInfo;

    /**
     * Edit-mode flag shared with the adapter: when true the grid has one extra add cell, and a
     * click on the last cell opens the picker.
     */
    boolean isMotify = false;

    /**
     * Switches the screen between view and edit mode. The delete button is hidden while editing,
     * and the flag is stored last, so a grid rebuilt afterwards sees the new mode.
     */
    final void changeModify(boolean isMotify) {
        group_name_value.setEnabled(isMotify);
        group_note_value.setEnabled(isMotify);
        if (isMotify) {
            edit.setText("保存");
            bt_del_group.setVisibility(View.GONE);
        } else {
            edit.setText("编辑");
            bt_del_group.setVisibility(View.VISIBLE);
        }
        this.isMotify = isMotify;
    }

    /**
     * Builds a new adapter on every call, so calling it after dataList or isMotify changes redraws
     * the grid with the right count, including the add cell.
     */
    final void initGrid() {
        peopleGridAdapter = new PeopleGridAdapter(this);
        peopleGrid.setAdapter(peopleGridAdapter);
        peopleGridAdapter.notifyDataSetChanged();
        peopleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // in edit mode the last cell opens the contact picker
                if (isMotify && position == parent.getAdapter().getCount() - 1) {
                    Intent intent = new Intent(GroupManageActivity.this, SelectContactActivity.class);
                    // Passes the current members so the picker can start from them; its result
                    // replaces dataList as a whole.
                    intent.putParcelableArrayListExtra("clickContactList", (ArrayList<? extends Parcelable>) dataList);
                    startActivityForResult(intent, ADD_PEOPLE);
                }
            }
        });
    }

    @OnClick(R.id.bt_del_group)
    public void delGroupClick(View view) {
        // Both the prompt here and the request below depend on whether the current user created
        // the group.
        String str = "";
        if (groupInfo.getCreateUser().equals(AppContext.getCurrentUser().getUserId()))
            str = "是否确认解散该群?";
        else
            str = "是否确认退出该群?";

        new AlertDialog.Builder(this).setTitle("提示").setMessage(str)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Map<String, Object> map = new HashMap<String, Object>();
                        // The creator dissolves the group by its ID; anyone else quits it by
                        // sending the group id and their own user id.
                        String url = ApiUrls.getDissolveGroupUrl();
                        if (groupInfo.getCreateUser().equals(AppContext.getCurrentUser().getUserId())) {
                            map.put("ID", groupId);
                        } else {
                            url = ApiUrls.getQuitGroupUrl();
                            map.put("GROUPID", groupId);
                            map.put("USERID", AppContext.getCurrentUser().getUserId());
                        }
                        new ApiClient().request(url, map, new ResponseCallback<String>() {
                            @Override
                            public void onFailure(int errorNo, String errorMessage) {
                                showToast(errorMessage);
                                hideProgressBar();
                            }

                            @Override
                            public void onPreStart() {
                                showProgressBar("正在提交数据...");
                            }

                            @Override
                            public void onSuccess(String response) {

                                changeModify(false);
                                initGrid();
                                if (groupInfo.getCreateUser().equals(AppContext.getCurrentUser().getUserId()))
                                    showToast("已解散");
                                else {
                                    showToast("已退出");
                                }
                                // Asks ChatManager to remove the chat stored under this group id
                                // before the screen closes.
                                ChatManager.getInstance().removeChat(groupId, true);
                                hideProgressBar();
                                // The result code is RESULT_CANCELED even on success, so the
                                // isDelete and needRefresh extras are what carry the outcome.
                                setResult(RESULT_CANCELED, new Intent().putExtra("isDelete", true).putExtra("needRefresh", true));
                                closeSelf();
                            }
                        });
                        // The dialog closes at once, while the request goes on and its callbacks
                        // show and hide the progress bar.
                        dialog.dismiss();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @OnClick(R.id.edit)
    public void edit(View view) {
        // Entering edit mode marks the current user's own entry as not selectable, stopping at the
        // first match, then switches mode and rebuilds the grid with the add cell. In edit mode
        // the same button saves instead.
        if (!isMotify) {
            String uisID = AppContext.getCurrentUser().getUserId();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getUserId().equals(uisID)) {

                    dataList.get(i).setAllowSelect(false);
                    break;
                }
            }
            changeModify(true);
            initGrid();
        } else {
            updateGroup();
        }

    }

    /**
     * Holds the two views of a grid cell. getView fills them by xUtils injection and stores the
     * holder as the cell's tag for reuse.
     */
    class ViewHolder {
        final PeopleGridAdapter adapter;

        ViewHolder(PeopleGridAdapter adapter) {
            this.adapter = adapter;
        }

        @ViewInject(R.id.item_group_grid_image)
        ImageView item_group_grid_image;
        @ViewInject(R.id.item_group_grid_name)
        TextView item_group_grid_name;
    }

    public void getGroupInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("GROUPID", groupId + "");
        new ApiClient().request(ApiUrls.getGroupInfoUrl(), map,
                new ResponseCallback<Group>() {

                    @Override
                    public void onFailure(int errorNo, String errorMessage) {
                        showToast(errorMessage);
                        hideProgressBar();
                    }

                    @Override
                    public void onPreStart() {
                        showProgressBar();
                    }

                    @Override
                    public void onSuccess(final Group response) {
                        // The fetched group drives the rest of the screen: its user list becomes
                        // dataList, and its creator decides which controls appear.
                        groupInfo = response;
                        dataList = groupInfo.getUser();
                        // The edit button is made visible only here and only for the creator. Both
                        // roles get the delete button, labelled either to dissolve or to quit.
                        if (groupInfo.getCreateUser().equals(AppContext.getCurrentUser().getUserId())) {
                            edit.setVisibility(View.VISIBLE);
                            bt_del_group.setVisibility(View.VISIBLE);
                            bt_del_group.setText("解散群组");

                        } else {
                            bt_del_group.setVisibility(View.VISIBLE);
                            bt_del_group.setText("退出群组");

                        }
                        // The form and the grid are filled only after groupInfo and dataList are
                        // set, because both read them.
                        initData();
                        initGrid();
                        hideProgressBar();
                    }


                });
    }

    public void initData() {

        group_name_value.setText(groupInfo.getName());
        group_note_value.setText(groupInfo.getNote());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK picker result that carries data replaces the members; a cancel keeps the
        // current list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_PEOPLE:
                    if (data != null) {
                        dataList = data.getParcelableArrayListExtra("clickContactList");
                        initGrid();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        ViewUtils.inject(this);

        // The starting intent must supply the group id, because every request on this screen is
        // keyed by it.
        groupId = getIntent().getStringExtra("groupId");
        getGroupInfo();
    }

    /**
     * Saves the edited name, note and member list. Member ids are joined with commas and the
     * trailing comma is removed, so ids a, b, c are sent as "a,b,c".
     */
    public void updateGroup() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ID", groupId);
        map.put("name", group_name_value.getText().toString());
        map.put("note", group_note_value.getText().toString());
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < dataList.size(); i++) {
            str.append(dataList.get(i).getUserId()).append(",");
        }
        str.deleteCharAt(str.lastIndexOf(","));

        map.put("USERIDS", str.toString());
        new ApiClient().request(ApiUrls.getUpdateGroupUrl(), map,
                new ResponseCallback<String>() {

                    @Override
                    public void onFailure(int errorNo, String errorMessage) {
                        showToast(errorMessage);
                        hideProgressBar();
                    }

                    @Override
                    public void onPreStart() {
                        showProgressBar("正在提交数据...");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // On success the screen returns to view mode and redraws without the add
                        // cell. The activity stays open, but its result now carries the new title
                        // and a refresh flag.
                        changeModify(false);
                        initGrid();
                        showToast("修改成功");
                        hideProgressBar();
                        setResult(RESULT_CANCELED, new Intent().putExtra("title", group_name_value.getText().toString()).putExtra("needRefresh", true));
                    }
                });
    }


    /**
     * Reads dataList and isMotify straight from the activity, so each draw reflects their current
     * values.
     */
    class PeopleGridAdapter extends BaseAdapter {
        private final GroupManageActivity activity;

        PeopleGridAdapter(GroupManageActivity activity) {
            this.activity = activity;
        }

        // in edit mode one extra cell is shown for adding members
        public int getCount() {
            if (activity.isMotify)
                return activity.dataList.size() + 1;
            else
                return activity.dataList.size();
        }

        public BaseContact getItem(int position) {
            return activity.dataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses cells through the ViewHolder tag. In edit mode the last position shows the add
         * icon with its name hidden; every other position shows a member's name and image.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getInflater().inflate(R.layout.item_group_grid, null);
                holder = new ViewHolder(PeopleGridAdapter.this);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == getCount() - 1 && activity.isMotify) {
                holder.item_group_grid_image.setImageResource(R.drawable.p_group_people_add_icon);
                holder.item_group_grid_name.setText("");
                // INVISIBLE rather than GONE keeps the space of the name view, so the add cell
                // keeps the same layout as member cells.
                holder.item_group_grid_name.setVisibility(View.INVISIBLE);
            } else {
                BaseContact contact = getItem(position);
                // Visibility is restored here because a reused cell may have been the add cell,
                // whose name was hidden.
                holder.item_group_grid_name.setVisibility(View.VISIBLE);
                holder.item_group_grid_name.setText(contact.getUserName());
                ApiClient.loadImage(contact.getImage(), holder.item_group_grid_image);
            }
            return convertView;
        }
    }
}
