/*
 * Shows a class space screen: it reads the class id, logo and name from the launching intent and
 * builds a list. The list's header holds a rotating background picture, the class name and avatar,
 * a paged grid of column shortcuts with dot indicators, and a post entry. onCreate fires three
 * independent POST requests: header pictures, column list and the first news page. Each request
 * puts a token and class id, serialized to JSON, into a single "params" form field. Each request
 * shows the shared loading dialog on start and dismisses it when it ends. News paging runs through
 * currentPage: a pull on the header or a returned post resets it to 1 and replaces the feed, and a
 * pull on the footer increments it and appends.
 */
package com.lx.edu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ParamasSpaceClassMian;
import com.lx.edu.bean.ParamasSpaceClassNewsList;
import com.lx.edu.bean.SpaceClassColumnModel;
import com.lx.edu.bean.SpaceClassMainModel;
import com.lx.edu.bean.SpaceClassNewsModel;
import com.lx.edu.bean.SpaceColumnData;
import com.lx.edu.classspace.sketch.ClassSketchActivity;
import com.lx.edu.comment.common.CircleItem;
import com.lx.edu.comment.common.CirclePublicCommentContral;
import com.lx.edu.comment.common.CommonUtils;
import com.lx.edu.comment.common.DatasUtil;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.comment.common.SpaceClassAdapter;
import com.lx.edu.comment.common.ViewPagerAdapter;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.PullToRefreshView;
import com.lx.edu.common.Rules;
import com.lx.edu.common.StaticCommon;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级空间
 * 
 */
