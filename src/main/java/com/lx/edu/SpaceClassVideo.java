/*
 * Shows a paged grid of class videos for the class id and category id passed in the launching
 * intent. Pull-down and pull-up both go through getDataFromHeader, which POSTs the paging
 * parameters as one JSON form field and passes each returned page to SpaceVideoAdapter along with
 * its page number. The currentPage field is shared between the refresh handlers and the
 * asynchronous callbacks: pull-up advances it, pull-down resets it, and a failed request for the
 * newest page steps it back. Tapping a cell opens SketchPhotoDetailsActivity for that video.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ParamasSpaceClassPhoto;
import com.lx.edu.bean.SpaceClassVideoList;
import com.lx.edu.bean.SpaceClassVideoModel;
import com.lx.edu.classspace.sketch.SketchPhotoDetailsActivity;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.comment.common.SpaceVideoAdapter;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.List;

public class SpaceClassVideo extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    
    private PullToRefreshView mPullToRefreshView;
    
    private RelativeLayout navRel;
    private TextView navLeft;
    private TextView navCenter;
    private TextView navRight;
    private RelativeLayout navNavRel;
    
    private List<SpaceClassVideoList> mVideoList;
    /**
     * A 1-based page number sent as pageNum. Pull-up increments it, pull-down resets it to 1, and
     * a failed request for the newest page decrements it.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every request: 28 items per page.
     */
    private int CNT_PER_PAGE = 28;
    
    private SpaceClassVideo mContext;

    private SpaceVideoAdapter mAdapter;
    private GridView gridview;
    
    private Gson mGson;
    
    private String mCatId;
    private String mClassId;
    private String mName;
    private TranLoading loading;
    private boolean isFrist;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_class_photo_video);
        // Registers with ActivityCollector here; onDestroy removes it, so the two calls stay
        // paired over the activity's lifetime.
        ActivityCollector.getInstance().addActivity(this);
        // The launching intent must carry a Bundle of extras with catId, classId and name, because
        // getExtras() is dereferenced without a check.
        Bundle mIntent = getIntent().getExtras();
        mCatId = mIntent.getString("catId");
        mClassId = mIntent.getString("classId");
        mName = mIntent.getString("name");
        isFrist = false;
        
        mContext = this;
        mGson = new Gson();
        loading = new TranLoading(this);
        initView();
    }
    
    
    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        navRel = (RelativeLayout) findViewById(R.id.space_nav_rel);
        navRel.setBackgroundColor(getResources().getColor(R.color.title_color));
        navLeft = (TextView) findViewById(R.id.space_nav_top_left);
        navCenter = (TextView) findViewById(R.id.space_nav_top_center);
        navRight = (TextView) findViewById(R.id.space_nav_top_right);
        navLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_back), null, null,
                null);
        // Clearing the text leaves only the back arrow icon, which is the click target handled in
        // onClick.
        navLeft.setText(null);
        navLeft.setOnClickListener(this);
        navCenter.setText(mName);
        
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.space_photo_pullToRefresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        gridview = (GridView) findViewById(R.id.space_class_photo_gv);
        mAdapter = new SpaceVideoAdapter(mContext);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                i.setClass(mContext, SketchPhotoDetailsActivity.class);
                // Position indexes the adapter's list, which holds every page loaded so far
                // (mVideoList only holds the most recent page).
                SpaceClassVideoList video = (SpaceClassVideoList) mAdapter.getItem(position);
                // The detail screen gets the video id under Constant.PIC_AND_VIDEO_ID, a fixed
                // remark of "1", and the thumbnail under "logo".
                bundle.putString(Constant.PIC_AND_VIDEO_ID, video.getVideoId());
                bundle.putString("remark", "1");
                bundle.putString("logo", video.getThumb());
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        // 获取班级视频列表信息
        getDataFromHeader(currentPage);
    }

    /**
     * The parameter shadows the field. The callbacks use this captured value to know which page
     * they answer, and compare it with the field to tell whether the request is still the newest.
     */
    private void getDataFromHeader(final int currentPage) {
        RequestParams params = new RequestParams();
        ParamasSpaceClassPhoto paramsData = new ParamasSpaceClassPhoto();
        paramsData.setToken(PreferenceUtil.readString(mContext, "token"));
        paramsData.setClassId(mClassId);
        paramsData.setCatId(mCatId);
        paramsData.setPageNum(currentPage);
        paramsData.setPageSize(CNT_PER_PAGE);
        
        // The whole parameter object, including token, class, category, page number and size, is
        // serialized to JSON and sent as a single "params" body field.
        String jsonStr = mGson.toJson(paramsData);
        params.addBodyParameter("params", jsonStr);
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/space/class/video/list"), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                mPullToRefreshView.onHeaderRefreshComplete();
                ViewUtil.shortToast(mContext,mContext.getString(R.string.error_net));
                // Rolls back only a failed pull-up that is still current. Example: at page 3, a
                // pull-up sets the field to 4 and the request for 4 fails; 4 equals 4, so the
                // field returns to 3 and the next pull-up asks for 4 again. Page 1 is never
                // decremented. If a pull-down has meanwhile reset the field to 1, the values
                // differ and nothing changes.
                if (currentPage > 1 && currentPage == SpaceClassVideo.this.currentPage) {
                    SpaceClassVideo.this.currentPage--;
                }
                loading.dismiss();
            }
            @Override
            public void onStart() {
                // The loading dialog shown here is dismissed in both onSuccess and onFailure.
                loading.show();
                super.onStart();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The header indicator is completed for every response, whichever gesture started
                // the request.
                mPullToRefreshView.onHeaderRefreshComplete();
                SpaceClassVideoModel mSpaceClassVideoModel = mGson.fromJson(responseInfo.result, SpaceClassVideoModel.class);
                if (mSpaceClassVideoModel.getSuccess()) {
                    mVideoList = mSpaceClassVideoModel.getObj().getVideoList();
                    // Passes the page this request asked for, not the current field, so the
                    // adapter receives the page number that matches the data.
                    mAdapter.setDatas(mVideoList, currentPage);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // When the server reports failure, its msg text is shown and the adapter is
                    // left untouched.
                    ViewUtil.shortToast(mContext,mSpaceClassVideoModel.getMsg());
                }
                loading.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.space_nav_top_left:
                finish();
                break;

            default:
                break;
        }
    }
    
    // 上拉刷新
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances before sending. If the request fails, onFailure undoes the step.
        currentPage++;
        getDataFromHeader(currentPage);
        // The footer indicator ends right after the asynchronous send, without waiting for the
        // response.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down always reloads from the first page.
        currentPage = 1;
        getDataFromHeader(currentPage);
    }
}
