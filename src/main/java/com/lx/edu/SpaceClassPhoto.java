/*
 * Shows a class space photo album as a grid that pages in from the server and groups pictures
 * under date headers. Each request posts the class id, category id, page number and page size as
 * JSON, and each successful reply is appended to mTotalPicList, after which the whole grid is
 * rebuilt from that list. Pulling down or coming back from a successful publish clears the list
 * and starts again at page 1. Pulling up asks for the next page until the accumulated count equals
 * the server's totalCount. The top-right button opens SpaceClassPhotoSend and waits for its
 * result.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.lx.edu.bean.SpaceClassPhotoModel;
import com.lx.edu.bean.SpaceClassPhotoObj;
import com.lx.edu.bean.SpaceClassPicList;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.stickygridheaders.GridItem;
import com.lx.edu.stickygridheaders.StickyGridAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

/**班级空间相册
 * 
 */

public class SpaceClassPhoto extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    private PullToRefreshView mPullToRefreshView;
    private TextView navLeft;
    private TextView navCenter;
    private TextView navRight;
    private RelativeLayout navRel;
    private TranLoading loading;
    private Gson mGson;
    private SpaceClassPhoto mContext;
    /**
     * Request code for the publish screen; onActivityResult matches it and reloads page 1 when the
     * result is RESULT_OK.
     */
    private static final int REQUEST_SEND_CODE = 100;// 请求码
    protected SpaceClassPhotoModel mSpaceClassPhotoModel;
    private String mCatId, mClassId;
    private String mName;
    /**
     * Page of the latest request: raised by the footer refresh, set back to 1 by a header refresh
     * or after publishing, and stepped back by one when a later page fails.
     */
    private int currentPage = 1; // 从第几页开始查询
    private int CNT_PER_PAGE = 28; // 每页显示多少条数据
    // 日期分组的下一个编号
    private static int section = 1;

    /**
     * Maps a formatted date string to the section number it first received; it is never cleared,
     * so a date keeps its number across refreshes.
     */
    private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
    private List<GridItem> mGirdList;
    private GridView mGridView;
    private List<SpaceClassPicList> picList;
    private boolean isOnActivtyResult;
    /**
     * Every picture received since the last reset; its size is compared with totalCount to decide
     * whether more pages exist.
     */
    List<SpaceClassPicList> mTotalPicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_class_photo);
        ActivityCollector.getInstance().addActivity(this);
        Bundle mIntent = getIntent().getExtras();
        mCatId = mIntent.getString("catId");
        mClassId = mIntent.getString("classId");
        mName = mIntent.getString("name");
        mContext = this;
        mGson = new Gson();
        loading = new TranLoading(this);
        mGridView = (GridView) findViewById(R.id.asset_grid);
        // Created before the first request so the first reply can append to it without the reset
        // flag being set.
        mTotalPicList = new ArrayList<SpaceClassPicList>();
        initView();

    }

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Reads mName and mContext, so onCreate must set both before calling this; it ends by
     * requesting the first page.
     */
    private void initView() {
        navRel = (RelativeLayout) findViewById(R.id.space_nav_rel);
        navRel.setBackgroundColor(getResources().getColor(R.color.title_color));
        navLeft = (TextView) findViewById(R.id.space_nav_top_left);
        navCenter = (TextView) findViewById(R.id.space_nav_top_center);
        navRight = (TextView) findViewById(R.id.space_nav_top_right);
        navRight.setText(getResources().getString(R.string.space_pic_text));
        navRight.setVisibility(0);
        navRight.setOnClickListener(this);
        navLeft.setText(null);
        navLeft.setOnClickListener(this);
        navCenter.setText(mName);
        if (PreferenceUtil.readInt(mContext, "userType") == 3) {// 学生用户不显示发布班级图片按钮
            navRight.setVisibility(View.GONE);
        }
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.space_photo_pullToRefresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // 从头部下拉刷新获取数据
        getDataFromHeader(currentPage);
    }

    /**
     * 从头部下拉刷新获取数据
     */
    private void getDataFromHeader(final int currentPage) {
        // The server reads one form field, "params", holding the JSON of the token, class,
        // category and paging values.
        RequestParams params = new RequestParams();
        ParamasSpaceClassPhoto paramsData = new ParamasSpaceClassPhoto();
        String token = PreferenceUtil.readString(mContext, "token");
        paramsData.setToken(token);
        paramsData.setClassId(mClassId);
        paramsData.setCatId(mCatId);
        paramsData.setPageNum(currentPage);
        paramsData.setPageSize(CNT_PER_PAGE);
        String jsonStr = mGson.toJson(paramsData);
        params.addBodyParameter("params", jsonStr);
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        String url = UrlUtis.getRouterAddr("/intf/app/u/space/class/picture/list");
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Undoes the page step for a failed later page, but only if no newer request has
                // moved currentPage; e.g. page 3 fails, currentPage returns to 2 and the next
                // pull-up asks for page 3 again.
                if (currentPage > 1 && SpaceClassPhoto.this.currentPage == currentPage) {
                    SpaceClassPhoto.this.currentPage = currentPage - 1;
                }
                ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
                loading.dismiss();
            }

            @Override
            public void onStart() {
                loading.show();
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stops the pull-down indicator on any reply, including one whose success flag is
                // false.
                mPullToRefreshView.onHeaderRefreshComplete();
                Log.v(Rules.LOG, responseInfo.result);
                String responseText = responseInfo.result;
                mSpaceClassPhotoModel = mGson.fromJson(responseText, SpaceClassPhotoModel.class);
                mGirdList = new ArrayList<GridItem>();
                if (mSpaceClassPhotoModel.getSuccess()) {
                    SpaceClassPhotoObj spaceClassPhotoObj = mSpaceClassPhotoModel.getObj();
                    picList = spaceClassPhotoObj.getPicList();
                    // Set by a pull-down or a publish result, so this reply replaces the list
                    // instead of adding to it; the flag is cleared so later pages append again.
                    if (isOnActivtyResult) {
                        mTotalPicList = new ArrayList<SpaceClassPicList>();
                        isOnActivtyResult = false;
                    }
                    mTotalPicList.addAll(picList);
                    // Builds grid items from the whole accumulated list, not only the new page, so
                    // the adapter set below always gets every loaded picture.
                    for (SpaceClassPicList spaceClassPicList : mTotalPicList) {
                        // pubTime is a millisecond string; dividing by 1000 and multiplying back
                        // in paserTimeToYM drops the milliseconds (1500 becomes 1 second, then
                        // 1000 ms), which cannot change the day shown.
                        long times = Long.parseLong(spaceClassPicList.getPubTime());
                        GridItem mGridItem = new GridItem(currentPage, paserTimeToYM(times / 1000), // 毫秒转为秒
                                spaceClassPicList.getPraiseCount(), spaceClassPicList.getBigPic(),
                                spaceClassPicList.getPuber(), spaceClassPicList.getPicId(),
                                spaceClassPicList.getCommentCount(), spaceClassPicList.getThumb());
                        mGirdList.add(mGridItem);
                    }

                    // Gives items with the same date string the same section number; e.g. with a
                    // fresh counter, dates A, A, B get sections 1, 1, 2.
                    ListIterator<GridItem> it = mGirdList.listIterator();
                    while (it.hasNext()) {
                        GridItem mGridItem = it.next();
                        String ym = mGridItem.getPubTime();
                        if (!sectionMap.containsKey(ym)) {
                            mGridItem.setSection(section);
                            sectionMap.put(ym, section);
                            section++;
                        } else {
                            mGridItem.setSection(sectionMap.get(ym));
                        }
                    }
                    // A new adapter is set on every reply, which resets the grid's scroll
                    // position, so the next line restores it.
                    mGridView.setAdapter(new StickyGridAdapter(SpaceClassPhoto.this, mGirdList, mGridView));
                    // Scrolls to the first picture of the new page; e.g. 28 pictures already
                    // loaded plus 28 new gives a total of 56 and position 28.
                    mGridView.setSelection(mTotalPicList.size() - picList.size());
                } else {
                    ViewUtil.shortToast(mContext, mSpaceClassPhotoModel.getMsg());
                }
                loading.dismiss();
            }

        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {// 加载更多
        // Does nothing until a successful response has set mSpaceClassPhotoModel. totalCount
        // arrives as a string and loading stops only when it equals the accumulated count exactly.
        if (mSpaceClassPhotoModel == null || mSpaceClassPhotoModel.getObj() == null) {
            mPullToRefreshView.onFooterRefreshComplete();
            return;
        }
        if (Integer.parseInt(mSpaceClassPhotoModel.getObj().getTotalCount()) == mTotalPicList.size()) {
            ViewUtil.shortToast(mContext, getResources().getString(R.string.no_more_data));
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            // The page is raised before the request; if the request fails, onFailure lowers it
            // again.
            currentPage += 1;
            getDataFromHeader(currentPage);
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 转换秒为年月日
     */
    public static String paserTimeToYM(long time) {
        // Changes the process-wide default time zone, so any later date formatting in the app also
        // uses Asia/Shanghai. The pattern keeps the day as well as the year and month; e.g. 0
        // seconds formats as 1970年01月01日.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(new Date(time * 1000L));
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {// 刷新
        // Makes the next successful reply replace the accumulated list rather than append to it.
        isOnActivtyResult = true;
        currentPage = 1;
        getDataFromHeader(currentPage);
        // Stops the indicator at once, without waiting for the reply; onSuccess calls the same
        // method again later.
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_SEND_CODE:// 班级空间发布
            if (resultCode == RESULT_OK) {
                // A successful publish from SpaceClassPhotoSend reloads from page 1 so the new
                // pictures appear in place of the old list.
                isOnActivtyResult = true;
                currentPage = 1;
                getDataFromHeader(currentPage);
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.space_nav_top_left:
            finish();
            break;
        case R.id.space_nav_top_right:
            // Passes the class, category and name on to the publish screen; its RESULT_OK after a
            // successful upload triggers the reload above.
            intent.setClass(this, SpaceClassPhotoSend.class);
            bundle.putString("classId", mClassId);
            bundle.putString("catId", mCatId);
            bundle.putString("name", mName);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SEND_CODE);
            break;
        default:
            break;
        }

    }

}