public class SpaceClassActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	/**
	 * Feed list; the header built in initView is added as its first row, so feed items follow it.
	 */
	private ListView mCircleLv;
	/**
	 * Comment input bar driven by CirclePublicCommentContral; a touch on the list or the back key
	 * hides it.
	 */
	private LinearLayout mEditTextBody;
	private EditText mEditText;
	private TextView sendTv;
	/**
	 * One dialog shared by all requests: every callback shows it in onStart and dismisses it in
	 * onFailure or onSuccess.
	 */
	private TranLoading loading;
	private SpaceClassAdapter mAdapter;
	private CirclePublicCommentContral mCirclePublicCommentContral;

	private String mClassId;
	private String mPortrait;
	private String mClassName;

	private SpaceClassMainModel mSpaceClassMainBean;
	private Gson mGson;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Same object as this, kept so the anonymous callbacks can pass a Context without qualifying
	 * the outer class.
	 */
	private SpaceClassActivity mContext;
	/**
	 * Background picture URLs from the header response; the slideshow runnable reads it on every
	 * tick.
	 */
	protected List<String> mPicList;

	private ImageView hSpaceBg;
	private TextView hNavTopLeft;
	private RelativeLayout hSpaceClassSendRel;
	private TextView hText, hButton;
	private TextView hName;
	private CircularImage hHead;

	/**
	 * Milliseconds before the first background switch and between each later switch.
	 */
	private long TIME_DATE = 5000;
	/**
	 * One inflated grid layout per column page, handed to ViewPagerAdapter.
	 */
	private List<View> views;
	private ViewPager vp;
	private Handler timeHandler;
	private LinearLayout guideGroup; // 引导图片组
	private int currentIndex;
	/**
	 * Dot views in page order; a dot's index equals the ViewPager page it marks.
	 */
	private List<View> guideViewList = new ArrayList<View>();
	private ViewPagerAdapter vpAdapter;
	private ImageView[] dots;
	private LayoutInflater inflater; // 引入LayoutInflater
	/**
	 * Page number, starting at 1, of the most recently requested news page.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent with every news request.
	 */
	private int CNT_PER_PAGE = 5;
	/**
	 * Request code for the post screen; a RESULT_OK reply with this code reloads the feed from
	 * page 1.
	 */
	public static final int REQUEST_SEND_CODE = 101;
	private boolean isFrist = true;

	/**
	 * The launching intent must carry extras, because getExtras() is dereferenced directly.
	 * setContentView must run before initView so that findViewById finds the views. initView must
	 * run before the requests because their callbacks write into the header views and the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle mBundle = getIntent().getExtras();
		mContext = this;
		mClassId = mBundle.getString("classId");
		mPortrait = mBundle.getString("classLogo");
		PreferenceUtil.write(mContext, "portrait", mPortrait);
		mClassName = mBundle.getString("classNAME");
		mGson = new Gson();
		loading = new TranLoading(this);
		timeHandler = new Handler();
		ActivityCollector.getInstance().addActivity(this);//将Activity添加到管理类
		setContentView(R.layout.activity_space_class);
		initView();
		getDataFromHeader();
		getDataFromColumn();
		getDataFromNewsList(currentPage, true);
	}

	@SuppressLint({ "ClickableViewAccessibility", "InlinedApi" })
	private void initView() {
		mCircleLv = (ListView) findViewById(R.id.space_circleLv);
		mEditTextBody = (LinearLayout) findViewById(R.id.space_editTextBody);
		mEditText = (EditText) findViewById(R.id.space_circleEt);
		sendTv = (TextView) findViewById(R.id.space_sendTv);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.space_class_pullToRefresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// While the input bar is visible, the first touch on the list hides the bar and the
		// keyboard and consumes the event, so that touch does not also scroll or click the list.
		// Otherwise it returns false and the list handles the touch normally.
		mCircleLv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mEditTextBody.getVisibility() == View.VISIBLE) {
					mEditTextBody.setVisibility(View.GONE);
					CommonUtils.hideSoftInput(SpaceClassActivity.this,
							mEditText);
					return true;
				}
				return false;
			}
		});

		views = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		// Inflated with no parent because addHeaderView attaches it and supplies the list's layout
		// params.
		View viewMian = inflater.inflate(R.layout.space_class_header, null);
		vp = (ViewPager) viewMian.findViewById(R.id.space_viewpager);
		hSpaceBg = (ImageView) viewMian.findViewById(R.id.space_class_img);
		hNavTopLeft = (TextView) viewMian.findViewById(R.id.space_nav_top_left);
		hSpaceClassSendRel = (RelativeLayout) viewMian
				.findViewById(R.id.space_class_send_rel);
		hText = (TextView) viewMian.findViewById(R.id.space_class_send_text);
		hButton = (TextView) viewMian
				.findViewById(R.id.space_class_send_img_but);
		hName = (TextView) viewMian.findViewById(R.id.space_class_name);
		hHead = (CircularImage) viewMian.findViewById(R.id.space_class_img_header);

		hNavTopLeft.setOnClickListener(this);
		hNavTopLeft.setShadowLayer(3f, 1, 1,
				getResources().getColor(R.color.alertdialog_black));
		hText.setOnClickListener(this);
		hName.setShadowLayer(3f, 1, 1,
				getResources().getColor(R.color.alertdialog_black));
		hButton.setOnClickListener(this);
		guideGroup = (LinearLayout) viewMian.findViewById(R.id.space_linear);
		// A stored userType of 3 hides the post entry row.
		if (PreferenceUtil.readInt(mContext, "userType") == 3) {
			hSpaceClassSendRel.setVisibility(View.GONE);
		}
		mCircleLv.addHeaderView(viewMian);
		mAdapter = new SpaceClassAdapter(this, mClassId);
		mCircleLv.setAdapter(mAdapter);

		// The controller receives the input bar's views and the list, and the adapter gets the
		// controller so that actions inside feed items can open the bar.
		mCirclePublicCommentContral = new CirclePublicCommentContral(this,
				mEditTextBody, mEditText, sendTv);
		mCirclePublicCommentContral.setmListView(mCircleLv);

		mAdapter.setmCirclePublicCommentContral(mCirclePublicCommentContral);

		hName.setText(mClassName);
		ImageLoader.getInstance().displayImage(mPortrait, hHead);
	}

	/**
	 * 加载评论列表数据
	 * 
	 * @param datas
	 * @param isFrist
	 *            是否是第一次加载数据
	 */
	private void loadData(List<CircleItem> datas, Boolean isFrist) {
		Log.d(Rules.LOG, "11" + datas.toString());
		if (isFrist) {
			mAdapter.setDatas(datas);
		} else {
			mAdapter.addDatas(datas);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载底部引导图片
	 */
	private void addGuideView(LinearLayout guideGroup, int startPos,
			ArrayList<ArrayList<HashMap<String, String>>> list) {
		if (list != null && list.size() > 0) {
			guideViewList.clear();
		} else {
			return;
		}
		// 循环建立小圆点
		for (int i = 0; i < list.size(); i++) {
			View view = new View(this);
			view.setBackgroundResource(R.drawable.space_selector_guide_bg);
			view.setSelected(i == startPos); // 起始页面为选中状态
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(
							R.dimen.space_shape_active_width), getResources()
							.getDimensionPixelSize(
									R.dimen.space_shape_active_height));
			// setMargins takes pixels, so each dot sits 10 px right of the previous one.
			layoutParams.setMargins(10, 0, 0, 0);
			guideGroup.addView(view, layoutParams);
			guideViewList.add(view);
		}
	}

	/**
	 * 获取班级空间的头部信息
	 */
	private void getDataFromHeader() {

		RequestParams params = new RequestParams();

		ParamasSpaceClassMian paramsData = new ParamasSpaceClassMian();
		paramsData.setToken(PreferenceUtil.readString(mContext,
				"token"));
		paramsData.setClassId(mClassId);

		String jsonStr = mGson.toJson(paramsData);

		params.addBodyParameter("params", jsonStr);

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/space/class/main"), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The server's success flag decides between showing pictures and toasting
						// the server's message.
						mSpaceClassMainBean = mGson.fromJson(
								responseInfo.result, SpaceClassMainModel.class);
						if (mSpaceClassMainBean.getSuccess()) {
							mPicList = mSpaceClassMainBean.getObj()
									.getPicList();

							// Example with 3 pictures: index 0 is shown at once, then after each
							// 5000 ms the runnable shows 1, then 2, then wraps to 0, and so on.
							if (mPicList.size() > 0) {
								ImageLoader.getInstance().displayImage(
										mPicList.get(0).toString(), hSpaceBg,
										StaticCommon
												.setImageUrl(R.drawable.class_space_bg_nav));
								if (mPicList.size() > 1) {
									// 循环切换头部背景图片
									timeHandler.postDelayed(new Runnable() {
										// The counter lives in the runnable instance, and that
										// same instance is reposted through this, so the position
										// carries over between ticks.
										private int i = 1;

										@Override
										public void run() {
											ImageLoader
													.getInstance()
													.displayImage(
															mPicList.get(i)
																	.toString(),
															hSpaceBg,
															StaticCommon
																	.setImageUrl(R.drawable.class_space_bg_nav));
											if (i >= mPicList.size() - 1) {
												i = 0;
											} else {
												i++;
											}

											// The runnable reposts itself, so the loop continues
											// until onDestroy removes the handler's callbacks.
											timeHandler.postDelayed(this,
													TIME_DATE);
										}
									}, TIME_DATE);
								}
							}
						} else {
							ViewUtil.shortToast(mContext,
									mSpaceClassMainBean.getMsg());
						}
						loading.dismiss();
					}
				});
	}

	/**
	 * Fetches the class columns and splits them into pages of 8 for the ViewPager grid. It also
	 * builds the matching dots and wires page changes to dot selection.
	 */
	private void getDataFromColumn() {

		RequestParams params = new RequestParams();

		ParamasSpaceClassMian paramsData = new ParamasSpaceClassMian();
		paramsData.setToken(PreferenceUtil.readString(mContext,
				"token"));
		paramsData.setClassId(mClassId);

		String jsonStr = mGson.toJson(paramsData);

		params.addBodyParameter("params", jsonStr);

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/space/class/column/list"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SpaceClassColumnModel mSpaceClassColumnModel = mGson
								.fromJson(responseInfo.result,
										SpaceClassColumnModel.class);
						if (mSpaceClassColumnModel.getSuccess()) {
							List<SpaceColumnData> mDatas = mSpaceClassColumnModel
									.getObj();
							int arrSize = 0;
							// 每页8个栏目
							if (mDatas.size() % 8 == 0) {
								arrSize = mDatas.size() / 8;
							} else {
								arrSize = mDatas.size() / 8 + 1;
							}
							ArrayList<ArrayList<HashMap<String, String>>> list = new ArrayList<ArrayList<HashMap<String, String>>>();
							for (int i = 0; i < arrSize; i++) {
								ArrayList<HashMap<String, String>> lstImageItem = new ArrayList<HashMap<String, String>>();
								// Page i covers indices i*8 through i*8+7, and the bounds check
								// drops indices past the end. With 17 columns the third page holds
								// only index 16.
								for (int j = i * 8; j <= (i + 1) * 8 - 1; j++) {
									if (j <= mDatas.size() - 1) {
										HashMap<String, String> map = new HashMap<String, String>();
										// Each map carries one column's logo, name, type code and
										// id under these keys.
										map.put("ItemImage",
												mDatas.get(j).getLogo());
										map.put("ItemText",
												mDatas.get(j).getName());
										map.put("type",
												mDatas.get(j).getType());
										map.put("id", mDatas.get(j).getId());
										lstImageItem.add(map);
									}
								}
								list.add(lstImageItem);
							}
							// Dot 0 is selected up front to match the ViewPager's initial page.
							addGuideView(guideGroup, 0, list);
							for (int i = 0; i < list.size(); i++) {
								// The number of views equals the number of pages, so the adapter
								// has one grid layout per data page.
								views.add(inflater.inflate(
										R.layout.space_viewpager_gridview, null));
							}
							vpAdapter = new ViewPagerAdapter(views, mContext);
							vpAdapter.setPagerCallBack(pagerCallBack);
							vpAdapter.setDatas(list);
							vp.setAdapter(vpAdapter);
							vpAdapter.notifyDataSetChanged();
							vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageScrollStateChanged(int arg0) {
								}

								@Override
								public void onPageScrolled(int arg0, float arg1,
										int arg2) {
								}

								@Override
								public void onPageSelected(int position) {
									// Keeps exactly one dot selected: the one whose index equals
									// the page now shown.
									for (int i = 0; i < guideViewList.size(); i++) {
										guideViewList.get(i).setSelected(
												i == position);
									}
								}
							});

						} else {
							ViewUtil.shortToast(mContext,
									mSpaceClassColumnModel.getMsg());
						}
						loading.dismiss();
					}
				});
	}

	/**
	 * Requests one news page for the class. Here the parameters currentPage and isFrist shadow the
	 * fields: currentPage is the page asked for, and isFrist chooses between replacing and
	 * appending the feed.
	 */
	private void getDataFromNewsList(int currentPage, boolean isFrist) {

		RequestParams params = new RequestParams();

		ParamasSpaceClassNewsList paramsData = new ParamasSpaceClassNewsList();
		paramsData.setToken(PreferenceUtil.readString(mContext,
				"token"));
		paramsData.setClassId(mClassId);
		paramsData.setPageNum((currentPage));
		paramsData.setPageSize(CNT_PER_PAGE);

		String jsonStr = mGson.toJson(paramsData);

		params.addBodyParameter("params", jsonStr);

		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);

		http.send(HttpRequest.HttpMethod.POST,
				UrlUtis.getRouterAddr("/intf/app/u/space/class/news/list"),
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// When an append request fails, the counter steps back so the next footer
						// pull asks for the same page again. This happens only if the field still
						// equals the requested page. Example: a footer pull moves the field to 3
						// and the request fails, so the field returns to 2; if a header refresh
						// has already set it to 1, it stays 1.
						if (!isFrist
								&& SpaceClassActivity.this.currentPage == currentPage) {
							SpaceClassActivity.this.currentPage--;
						}
						ViewUtil.shortToast(mContext,
								mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onStart() {
						loading.show();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(Rules.LOG, responseInfo.result);
						SpaceClassNewsModel mSpaceClassNewsModel = mGson
								.fromJson(responseInfo.result,
										SpaceClassNewsModel.class);
						if (mSpaceClassNewsModel.getSuccess()) {
							// DatasUtil converts the response model into CircleItem rows before
							// the replace or append.
							loadData(
									DatasUtil
											.createCircleDatas(mSpaceClassNewsModel),
									isFrist);
						} else {
							ViewUtil.shortToast(mContext,
									mSpaceClassNewsModel.getMsg());
						}
						loading.dismiss();
					}
				});

	}

	/**
	 * Once the post screen returns RESULT_OK, page 1 is reloaded and replaces the feed so the new
	 * post shows. Other request codes and results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_SEND_CODE:
			if (resultCode == RESULT_OK) {

				currentPage = 1;

				getDataFromNewsList(currentPage, true);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 skips auto-repeated key events. If the input bar is visible, a back
		// press only hides it and the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mEditTextBody != null
					&& mEditTextBody.getVisibility() == View.VISIBLE) {
				mEditTextBody.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The back arrow finishes the screen. The send text and the send button both open the post
	 * screen for a result, passing the class id and empty strings for the other keys.
	 */
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.space_nav_top_left:
			finish();
			break;
		case R.id.space_class_send_text:
		case R.id.space_class_send_img_but:
			i.setClass(SpaceClassActivity.this, SpaceClassSendactivity.class);
			bundle.putString("classId", mClassId);
			bundle.putString("comment", "");
			bundle.putString("studentId", "");
			bundle.putString("dataStr", "");
			bundle.putString("commentList", "");
			bundle.putString("commentId", "");
			i.putExtras(bundle);
			startActivityForResult(i, REQUEST_SEND_CODE);

			break;
		default:
			break;
		}

	}

	/**
	 * Maps a tapped column's type code to its screen. Types 7 and 8 both open the column list; 5,
	 * 6, 4, 3, 2 and 1 each open their own screen. Every branch passes the class id, type, column
	 * id and name, and type 1 also passes remark "0". A code not listed opens nothing.
	 */
	ViewPagerAdapter.PagerCallBack pagerCallBack = new ViewPagerAdapter.PagerCallBack() {

		@Override
		public void pagerDo(String type, String id, String name) {

			Intent i = new Intent();
			Bundle bundle = new Bundle();
			if (type.equals("7")) {
				i.setClass(SpaceClassActivity.this, ClassColumnListActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType", type);
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			}else if (type.equals("8")) {
				i.setClass(SpaceClassActivity.this, ClassColumnListActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType",type);
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			} else if (type.equals("5")) {
				i.setClass(SpaceClassActivity.this, SyllabusActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType",type);
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			} else if (type.equals("6")) {
				i.setClass(SpaceClassActivity.this, MenuActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType",type);
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			} else if (type.equals("4")) {
				i.setClass(SpaceClassActivity.this, HonorWallActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType",type);
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			} else if (type.equals("3")) {
				i.setClass(SpaceClassActivity.this, ClassMemberActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType",type);
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			} else if (type.equals("2")) {
				i.setClass(SpaceClassActivity.this, ExcellentHomeworkListActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType",type);
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			} else if (type.equals("1")) {
				i.setClass(SpaceClassActivity.this, ClassSketchActivity.class);
				bundle.putString("classId", mClassId);// 班级ID
				bundle.putString("classColumnType",type);
				bundle.putString("remark", "0");
				bundle.putString(Constant.PIC_AND_CLOUNM_ID, id);
				bundle.putString(Constant.PIC_AND_CLOUNM_NAME, name);
				i.putExtras(bundle);
				startActivity(i);
			}
		}
	};

	/**
	 * Moves to the next page and appends it. The pull indicator is closed right after the request
	 * is sent rather than when the response arrives.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentPage++;
		getDataFromNewsList(currentPage, false);
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * Resets to page 1 and replaces the feed, closing the pull indicator right after sending the
	 * request.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 1;
		getDataFromNewsList(currentPage, true);
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.getInstance().removeActivity(this);
		// Passing a null token removes every pending runnable, which stops the background
		// slideshow from posting again after the screen is gone.
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
