/*
 * Lists friend requests or search results as rows, and lets the user add or accept a contact from
 * each row. The rows come from one of two server calls: getData fetches the request list, and
 * search_btn fetches matches for the typed query. Each result replaces dataList, and initList
 * binds it to a new ListAdapter. The adapter's row buttons call back into addFriend, and after a
 * successful add or accept the isSearch flag decides which of the two calls runs again to refresh
 * the rows.
 */
package com.lx.edu.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.R;
import com.lx.edu.common.StringUtil;
import com.lx.edu.http.ApiClient;
import com.lx.edu.http.ApiUrls;
import com.lx.edu.http.ResponseCallback;
import com.lx.edu.model.BaseContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFriendActivity extends BaseActivity {
    @ViewInject(R.id.list)
    private ListView list;
    @ViewInject(R.id.query)
    private EditText query;
    /**
     * Read from the "type" extra in onCreate. Only the value 1 loads the request list at start;
     * any other value, including a missing extra, leaves the list empty until a search runs.
     */
    private int type = 0;
    
    /**
     * Set by the first non-empty search and not cleared here. From then on, each successful
     * addFriend refreshes by searching again instead of reloading the request list.
     */
    boolean isSearch = false;
    List<BaseContact> dataList;
    ListAdapter listAdapter;
    
    
    /**
     * Sends an add or accept request for destId, and the row status picks which one. Status 2,
     * whose row shows an accept button, sends optType "1". Any other status sends "0", so a row
     * with status -1 sends "0". The success toast follows the same split.
     */
    final void addFriend(String destId, final int status) {
     
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("destId", destId);
        if(status==2){
            map.put("optType","1");
        }else{
            map.put("optType","0");
        }
        new ApiClient().request(ApiUrls.getAddFriendUrl(), map, new ResponseCallback<String>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                hideProgressBar();
            }

            @Override
            public void onPreStart() {
                showProgressBar();
            }

            @Override
            public void onSuccess(String t) {
                if (status == 2) {
                    showToast("接受成功");
                } else {
                    showToast("申请成功");
                }
                // After a search the search is run again so rows show the new status.
                // Otherwise the request list is fetched again.
                if (isSearch) {
                    search_btn(list);
                } else {
                    getData();
                }
                hideProgressBar();
            }
        });
    }

    /**
     * Asks for page 1 with a page size of 500, so at most one page is fetched here. On success the
     * returned list replaces dataList and the rows are rebuilt.
     */
    final void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("index", "1");
        params.put("pageSize", "500");

        ApiClient apiClient = new ApiClient();
        apiClient.request(ApiUrls.getNewFriendListUrl(), params, new ResponseCallback<List<BaseContact>>() {

            @Override
            public void onSuccess(List<BaseContact> data) {
                dataList = data;
                initList();
                hideProgressBar();
            }

            @Override
            public void onPreStart() {
                showProgressBar();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                hideProgressBar();
            }

        });
    }

    /**
     * Builds a new adapter over the current dataList on every call instead of updating the old
     * one. The activity is passed both as the target for row-button callbacks and as the Context
     * used for inflation.
     */
    final void initList() {
        listAdapter = new ListAdapter(this, this);
        listAdapter.setData(dataList);
        list.setAdapter(listAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        ViewUtils.inject(this);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            getData();
        }

    }

    /**
     * Does nothing when the query is empty. Otherwise it binds an empty list at once, so old rows
     * vanish while the request runs. addFriend also calls this method to refresh; it passes the
     * ListView only because the signature needs a View.
     */
    @OnClick(R.id.search_btn)
    public void search_btn(View v) {
        if (!StringUtil.isEmpty(query.getText().toString())) {
            isSearch = true;
            dataList = new ArrayList<BaseContact>();
            initList();
            Map<String, Object> params = new HashMap<String, Object>();

            params.put("searchKey", query.getText().toString());

            ApiClient apiClient = new ApiClient();
            apiClient.request(ApiUrls.getSearchFriendUrl(), params, new ResponseCallback<List<BaseContact>>() {

                @Override
                public void onSuccess(List<BaseContact> data) {
                    dataList = data;
                    initList();
                    hideProgressBar();
                }

                @Override
                public void onPreStart() {
                    showProgressBar();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showToast(strMsg);
                    hideProgressBar();
                }

            });
        }

    }

    /**
     * Binds BaseContact rows to item_new_friend views. It reads the list given to setData
     * directly, so setData must run before the adapter is attached.
     */
    public static class ListAdapter extends BaseAdapter {
        private List<BaseContact> dataList;
        private LayoutInflater inflater;
        final NewFriendActivity activity;

        public ListAdapter(NewFriendActivity contactPeopleFragment, Context context) {
            this.activity = contactPeopleFragment;
            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public BaseContact getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final BaseContact baseContact = this.getItem(i);
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the view tag, so ViewUtils injection runs
            // once per inflated view.
            if (view == null) {
                view = inflater.inflate(R.layout.item_new_friend, null);
                viewHolder = new ViewHolder(this);
                ViewUtils.inject(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();

            }

            viewHolder.item_contacts_name.setText(baseContact.getUserName());
            ApiClient.displayImage(baseContact.getImage(), viewHolder.item_contacts_ic);
            // Status decides whether the row shows the action button or a plain status text; each
            // case shows one and hides the other. For status -1, the isFriend flag further splits
            // between an add button and an added label.
            switch (baseContact.getStatus()) {
            // 不是好友
            case -1:
                if (!baseContact.isIsFriend()) {
                    viewHolder.biz_txt.setVisibility(View.GONE);
                    viewHolder.biz_btn.setVisibility(View.VISIBLE);
                    viewHolder.biz_btn.setText("添加");

                } else {
                    viewHolder.biz_btn.setVisibility(View.GONE);
                    viewHolder.biz_txt.setVisibility(View.VISIBLE);
                    viewHolder.biz_txt.setText("已添加");
                }
                break;
            // 等待确认
            case 0:
                viewHolder.biz_btn.setVisibility(View.GONE);
                viewHolder.biz_txt.setVisibility(View.VISIBLE);
                viewHolder.biz_txt.setText("等待对方确认");
                break;
            // 已经是好友
            case 1:
                viewHolder.biz_btn.setVisibility(View.GONE);
                viewHolder.biz_txt.setVisibility(View.VISIBLE);
                viewHolder.biz_txt.setText("已添加");
                break;
            // 接受
            case 2:
                viewHolder.biz_txt.setVisibility(View.GONE);
                viewHolder.biz_btn.setVisibility(View.VISIBLE);
                viewHolder.biz_btn.setText("接受");
                break;
            }
            // The listener is set again on every bind, so a recycled row acts on the contact it
            // now shows. It passes that contact's current status so addFriend can choose between
            // add and accept.
            viewHolder.biz_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.addFriend(baseContact.getUserId(), baseContact.getStatus());
                }
            });
            return view;
        }

        public void setData(List<BaseContact> dataList) {
            this.dataList = dataList;
        }

        static class ViewHolder {
            @ViewInject(R.id.item_contacts_ic)
            ImageView item_contacts_ic;
            @ViewInject(R.id.item_contacts_name)
            TextView item_contacts_name;
            @ViewInject(R.id.biz_btn)
            TextView biz_btn;
            @ViewInject(R.id.biz_txt)
            TextView biz_txt;

            final ListAdapter adapter;

            ViewHolder(ListAdapter adapter) {
                super();
                this.adapter = adapter;
            }
        }
    }
}
