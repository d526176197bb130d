/*
 * Backs the parent homework screen's list. Each row is filled from a HomeworkParentListModel, and
 * the stored user type together with the row's feed status decides whether the row shows
 * confirm/reject buttons or a colored status label. Tapping a button opens a dialog, and its
 * positive button calls parentConfrim, which posts the feedback. A success response triggers
 * homeworkStatus, which fetches the latest list for userId and swaps it in through getListData.
 * mPosition marks one highlighted row, and getView records a measured row height that
 * getItemHeight exposes.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.lx.edu.HomeworkParentActivity;
import com.lx.edu.R;
import com.lx.edu.bean.HomeworkParentListModel;
import com.lx.edu.bean.HomeworkParentModel;
import com.lx.edu.common.Constant;
import com.lx.edu.common.HomeworkParentConfirmParamsInfo;
import com.lx.edu.common.LxEduAlertDialog;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;
import com.lx.edu.discover.score.analysis.GradeAnalyzeParentParamsInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Index of the highlighted row; it starts at 0, so the first row is drawn gray until
	 * getPosition(int) picks another.
	 */
	private int mPosition;

	private boolean isComplete = false;
	private Context mContext;
	private List<HomeworkParentListModel> mList;
	/**
	 * Student id sent as the studentId when homeworkStatus reloads the list after a successful
	 * confirmation.
	 */
	private String userId;

	public HomeWorkAdapter(Context context, String userId2) {
		mContext = context;
		userId = userId2;
		// Starts empty so getCount returns 0 and nothing is drawn until getListData supplies data.
		mList = new ArrayList<HomeworkParentListModel>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homework, null);
			convertView.setTag(viewHolder);
			//作业标题
			viewHolder.homewrokTitle = (TextView) convertView.findViewById(R.id.homework_title);
			//科目
			viewHolder.homeworkSubject = (TextView) convertView.findViewById(R.id.homework_subject);
			//作业发布者
			viewHolder.homeworkPublisher = (TextView) convertView.findViewById(R.id.homework_publisher);
			//作业确认
			viewHolder.ivSureOver = (ImageView) convertView.findViewById(R.id.iv_homework_sure);
			//作业确认否定
			viewHolder.ivNoSure = (ImageView) convertView.findViewById(R.id.iv_homework_no);
			//作业确完结果
			viewHolder.tvCommit = (TextView) convertView.findViewById(R.id.tv_homework_sure);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the row reports its natural
		// height. itemHeight is overwritten on every bind and always holds the height of the row
		// bound last.
		convertView.measure(0, 0);
		itemHeight = convertView.getMeasuredHeight();
		//作业标题
		viewHolder.homewrokTitle.setText(mList.get(position).getHomeworkInfo().getTitle());
		//科目
		viewHolder.homeworkSubject.setText(mList.get(position).getHomeworkInfo().getSubject().getName());
		//作业发布者
		viewHolder.homeworkPublisher.setText(mList.get(position).getHomeworkInfo().getPublisher());
		// The role is reread from preferences on every bind; if no "userType" is stored it reads
		// as 0, which takes the non-3 branch below.
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
		//角色
		int userType = sharedPreferencesUtil.getInt("userType", 0);
		//0 未确认  1 确认  2 否定
		if (3 == userType) {
			// Only role 3 gets the buttons, and only while the status is 0. Status 1 shows the
			// complete text, and any other value, not just 2, falls to the last branch and shows
			// the not-complete text in yellow.
			if (mList.get(position).getHomeworkInfo().getFeedStatus() == 0) {
				viewHolder.ivNoSure.setVisibility(View.VISIBLE);
				viewHolder.ivSureOver.setVisibility(View.VISIBLE);
				viewHolder.tvCommit.setVisibility(View.GONE);
			} else if (mList.get(position).getHomeworkInfo().getFeedStatus() == 1) {
				viewHolder.ivNoSure.setVisibility(View.GONE);
				viewHolder.ivSureOver.setVisibility(View.GONE);
				viewHolder.tvCommit.setVisibility(View.VISIBLE);
				viewHolder.tvCommit.setTextColor(viewHolder.tvCommit.getResources().getColor(R.color.homework_p_list));
				viewHolder.tvCommit.setText(mContext.getString(R.string.is_complete));
			} else {
				viewHolder.ivNoSure.setVisibility(View.GONE);
				viewHolder.ivSureOver.setVisibility(View.GONE);
				viewHolder.tvCommit.setVisibility(View.VISIBLE);
				viewHolder.tvCommit.setTextColor(viewHolder.tvCommit.getResources().getColor(R.color.service_order_yellow));
				viewHolder.tvCommit.setText(mContext.getString(R.string.no_complete));
			}
		} else {
			// For roles other than 3, only the status label's wording and color are set here.
			// Status 0 shows the unconfirmed wording in gray.
			if (mList.get(position).getHomeworkInfo().getFeedStatus() == 0) {
				viewHolder.tvCommit.setTextColor(viewHolder.tvCommit.getResources().getColor(R.color.text_gray));
				viewHolder.tvCommit.setText(mContext.getString(R.string.no_confirm));
			} else if (mList.get(position).getHomeworkInfo().getFeedStatus() == 1) {
				viewHolder.tvCommit.setTextColor(viewHolder.tvCommit.getResources().getColor(R.color.homework_p_list));
				viewHolder.tvCommit.setText(mContext.getString(R.string.is_complete));
			} else {
				viewHolder.tvCommit.setTextColor(viewHolder.tvCommit.getResources().getColor(R.color.service_order_yellow));
				viewHolder.tvCommit.setText(mContext.getString(R.string.no_complete));
			}
		}
		//作业确认确定点击
		viewHolder.ivSureOver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position captured at bind time is the index parentConfrim later reads from
				// mList. The positive button sends status 1, and the negative button's handler
				// does nothing.
				new LxEduAlertDialog(mContext).builder().setTitle(mContext.getString(R.string.dialog_title))
						.setMsg(mContext.getString(R.string.parent_confrim_title))
						.setPositiveButton(mContext.getString(R.string.positive_button), new View.OnClickListener() {
							public void onClick(View v) {
								parentConfrim(position, 1);
							}
						}).setNegativeButton(mContext.getString(R.string.negative_button), new View.OnClickListener() {
							public void onClick(View v) {
							}
						}).show();
			}
		});
		//作业否定点击
		viewHolder.ivNoSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dialog flow as the confirm button, but with its own message, and the
				// positive button sends status 2.
				new LxEduAlertDialog(mContext).builder().setTitle(mContext.getString(R.string.dialog_title))
						.setMsg(mContext.getString(R.string.parent_no_confrim))
						.setPositiveButton(mContext.getString(R.string.positive_button), new View.OnClickListener() {
							public void onClick(View v) {
								parentConfrim(position, 2);
							}
						}).setNegativeButton(mContext.getString(R.string.negative_button), new View.OnClickListener() {
							public void onClick(View v) {
							}
						}).show();
			}
		});
		// The background is set on every bind, so a recycled view that was highlighted returns to
		// white when it shows another position.
		if (mPosition == position) {
			convertView.setBackgroundColor(Color.GRAY);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	/**
	 * Stores the row to highlight and redraws the list; for example, passing 3 paints row 3 gray
	 * and every other row white.
	 */
	public void getPosition(int postion) {
		mPosition = postion;
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's live list, so changes made by the caller show up on the next redraw.
	 */
	public List<HomeworkParentListModel> getMList() {
		return mList;
	}

	//传入数据
	public void getListData(List<HomeworkParentListModel> list) {
		// Keeps the caller's list object rather than a copy. A reload hands in a new list and leaves
		// the caller's old list as it was.
		mList = list;
		// Tells the attached list to rebind all visible rows from the new list.
		notifyDataSetChanged();
	}

	/**
	 * Sends one feedback request for the row at position. It builds a
	 * HomeworkParentConfirmParamsInfo from that row's homework id and student id, the stored token
	 * (empty if absent) and status (1 confirm, 2 reject), and sends it as JSON in the "params"
	 * form field. A loading overlay stays up until either callback runs.
	 */
	private void parentConfrim(final int position, final int status) {
		final TranLoading loading = new TranLoading(mContext);
		Gson gson = new Gson();
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
		loading.show();
		//超时时间两分钟
		HttpUtils httpUtils = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		HomeworkParentConfirmParamsInfo paramsInfo = new HomeworkParentConfirmParamsInfo();
		//设置作业id
		paramsInfo.setHomeworkId(mList.get(position).getHomeworkInfo().getId());
		//设置学生
		paramsInfo.setUserId(mList.get(position).getHomeworkInfo().getStudentId());
		//设置token
		paramsInfo.setToken(sharedPreferencesUtil.getString("token", ""));
		//设置是否确认
		paramsInfo.setStatus(status);
		String paramsJson = gson.toJson(paramsInfo);
		params.addBodyParameter("params", paramsJson);
		// The response body is expected to be a JSON object with a boolean "success", plus a
		// string "msg" when success is false. A network failure only shows the generic network
		// error toast.
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/parent/feedback"), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						JsonParser json_p = new JsonParser();
						JsonElement je = json_p.parse(json.result);
						JsonObject obj = je.getAsJsonObject();
						JsonPrimitive p = obj.getAsJsonPrimitive("success");
						boolean success = p.getAsBoolean();
						if (success) {
							// Rather than changing the row locally, it refetches the whole list
							// from the server. That reload shows its own loading overlay, started
							// before this one is dismissed.
							homeworkStatus();
						} else {
							JsonPrimitive msg = obj.getAsJsonPrimitive("msg");
							String _msg = msg.getAsString();
							ViewUtil.shortToast(mContext, _msg);
						}
						loading.dismiss();
					}
				});
	}

	/**
	 * Returns the highlighted row index last set by getPosition(int), or 0 if it was never set.
	 */
	public int getPosition() {
		return mPosition;
	}

	//重新加载数据
	private void homeworkStatus() {
		// Requests the student's latest homework list with the adapter's userId and the stored
		// token, then replaces the adapter's data with it.
		final TranLoading loading = new TranLoading(mContext);
		final Gson gson = new Gson();
		loading.show();
		SharedPreferencesUtil sp = new SharedPreferencesUtil(mContext);
		HttpUtils httpUtils = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		GradeAnalyzeParentParamsInfo info = new GradeAnalyzeParentParamsInfo();
		info.setStudentId(userId);
		info.setToken(sp.getString("token", " "));
		String paramsJson = gson.toJson(info);
		params.addBodyParameter("params", paramsJson);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/list/latest/student"), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {

						// The overlay is dismissed before parsing, so it closes even when parsing
						// fails. Any exception is swallowed, and the adapter then keeps the list
						// it had.
						loading.dismiss();
						try {
							HomeworkParentModel homeworkParentModel = gson.fromJson(json.result, HomeworkParentModel.class);
							Log.e("test", json.result.toString());
							List<HomeworkParentListModel> list = new ArrayList<HomeworkParentListModel>();
							List<HomeworkParentListModel> homeworkInfoList = homeworkParentModel.getObj().getHomeworkList();
							// The server's list replaces mList and triggers a redraw, so a
							// confirmed row now shows its new status.
							getListData(homeworkInfoList);
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * The Context given to the constructor must be a HomeworkParentActivity, or the cast here
	 * throws ClassCastException on the first tap.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((HomeworkParentActivity) mContext).getScrollView(position);
	}

	/**
	 * Holds the row's views and is stored in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		private TextView homewrokTitle, homeworkPublisher, homeworkSubject, tvCommit;
		private ImageView ivSureOver, ivNoSure;
	}

	/**
	 * Height of the most recently bound row; it stays 0 until getView runs once.
	 */
	private int itemHeight;

	public int getItemHeight() {
		return itemHeight;
	}

}
