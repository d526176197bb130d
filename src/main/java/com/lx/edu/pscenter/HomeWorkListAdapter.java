/*
 * Feeds a pinned-section homework list whose items are either type 1 date headers, which the list
 * pins, or homework rows showing subject, student, publisher, title and feed status. Rows with
 * status 0 offer yes/no buttons that open a dialog through showDialog, and its positive button
 * runs parentConfirm to post the feedback. On success the item's status is changed in place and
 * the adapter registered with setAdapter is notified; that happens only if setAdapter was called.
 * Tapping a row opens the detail activity for a result, passing the homework id, status and
 * student id.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.lx.edu.HomeworkDetailsParentActivity;
import com.lx.edu.HomeworkListParentActivity;
import com.lx.edu.R;
import com.lx.edu.common.Constant;
import com.lx.edu.common.HomeworkParentConfirmParamsInfo;
import com.lx.edu.common.LxEduAlertDialog;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.ArrayList;

public class HomeWorkListAdapter extends BaseAdapter implements PinnedSectionStatus.PinnedSectionListAdapter,
		AdapterView.OnItemClickListener {

	/**
	 * Adapter that parentConfirm notifies after a successful update; it stays null, and no redraw
	 * follows, unless setAdapter is called.
	 */
	private HomeWorkListAdapter mAdapter;

	private ArrayList<HomeWorkListBean> list;
	private Context mContext;

	public ArrayList<HomeWorkListBean> getList() {
		return list;
	}

	public void setAdapter(HomeWorkListAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	/**
	 * A null argument becomes an empty list, so getCount and getItem never see null; a non-null
	 * list is kept as the same object.
	 */
	public void setList(ArrayList<HomeWorkListBean> list) {
		if (list != null) {
			this.list = list;
		} else
			this.list = new ArrayList<HomeWorkListBean>();

	}

	public HomeWorkListAdapter(ArrayList<HomeWorkListBean> list, Context context) {
		setList(list);
		mContext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HomeWorkListBean getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homeworklist, null);
			viewHolder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			convertView.setTag(viewHolder);

			viewHolder.tv_subject = (TextView) convertView.findViewById(R.id.homework_p_subject);
			viewHolder.tv_publisher = (TextView) convertView.findViewById(R.id.homework_p_publisher);
			viewHolder.tv_student = (TextView) convertView.findViewById(R.id.homework_p_student);// student
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.homework_tv_state);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.homework_p_title);
			viewHolder.content = (LinearLayout) convertView.findViewById(R.id.homework_list_content);
			viewHolder.state = (LinearLayout) convertView.findViewById(R.id.homework_ll_state);
			viewHolder.state_yes = (ImageButton) convertView.findViewById(R.id.homework_ib_yes);
			viewHolder.state_no = (ImageButton) convertView.findViewById(R.id.homework_ib_no);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// setOnClickListener also marks the date label clickable, so taps on it go to this empty
		// handler and not to the list's onItemClick.
		viewHolder.item_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		HomeWorkListBean item = getItem(position);

		// type 1 is a pinned date section header
		if (item.type == 1) {
			viewHolder.item_date.setText(list.get(position).getMessages().getDateStr());
			viewHolder.content.setVisibility(View.GONE);
		} else {
			viewHolder.item_date.setVisibility(View.GONE);
			viewHolder.tv_subject.setText(list.get(position).getMessages().getSubject().getName());
			viewHolder.tv_student.setText(list.get(position).getMessages().getStudent());
			viewHolder.tv_publisher.setText(list.get(position).getMessages().getPublisher());
			viewHolder.tv_title.setText(list.get(position).getMessages().getTitle());
			// Status 0 shows the yes/no buttons and hides the label. Status 1 shows the positive
			// feedback text, and any other value is shown as negative feedback.
			if (list.get(position).getMessages().getFeedStatus() == 0) {
				viewHolder.state.setVisibility(View.VISIBLE);
				viewHolder.tv_state.setVisibility(View.GONE);
				// The listeners are set again on every bind so a recycled view acts on the current
				// position. Yes sends status 1 and no sends status 2.
				viewHolder.state_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(mContext.getString(R.string.Confirm_homework_yes), position, 1);
					}
				});
				viewHolder.state_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialog(mContext.getString(R.string.Confirm_homework_no), position, 2);
					}
				});
			} else if (list.get(position).getMessages().getFeedStatus() == 1) {
				viewHolder.tv_state.setVisibility(View.VISIBLE);
				viewHolder.state.setVisibility(View.GONE);
				viewHolder.tv_state.setText(mContext.getResources().getString(R.string.feedback_yes));
				viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.feedback_yes));
			} else {
				viewHolder.tv_state.setVisibility(View.VISIBLE);
				viewHolder.state.setVisibility(View.GONE);
				viewHolder.tv_state.setText(mContext.getResources().getString(R.string.feedback_no));
				viewHolder.tv_state.setTextColor(mContext.getResources().getColor(R.color.feedback_no));
			}
		}
		return convertView;
	}

	/**
	 * Only view type 1, the date header, is pinned at the top while scrolling.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs each getItemViewType result to lie in 0 to getViewTypeCount() - 1, so
		// every item's type must be 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		return getItem(position).type;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		// The id, feed status and student id are read from the tapped item. The view's context
		// must be a HomeworkListParentActivity so the result returns under
		// Constant.EXRA_HOMEWORK_CONFIRM.
		String id = list.get(position).getMessages().getId();
		Intent intent = new Intent(mContext, HomeworkDetailsParentActivity.class);
		intent.putExtra("homeworkId", id);
		int feedStatus = list.get(position).getMessages().getFeedStatus();
		intent.putExtra("homeworkState", feedStatus);
		String studentId = list.get(position).getMessages().getStudentId();
		intent.putExtra("studentId", studentId);
		((HomeworkListParentActivity) view.getContext()).startActivityForResult(intent, Constant.EXRA_HOMEWORK_CONFIRM);
	}

	/**
	 * Caches the row's views in the row tag so recycled rows skip findViewById.
	 */
	static final class ViewHolder {
		TextView item_date;
		private TextView tv_title, tv_student, tv_publisher, tv_subject, tv_state;
		private LinearLayout state, content;
		private ImageButton state_yes, state_no;
	}

	/**
	 * Shows the confirmation dialog with the given message. Only the positive button acts, passing
	 * the position and status on to parentConfirm; the negative handler is empty.
	 */
	public void showDialog(String str, final int position, final int status) {
		new LxEduAlertDialog(mContext).builder().setTitle(mContext.getString(R.string.dialog_title)).setMsg(str)

		.setPositiveButton(mContext.getString(R.string.positive_button), new View.OnClickListener() {
			public void onClick(View v) {
				parentConfirm(position, status);
			}
		}).setNegativeButton(mContext.getString(R.string.negative_button), new View.OnClickListener() {
			public void onClick(View v) {
			}
		}).show();
	}

	/**
	 * Posts the feedback as JSON in the "params" form field. The JSON carries the row's homework
	 * id, its student id, the status and the stored token (empty if absent). A loading overlay
	 * stays up until either callback dismisses it.
	 */
	protected void parentConfirm(final int position, final int status) {
		final TranLoading loading = new TranLoading(mContext);
		Gson gson = new Gson();
		loading.show();
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
		HttpUtils httpUtils = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		RequestParams params = new RequestParams();
		HomeworkParentConfirmParamsInfo paramsInfo = new HomeworkParentConfirmParamsInfo();
		paramsInfo.setHomeworkId(list.get(position).getMessages().getId());
		paramsInfo.setUserId(list.get(position).getMessages().getStudentId());
		paramsInfo.setStatus(status);
		paramsInfo.setToken(sharedPreferencesUtil.getString("token", ""));
		String paramsJson = gson.toJson(paramsInfo);
		params.addBodyParameter("params", paramsJson);
		httpUtils.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/parent/feedback"), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonParser json_p = new JsonParser();
						JsonElement je = json_p.parse(responseInfo.result);
						JsonObject obj = je.getAsJsonObject();
						JsonPrimitive p = obj.getAsJsonPrimitive("success");
						boolean success = p.getAsBoolean();
						if (success) {
							// The status is written into the item itself, so on the next bind the
							// row hides its buttons. For example, status 1 shows the positive
							// feedback text; setList then reassigns the same list.
							list.get(position).getMessages().setFeedStatus(status);
							setList(list);

							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						} else {
							JsonPrimitive msg = obj.getAsJsonPrimitive("msg");
							String _msg = msg.getAsString();
							ViewUtil.shortToast(mContext, _msg);
						}
						// Reached on both the success and the error-message path, so the overlay
						// closes whenever the response parses.
						loading.dismiss();
					}
				});
	}

}
