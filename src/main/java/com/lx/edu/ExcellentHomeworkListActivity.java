/*
 * Lists a class's excellent homework one page at a time. onCreate reads classId and
 * classColumnType, and initTitle requests page 1 with 10 items per page. Each successful page is
 * appended to totalHomeworklist. homeworkList is then replaced by a new THomeworkList that holds
 * the server's total count and the accumulated items, and innitView rebuilds the list over it. A
 * footer pull asks for the next page unless every item has arrived, while a header pull only ends
 * the refresh. Tapping a row opens ExcellentHomeworkDetailsActivity with that row's id and the
 * column type.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lx.edu.common.Constant;
import com.lx.edu.common.ExcellentHomeworkListParamsInfo;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.ExcellentHomeworkListAdapter;
import com.lx.edu.pscenter.HomeworkPubInfo;
import com.lx.edu.pscenter.THomeworkList;

import java.util.ArrayList;
import java.util.List;

/**
 * 优秀作业列表
 *  
 */
public class ExcellentHomeworkListActivity extends Activity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView mPullToRefreshView;
    private Context mContext;
    private String classId;
    /**
     * Scratch holder rebuilt in each success callback to combine the new total count with all
     * items received so far.
     */
    private THomeworkList mHomeworkList;
    /**
     * Gathers every page in arrival order and is not cleared in this class, so after page n it
     * holds pages 1 to n.
     */
    private List<HomeworkPubInfo> totalHomeworklist;
    /**
     * Holds the parsed page only briefly, then the combined list. The adapter, the footer check
     * and the row click all read this combined list.
     */
    private THomeworkList homeworkList;
    private SharedPreferencesUtil sp;
    private ListView mListview;
    private String type;
    /**
     * Page numbers start at 1 and increase on footer refresh; a page request that fails takes
     * the number back.
     */
    private int pageNum = 1;
    private int CNT_PER_PAGE = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_excellent_homework_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.activity_base_title);
        mContext = this;
        homeworkList = new THomeworkList();
        totalHomeworklist = new ArrayList<HomeworkPubInfo>();
        classId = getIntent().getStringExtra("classId");
        type = getIntent().getStringExtra("classColumnType");
        sp = new SharedPreferencesUtil(mContext);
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
        tvTitle.setText(getString(R.string.excellent_homework_list));
        titleBack.setOnClickListener(this);
        initData(pageNum,CNT_PER_PAGE);
    }

    /**
     * The parameters shadow the fields of the same name, so the callback reaches the field through
     * ExcellentHomeworkListActivity.this.pageNum.
     */
    private void initData(int pageNum,int pageSize) {
        final TranLoading loading = new TranLoading(mContext);
        Gson gson = new Gson();
        loading.show();
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        RequestParams params = new RequestParams();
        ExcellentHomeworkListParamsInfo paramsInfo = new ExcellentHomeworkListParamsInfo();
        paramsInfo.setClassId(classId);
        paramsInfo.setToken(sp.getString("token", ""));
        paramsInfo.setPageSize(pageSize);
        paramsInfo.setPageNum(pageNum);
        String str = gson.toJson(paramsInfo);
        params.addBodyParameter("params", str);
        UrlUtis.getRouterAddr("/intf/app/u/space/class/homework/excellent/list");
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtis.getRouterAddr("/intf/app/u/space/class/homework/excellent/list"), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Only steps back above 1, so page 1 stays the lowest. If a footer pull
                        // moves to page 3 and the request fails, pageNum returns to 2 and the next
                        // pull asks for 3 again.
                        if (ExcellentHomeworkListActivity.this.pageNum > 1) {
                            ExcellentHomeworkListActivity.this.pageNum--;
                        }
                        ViewUtil.shortToast(mContext,
                                mContext.getString(R.string.error_net));
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(responseInfo.result);
                        JsonObject jb = el.getAsJsonObject();
                        JsonPrimitive flagJson = jb.getAsJsonPrimitive("success");
                        boolean flag = flagJson.getAsBoolean();
                        // Example with totalCount 25 and pages of 10: the accumulated list grows
                        // to 10, then 20, then 25. After that the footer check sees 25 equal to 25
                        // and stops asking.
                        if (flag) {
                        	 JsonObject dataJson = jb.getAsJsonObject("obj");
                             Gson gson = new Gson();
                             homeworkList = gson.fromJson(dataJson, THomeworkList.class);
                             mHomeworkList = new THomeworkList();          
                             mHomeworkList.setTotalCount(homeworkList.getTotalCount());
                             totalHomeworklist.addAll(homeworkList.getHomeworklist());
                             mHomeworkList.setHomeworklist(totalHomeworklist);
                             homeworkList = mHomeworkList;
                            loading.dismiss();
                            // A new adapter is set after each page, so the ListView is rebuilt
                            // over all accumulated items.
                            innitView();
                        } else {
                            JsonPrimitive msgJson = jb.getAsJsonPrimitive("msg");
                            String msg = msgJson.getAsString();
                            ViewUtil.shortToast(mContext, msg);
                        }
                        // On the msg path this is the only dismiss, and on the success path it
                        // runs a second time.
                        loading.dismiss();
                    }
                });

    }

    protected void innitView() {
        TextView tv_remind = (TextView) findViewById(R.id.excellent_homework_list_tv_remind);
        // The reminder is hidden only when at least one item exists, otherwise it keeps its layout
        // visibility.
        if (homeworkList != null && !homeworkList.getHomeworklist().isEmpty()) {
        	tv_remind.setVisibility(View.GONE);
        }
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.excellent_homework_list_pullToRefresh);
        // The pull listeners are only attached after the first successful page, so pulls before
        // that are not handled here.
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mListview = (ListView) findViewById(R.id.excellent_homework_list_list);
        ExcellentHomeworkListAdapter homeworkListTAdapter = new ExcellentHomeworkListAdapter(homeworkList, mContext);
        mListview.setAdapter(homeworkListTAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position indexes the same accumulated list the adapter was built
                // from, so it points to the row that was tapped.
                Intent intent = new Intent(mContext,ExcellentHomeworkDetailsActivity.class);
                homeworkList.getHomeworklist().get(position).getId();
                intent.putExtra("homeworkId", homeworkList.getHomeworklist().get(position).getId());
                intent.putExtra("classColumnType", type);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // More pages are requested only while the accumulated count differs from the server's
        // totalCount.
        if (homeworkList != null && homeworkList.getTotalCount() == homeworkList.getHomeworklist().size()) {
            ViewUtil.shortToast(mContext, mContext.getString(R.string.no_more_data));
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            // pageNum is advanced before the request. The footer is marked complete right away
            // rather than when the response arrives.
            ++pageNum;
            initData(pageNum,CNT_PER_PAGE);
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ends the header animation without asking the server for fresh data.
        mPullToRefreshView.onHeaderRefreshComplete();
    }

}
