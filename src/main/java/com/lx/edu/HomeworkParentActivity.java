/*
 * Shows a student's latest homework, with a dot indicator under a ViewPager whose pages show
 * either an image grid or the homework text, plus a homework list, a comment list and a button for
 * sending a comment. Setup creates the view references and lists first, then reads the user type
 * from shared preferences. Parents pick a child from a spinner; for other users the student comes
 * from the launching intent. Either path builds new adapters and calls getDataFromNet(false),
 * whose callback fills both adapters and rebuilds the pager. A successful comment post comes back
 * through onActivityResult and reloads only the comments.
 */
package com.lx.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.CommentImageListModel;
import com.lx.edu.bean.HomeWorkParentCommentModel;
import com.lx.edu.bean.HomeworkParentListModel;
import com.lx.edu.bean.HomeworkParentModel;
import com.lx.edu.bean.HomeworkPicModel;
import com.lx.edu.bean.SpaceClassBigPic;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.Constant;
import com.lx.edu.common.HomeworkMultiImageView;
import com.lx.edu.common.MyListView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.discover.score.analysis.GradeAnalyzeParentParamsInfo;
import com.lx.edu.pscenter.HomeWorkAdapter;
import com.lx.edu.pscenter.HomeworkCommentAdapter;
import com.lx.edu.pscenter.SwitchChildren;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 *@Description 家长端作业
 ***/
