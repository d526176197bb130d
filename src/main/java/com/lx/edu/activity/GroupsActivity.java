/*
 * Lists the current user's groups fetched from the server and opens a group chat when one is
 * tapped. onCreate fetches the list, and each successful response replaces dataList and rebuilds
 * the list adapter. Group creation and each chat are started for a result. The list is fetched
 * again when either returns with a needRefresh flag: an OK result from creation or a canceled
 * result from the chat.
 */
package com.lx.edu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.AppContext;
import com.lx.edu.ChatActivity;
import com.lx.edu.R;
import com.lx.edu.adapter.GroupListAdapter;
import com.lx.edu.bean.Group;
import com.lx.edu.chat.data.MessageBizOperateType;
import com.lx.edu.chat.data.MessageOwner;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.http.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *
 * 我的群组
 * </pre>
 */
public class GroupsActivity extends BaseActivity {
    @ViewInject(R.id.group_list)
    private ListView group_list;
    /**
     * Groups from the last successful fetch; initList hands them to the adapter.
     */
    public List<Group> dataList;
    /**
     * Request code for group creation; it is public, so other classes can refer to it.
     */
    public static final int ADD_GROUP = 8;
    /**
     * Request code for the chat screen, matched on a canceled result.
     */
    private final int GROUP_CHAT = 10;

    final void initList() {
        GroupListAdapter adapter = new GroupListAdapter(this);
        adapter.setDataList(dataList);
        group_list.setAdapter(adapter);
        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(GroupsActivity.this, ChatActivity.class);
                // The chat is keyed by the tapped group's id and name, with the group-chat prefix
                // passed as the message type.
                i.putExtra("messageOwner", new MessageOwner(((Group) parent.getItemAtPosition(position)).getId(), ((Group) parent.getItemAtPosition(position)).getName(), ""));
                i.putExtra("messageType", MessageBizOperateType.groupchat.getSourceNumberPrefix());
                startActivityForResult(i, GROUP_CHAT);
            }
        });
    }

    @OnClick(R.id.creatGroup)
    public void creatGroup(View v) {
        startActivityForResult(new Intent(this, GroupCreateActivity.class), ADD_GROUP);
    }


    /**
     * <pre>
     * 初始化数据
     * </pre>
     */
    public void getGroupList() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Groups are requested for the logged-in user's id.
        map.put("userId", AppContext.getCurrentUser().getUserId());
        new ApiClient().request(ApiUrls.getGroupListUrl(), map, new ResponseCallback<List<Group>>() {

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
            public void onSuccess(List<Group> response) {
                // Each success replaces the list and builds a new adapter instead of updating the
                // old one.
                dataList = response;
                initList();
                hideProgressBar();
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_GROUP:
                    if (data != null && data.getBooleanExtra("needRefresh", false)) {
                        getGroupList();
                    }
                    break;
                default:
                    break;
            }

        }
        // A chat that returns RESULT_CANCELED can still ask for a refresh through its needRefresh
        // extra.
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case GROUP_CHAT:
                    if (data != null && data.getBooleanExtra("needRefresh", false)) {
                        getGroupList();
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
        setContentView(R.layout.fragment_groups);
        ViewUtils.inject(this);
        getGroupList();
    }
}
