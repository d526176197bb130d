/*
 * Shows homework feedback as one flat list built from sections, where each FeedbackData adds a
 * header row followed by student rows. getItem and getItemViewType both map a position to its
 * section by walking mList with a running offset, so they must agree on section sizes. Clicking a
 * student who has a new-comment mark clears the flag, reports the view to the server for the
 * adapter's date, and opens that student's homework screen. A successful reply hides the red dot.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.HomeworkParentActivity;
import com.lx.edu.R;
import com.lx.edu.bean.CommentViewModle;
import com.lx.edu.bean.FeedbackData;
import com.lx.edu.bean.ParamsComment;
import com.lx.edu.bean.StudentListInfo;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.TranLoading;
import com.lx.edu.common.UrlUtis;
import com.lx.edu.common.ViewUtil;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

	/**
	 * Type values must stay within 0 to getViewTypeCount() - 1, because the list view uses them to
	 * index its pools of recycled views.
	 */
	private static final int TYPE_ITEM = 1;

	private static final int TYPE_HEADER = 0;

	private List<FeedbackData> mList;

	private String date;

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private Context mContext;
	private TranLoading loading;
	private Gson mGson;

	public FeedbackAdapter(Context context, List<FeedbackData> list, String date) {
		super();
		this.mList = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		mContext = context;
		this.date = date;
	}

	@Override
	public int getCount() {
		// The row count is the sum of all section sizes, so each section's size includes its
		// header; a null list gives zero rows.
		int totalSize = 0;
		if (mList != null) {
			for (FeedbackData feebackData : mList) {
				totalSize += feebackData.size();
			}
			return totalSize;
		} else
			return totalSize;
	}

	@Override
	public Object getItem(int position) {
		// Walks the sections with i as the first flat position of the current one. With sizes 3
		// and 2, position 4 gives index 4 in the first section, which is too large; i then becomes
		// 3 and the index becomes 1 in the second section. A position past the end returns null.
		int i = 0;
		for (FeedbackData feebackData : mList) {
			int size = feebackData.size();
			int index = position - i;
			if (index < size) {
				return feebackData.getItem(index);
			}
			i += size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Because recycled rows are pooled by view type, the tag cast below always finds the
		// holder kind that matches the layout.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_HEADER:
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.header, parent, false);
				viewHolder.title = (TextView) convertView.findViewById(R.id.header);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A section's first item must be a CharSequence, since the header text is taken
			// straight from it; every other item must be a StudentListInfo.
			viewHolder.title.setText((CharSequence) getItem(position));
			break;

		case TYPE_ITEM:
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_feedback, parent, false);
				viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.feedback_rl);
				viewHolder.image = (CircularImage) convertView.findViewById(R.id.feedback_portrait);
				viewHolder.name = (TextView) convertView.findViewById(R.id.feedback_name);
				viewHolder.state = (TextView) convertView.findViewById(R.id.feedback_newsInfo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final StudentListInfo data = (StudentListInfo) getItem(position);
			bitmapUtils.display(viewHolder.image, data.getPortrait());
			viewHolder.name.setText(data.getStudentName());
			if (data.isHasNewComment()) {
				ShapeDrawable sd2 = new ShapeDrawable(new OvalShape());
				sd2.getPaint().setColor(Color.RED);
				viewHolder.state.setBackgroundDrawable(sd2);

				viewHolder.state.setVisibility(View.VISIBLE);
			} else {
				viewHolder.state.setVisibility(View.GONE);
			}
			// The anonymous listener needs a final reference, which it uses to hide this row's
			// badge once the server accepts the request.
			final ViewHolder holder = viewHolder;
			viewHolder.rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is cleared before the request, so a second click does not send
					// another one. The activity starts in either case without waiting for the
					// reply.
					if (data.isHasNewComment()) {
						data.setHasNewComment(false);
						flashCommentView(data.getStudentId(), holder.state);
					}
					Intent intent = new Intent(mContext, HomeworkParentActivity.class);
					intent.putExtra("studentId", data.getStudentId());
					intent.putExtra("studentName", data.getStudentName());
					mContext.startActivity(intent);
				}
			});
			break;

		default:
			break;
		}
		return convertView;
	}

	/**
	 * Each call creates its own loading dialog and Gson and stores them in fields that the
	 * callbacks then read.
	 */
	protected void flashCommentView(String studentId, final TextView view) {
		// 获取登陆的token，用户账号
		loading = new TranLoading(mContext);
		mGson = new Gson();
		// 弹出diolog
		loading.show();

		RequestParams params = new RequestParams();
		ParamsComment paramsData = new ParamsComment();

		paramsData.setToken(PreferenceUtil.readString(mContext, "token"));
		paramsData.setDateStr(date);
		paramsData.setStudentId(studentId);
		String jsonStr = mGson.toJson(paramsData);
		params.addBodyParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		http.send(HttpRequest.HttpMethod.POST, UrlUtis.getRouterAddr("/intf/app/u/homework/comment/view"), params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ViewUtil.shortToast(mContext, mContext.getString(R.string.error_net));
						loading.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						CommentViewModle mCommentViewModel = mGson.fromJson(responseInfo.result,
								CommentViewModle.class);
						// Only a success reply hides the badge; otherwise the server's message is
						// shown as a toast. The dialog is dismissed either way.
						if (mCommentViewModel.getSuccess()) {
							view.setVisibility(View.GONE);
						} else {
							ViewUtil.shortToast(mContext, mCommentViewModel.getMsg());
						}
						loading.dismiss();
					}
				});
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the header type when the position equals the start offset of some section. With
		// sizes 3 and 2 the starts are 0 and 3, so positions 0 and 3 are headers and positions 1,
		// 2 and 4 are items.
		int i = 0;

		for (FeedbackData type : mList) {
			int size = type.size();
			int index = position - i;
			if (index == 0) {
				return TYPE_HEADER;
			}
			i += size;
		}
		return TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling headers keeps them from being clicked or selected, and areAllItemsEnabled
		// returning false makes the list view check this per position.
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	private class ViewHolder {
		RelativeLayout rl;
		CircularImage image;
		TextView name;
		TextView state;
		TextView title;
	}
}