public class HomeworkParentActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    /**
     * Gets one entry per image while the pager is built; the entries for one homework all share
     * that homework's URL list.
     */
    private List<HomeworkPicModel> homeworkList;
    /**
     * Replaced on every full load and read again from the list adapter on each page change; a page
     * position indexes it directly.
     */
    private List<HomeworkParentListModel> homeworkInfoList;
    private List<String> mPhotoList;
    private HomeworkPicModel mHomeworkPicModel;
    private int homeworkLenght;// viewpage要展示的size长度
    private TextView tvContent;
    private HomeWorkAdapter homeworkAdapter;
    private HomeworkCommentAdapter homeworkCommentAdapter;
    private ViewPager pager;// 图片轮播viewpage
    private ArrayList<View> guides;// 图片集合
    private ScrollView sv;// 滚动xiew
    private Button sendButton;// 评论按钮
    private FrameLayout flCur;// 轮播指标布局
    private ListView homeworkListView;// 任务列表
    private ListView homeworkCommentListView;// 任务评论列表
    private LinearLayout dotContain;// 轮播指标线性布局
    private ImageView curDot;// 当前位置小圆点
    private int userType;// 用户身份（老师，家长，学生）
    private String userId;
    private int currentItem = 0;// 当前选中的item
    /**
     * Width in pixels of the moving dot, refreshed before every draw; the cursor animation moves
     * in steps of this width.
     */
    private int offset;// 偏移量
    /**
     * Folded index of the page last selected; moveCursorTo starts its animation here, so it is
     * updated only after the cursor has moved.
     */
    private int curPos = 0;// 当前页
    private static final int TO_THE_END = 0;
    private static final int LEAVE_FROM_END = 1;
    private List<HomeWorkParentCommentModel> homeworkParentCommentList = new ArrayList<HomeWorkParentCommentModel>();
    /**
     * Registered once on the dot's view tree observer and kept across reloads, so repeated loads
     * do not stack listeners.
     */
    private ViewTreeObserver.OnPreDrawListener dotPreDrawListener;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViewPage and init, because both look views up by id.
        setContentView(R.layout.activity_homework_parent);
        mContext = this;
        // The pager views and lists must exist before init, since init can start a request whose
        // callback rebuilds the pager.
        initViewPage();
        init();
    }

    /**
     * 初始化ViewPage
     *
     */
    private void initViewPage() {
        getView();
        guides = new ArrayList<View>();
        mPhotoList = new ArrayList<String>();
        homeworkList = new ArrayList<HomeworkPicModel>();
    }

    /**
     * 初始化
     *
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
        // Type 3 is the parent role; any other value, including the default 0 when nothing is
        // stored, follows the single-student path.
        userType = share.getInt("userType", 0);
        tvContent = (TextView) findViewById(R.id.tv_content);
        sv = (ScrollView) findViewById(R.id.scrollview);
        sendButton = (Button) findViewById(R.id.btn_homework);
        sendButton.setFocusable(false);
        homeworkListView = (MyListView) findViewById(R.id.homeworkList);
        homeworkListView.setFocusable(false);
        homeworkCommentListView = (MyListView) findViewById(R.id.homeworkcommentList);
        homeworkCommentListView.setFocusable(false);
        sv.smoothScrollTo(0, 0);
        Spinner spinner = (Spinner) findViewById(R.id.homework_parent_spinner);

        //防止scrollview首次跳转底部
        homeworkCommentListView.setFocusable(false);

        TextView tvHomeworkList = (TextView) findViewById(R.id.tv_homeworkList);

        // Parents get no adapters and no request here; both are created in the spinner's selection
        // callback once a child is chosen.
        if (3 == userType) {// 家长
            spinner.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            tvHomeworkList.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            tvHomeworkList.setVisibility(View.GONE);
            // The non-parent path uses the student id passed by the launching activity as the id
            // sent in the request.
            userId = this.getIntent().getStringExtra("studentId");


            homeworkAdapter = new HomeWorkAdapter(mContext, userId);
            homeworkListView.setAdapter(homeworkAdapter);

            homeworkCommentAdapter = new HomeworkCommentAdapter(mContext);
            homeworkCommentListView.setAdapter(homeworkCommentAdapter);
            getDataFromNet(false);
        }

        tvTitle.setText(this.getIntent().getStringExtra("studentName"));
        // Spinner entries are the comma-separated child names kept in preferences; "A,B" gives two
        // entries, and an empty value gives a single empty entry.
        String[] childrenUserNameInfo = share.getString("childrenName", "")
                .split(",");
        List<SwitchChildren> listChildren = new ArrayList<SwitchChildren>();
        List<String> studentUserName = Arrays.asList(childrenUserNameInfo);
        @SuppressWarnings("rawtypes")
        ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.item_grade_parent_spinner, studentUserName);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                // The view shown in the spinner is assumed to be a TextView, which suits the
                // single-text item layout.
                TextView tv = (TextView) v;
                tv.setTextColor(getResources().getColor(R.color.white));

                String childName = spinner.getSelectedItem().toString();
                List<SwitchChildren> listChildrenSelect = new ArrayList<SwitchChildren>();
                // The selected name is matched against the stored children data to find that
                // child's user id; the first match wins, and if no name matches nothing is
                // reloaded.
                listChildrenSelect = CommonUtils.getChildrenData(mContext);

                for (int i = 0, len = listChildrenSelect.size(); i < len; i++) {

                    if (listChildrenSelect.get(i).getChildrenName()
                            .equals(childName)) {
                        userId = listChildrenSelect.get(i).getChildrenUserId();
                        sv.smoothScrollTo(0, 0);
                        // New adapters are built for each selected child, so no rows from the
                        // previous child remain before the new data arrives.
                        homeworkAdapter = new HomeWorkAdapter(mContext, userId);
                        homeworkListView.setAdapter(homeworkAdapter);
                        homeworkCommentAdapter = new HomeworkCommentAdapter(
                                mContext);
                        homeworkCommentListView
                                .setAdapter(homeworkCommentAdapter);
                        getDataFromNet(false);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 构建图片布局
     *
     * @param homeworkListItem
     * @return
     */
    private HomeworkMultiImageView buildImageView(
            final List<String> homeworkListItem) {
        HomeworkMultiImageView multiImageView = new HomeworkMultiImageView(this);
        multiImageView.setListHomework(homeworkListItem, false, 300);
        multiImageView
                .setOnItemClickListener(new HomeworkMultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped cell's size is stored in a static field of the viewer
                        // activity before it starts.
                        ImagePagerActivity.imageSize = new ImageSize(
                                view.getWidth(), view.getHeight());
                        List<SpaceClassBigPic> mPhotoList = new ArrayList<SpaceClassBigPic>();
                        for (int i = 0; i < homeworkListItem.size(); i++) {
                            SpaceClassBigPic mPhoto = new SpaceClassBigPic();
                            mPhoto.setImage(homeworkListItem.get(i));
                            mPhotoList.add(mPhoto);
                        }
                        // currentItem is the page shown at tap time, so the viewer gets the text
                        // of the homework whose images were tapped.
                        String content = homeworkInfoList.get(currentItem)
                                .getText();
                        ImagePagerActivity.startImagePagerActivityHomeWork(
                                mContext, mPhotoList, position, "true", content);
                    }
                });
        return multiImageView;
    }

    /**
     * 加载ViewPage
     *
     * @param mList
     */
    private void loadViewPage(List<HomeworkParentListModel> mList) {
        guides.clear();
        homeworkList.clear();
        // Old dots are removed and the cursor reset to the first page; otherwise a reload would
        // add a second row of dots.
        dotContain.removeAllViews();
        curDot.clearAnimation();
        curPos = 0;
        currentItem = 0;
        flCur.setVisibility(View.VISIBLE);
        for (int i = 0; i < homeworkLenght; i++) {
            List<String> mPhotoList = new ArrayList<String>();
            // A homework with images becomes an image-grid page; one without images becomes a text
            // page showing its text.
            List<CommentImageListModel> mDatas = mList.get(i).getImageList();
            if (mDatas.size() > 0) {
                for (int j = 0; j < mDatas.size(); j++) {
                    mPhotoList.add((mDatas.get(j)).getOrigin());
                    HomeworkPicModel mHomeworkPicModel = new HomeworkPicModel();
                    mHomeworkPicModel.setmList(mPhotoList);
                    homeworkList.add(mHomeworkPicModel);
                }
            }
            if (mPhotoList.size() > 0) {
                guides.add(buildImageView(mPhotoList));
            } else {
                guides.add(moreTextView(mList.get(i).getText()));
            }
        }
        initDot();
        if (dotPreDrawListener == null) {
            dotPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Reads the dot width before each frame, so offset tracks the laid-out
                        // size rather than a fixed value.
                        offset = curDot.getWidth();
                        return true;
                    }
                };
            curDot.getViewTreeObserver().addOnPreDrawListener(dotPreDrawListener);
        }
        // A new adapter forces the pager to ask for pages again from the rebuilt guides list.
        pager.setAdapter(new GuidePagerAdapter());
        pager.clearAnimation();

        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {
                // The list is read from the adapter, which holds the homework list passed to it in
                // the request callback.
                homeworkInfoList = homeworkAdapter.getMList();
                // Image pages show the homework text below the pager; text pages already show it,
                // so the label is hidden.
                if (homeworkInfoList.get(position).getImageList().size() > 0) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(homeworkInfoList.get(position).getText());
                } else {
                    tvContent.setVisibility(View.GONE);
                }

                // Scrolls the outer view to the list row of the selected homework: with rows 120
                // px high, page 2 scrolls to 240.
                int height = homeworkAdapter.getItemHeight();
                sv.smoothScrollTo(height * position, height * position);
                // The selected page index goes to the adapter, which is then redrawn; the send
                // button later reads the index back from the adapter.
                homeworkAdapter.getPosition(position);
                homeworkAdapter.notifyDataSetChanged();
                currentItem = position;
                oldPosition = position;
                // The page index is folded by the page count. With 3 pages, position 4 gives pos 1.
                int pos = (position) % (guides.size());
                moveCursorTo(pos);

                // Landing on the last page posts TO_THE_END after 500 ms; leaving the last page
                // for another posts LEAVE_FROM_END after 100 ms.
                if (pos == guides.size() - 1) {
                    handler.sendEmptyMessageDelayed(TO_THE_END, 500);
                } else if (curPos == guides.size() - 1) {
                    handler.sendEmptyMessageDelayed(LEAVE_FROM_END, 100);
                }
                curPos = pos;
                super.onPageSelected(position);
            }

        });
        // The list adapter itself handles row taps.
        homeworkListView.setOnItemClickListener(homeworkAdapter);
    }

    /**
     * viewpager添加textview
     *
     * @return
     */
    private TextView moreTextView(String content) {
        TextView tvMoreText = new TextView(mContext);
        tvMoreText.setPadding(20, 10, 10, 20);
        tvMoreText
                .setMovementMethod(ScrollingMovementMethod.getInstance());
        tvMoreText.setGravity(Gravity.CENTER);
        tvMoreText.setText(content);
        return tvMoreText;
    }

    /**
     * 网络请求数据
     */
    private void getDataFromNet(final boolean isResult) {
        final TranLoading loading = new TranLoading(mContext);
        final Gson gson = new Gson();
        loading.show();
        SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
        HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
        RequestParams params = new RequestParams();
        GradeAnalyzeParentParamsInfo paramsInfo = new GradeAnalyzeParentParamsInfo();
        paramsInfo.setStudentId(userId);
        // A single space is sent as the token when none is stored.
        paramsInfo.setToken(share.getString("token", " "));
        String jsonStr = gson.toJson(paramsInfo);
        params.addBodyParameter("params", jsonStr);
        http.send(HttpRequest.HttpMethod.POST,
                UrlUtis.getRouterAddr("/intf/app/u/homework/list/latest/student"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception,
                                          String message) {
                        ViewUtil.shortToast(mContext,
                                mContext.getString(R.string.error_net));
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading dialog is dismissed before parsing, so a parse error cannot
                        // leave it showing.
                        loading.dismiss();
                        try {
                            HomeworkParentModel homeworkParentModel = gson
                                    .fromJson(responseInfo.result,
                                            HomeworkParentModel.class);
                            Log.e("test", responseInfo.result.toString());
                            if (!isResult) {
                                homeworkInfoList = new ArrayList<HomeworkParentListModel>();
                                homeworkInfoList = homeworkParentModel.getObj()
                                        .getHomeworkList();
                                homeworkAdapter.getListData(homeworkInfoList);
                                // homeworkLenght must be set before loadViewPage, which uses it as
                                // the number of pages to build.
                                homeworkLenght = homeworkInfoList.size();
                                loadViewPage(homeworkInfoList);
                                homeworkParentCommentList = homeworkParentModel
                                        .getObj().getCommentList();
                                homeworkCommentAdapter
                                        .getListData(homeworkParentCommentList);
                                // Matches the page listener's rule for the first page, which is
                                // shown without a page-selected callback.
                                if (!homeworkInfoList.isEmpty() && homeworkInfoList.get(0).getImageList()
                                        .size() > 0) {
                                    tvContent.setVisibility(View.VISIBLE);
                                    tvContent
                                            .setText(homeworkInfoList.get(0)
                                                    .getText());
                                } else {
                                    tvContent.setVisibility(View.GONE);
                                }
                            }
                            if (isResult) {
                                if (homeworkParentCommentList.size() > 0) {
                                    // The previous list object is emptied before the field is
                                    // pointed at the newly parsed list.
                                    homeworkParentCommentList.clear();
                                }
                                homeworkParentCommentList = homeworkParentModel
                                        .getObj().getCommentList();
                                homeworkCommentAdapter
                                        .refurbishData(homeworkParentCommentList);
                            }
                            // The send button is shown only while there is homework and the comment list is empty.
                            if(homeworkParentCommentList.size()>0 || homeworkInfoList.isEmpty()){
                                sendButton.setVisibility(View.GONE);
                            }else {
                                sendButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any error while parsing or applying the response, such as a missing
                            // obj, is logged and shown as the network error toast.
                            Log.e(Rules.LOG, "homework load failed", e);
                            ViewUtil.shortToast(mContext,
                                    mContext.getString(R.string.error_net));
                        }
                    }
                });
    }

    private void getView() {
        // 滑动切换图片列表头部指示条
        flCur = (FrameLayout) findViewById(R.id.fl_cur);
        dotContain = (LinearLayout) findViewById(R.id.dot_contain);
        pager = (ViewPager) findViewById(R.id.contentPager);
        curDot = (ImageView) findViewById(R.id.cur_dot);
    }

    /**
     * Serves the prebuilt views in guides as pages; a page's view is also its key object, which is
     * why isViewFromObject compares by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return guides.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            Log.e(Rules.LOG, "instantiateItem = " + position);
            ((ViewPager) container).addView(guides.get(position));
            return guides.get(position);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Selects a page from an index that can run past the page count; guides must be non-empty,
     * since the modulo by zero would throw.
     */
    public void getScrollView(int currentItem) {
        this.currentItem = currentItem;
        int i = (currentItem) % (guides.size());// 切换页面时是循环切换，但是索引是循环累加的，所以要用取余的方式取得所需要的具体索引
        pager.setCurrentItem(i);
    }

    /**
     * 指示条动态交互
     *
     * @return
     */
    private boolean initDot() {
        boolean sign = false;
        if (guides.size() > 0) {
            for (int i = 0, len = guides.size(); i < len; i++) {
                ImageView dotView = new ImageView(this);
                dotView.setImageResource(R.drawable.dot1_w);
                dotView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                dotContain.addView(dotView);
            }
            sign = true;
        }
        return sign;
    }

    /**
     * 动态移动指示条
     *
     * @param position
     */
    private void moveCursorTo(int position) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation tAnim = new TranslateAnimation(offset * curPos,
                offset * position, 0, 0);
        animationSet.addAnimation(tAnim);
        animationSet.setDuration(300);
        // Fill-after keeps the dot at its new slot, since the animation moves only its drawing and
        // not its layout position.
        animationSet.setFillAfter(true);
        curDot.startAnimation(animationSet);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.homework_back:
                this.finish();
                break;
            case R.id.tv_homeworkList:
                if (3 == userType) {
                    intent = new Intent(this, HomeworkListParentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_homework:
                // The homework date comes from the position stored in the list adapter, so the
                // comment is tied to the selected homework.
                String dataStr = homeworkInfoList
                        .get(homeworkAdapter.getPosition()).getHomeworkInfo()
                        .getDateStr();
                intent = new Intent(mContext, SpaceClassSendactivity.class);
                intent.putExtra("classId", "");
                intent.putExtra("comment", "true");
                intent.putExtra("studentId", userId);
                intent.putExtra("dataStr", dataStr);
                intent.putExtra("commentList", "");
                intent.putExtra("commentId", "");
                // Request code 4 marks the comment screen; its result is handled in
                // onActivityResult.
                startActivityForResult(intent, 4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:// 发表评论
                // Only result code 3 with the "comment" extra equal to "true" triggers a refresh,
                // and that refresh reloads only the comments; the data intent must be non-null for
                // this check.
                if (resultCode == 3 && data.getStringExtra("comment").equals("true")) {
                    getDataFromNet(true);
                }
                break;
            default:
                break;
        }
    }

}
