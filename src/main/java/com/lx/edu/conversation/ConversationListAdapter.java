/*
 * Binds a list of conversation records to list rows and sends a tap either to a chat screen or to
 * a notice list. getView reuses rows through a ViewHolder and picks the portrait by conversation
 * type. It then fills in the time, the child names and the unread badge, and gives each row its
 * own click listener. Tapping a chat conversation first clears its unread count in the list, the
 * conversation table, the new-message manager and the stored total, and then starts ChatActivity.
 * Notice types 11 to 16 start InformListActivity with a flag string instead.
 */
package com.lx.edu.conversation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.ChatActivity;
import com.lx.edu.InformListActivity;
import com.lx.edu.R;
import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.bean.DbGroupInfo;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.CommonUtils;
import com.lx.edu.common.Constant;
import com.lx.edu.common.LxNewMessageManager;
import com.lx.edu.common.StringUtil;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.db.LxEduGroupInfoDb;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息列表：单聊(0)、群聊(1)和各类通知(11～16)的会话。
 * 点击聊天会话进入ChatActivity，点击通知会话进入对应的通知列表InformListActivity。
 */
public class ConversationListAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list reference, so changes made to that list show only after
	 * notifyDataSetChanged.
	 */
	private List<DbConversationInfo> listConversation;
	private Context mContext;

	public ConversationListAdapter(List<DbConversationInfo> list, Context context) {
		this.listConversation = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return listConversation.size();
	}

	@Override
	public Object getItem(int position) {
		return listConversation.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, not an id that stays stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is offered; its child views are cached
		// in the tag so scrolling avoids repeated lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_conversation_list, null);
			viewHolder.Portrait = (CircularImage) convertView
					.findViewById(R.id.conversation_list_portrait);
			viewHolder.tvCount = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.conversation_list_title);
			viewHolder.tvContext = (TextView) convertView
					.findViewById(R.id.conversation_list_context);
			viewHolder.tvChild = (TextView) convertView
					.findViewById(R.id.conversation_create_child);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.conversation_create_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final DbConversationInfo mConversation = listConversation.get(position);
		int type = mConversation.getType();

		// 头像：单聊显示对方头像，群聊和通知显示各自的图标
		switch (type) {
		case Constant.SINGLE_MESSAGE:
			// The default portrait is set first, so a recycled row never keeps the previous
			// conversation's image while the new one loads or when the URL is empty.
			viewHolder.Portrait.setImageResource(R.drawable.portrait);
			if (!TextUtils.isEmpty(mConversation.getPortrait())) {
				ImageLoader.getInstance().displayImage(
						mConversation.getPortrait(), viewHolder.Portrait);
			}
			break;
		case Constant.GROUP_MESSAGE:
			viewHolder.Portrait.setImageResource(R.drawable.ic_groupchat);
			break;
		default:
			// Notice types and any other unmatched type land here, and an unknown type falls back
			// to the generic portrait in getNoticeIcon.
			viewHolder.Portrait.setImageResource(getNoticeIcon(type));
			break;
		}

		viewHolder.tvTitle.setText(mConversation.getTitle());
		viewHolder.tvContext.setText(mConversation.getSummary());
		// A refresh time of zero or less shows an empty time; the text is always set so a recycled
		// row never keeps a stale time.
		if (mConversation.getRefresh_time() > 0) {
			viewHolder.tvTime.setText(StringUtil.getConverTime(mContext,
					mConversation.getRefresh_time()));
		} else {
			viewHolder.tvTime.setText("");
		}

		// 通知显示相关的孩子
		String childName = "";
		// Child names appear only for notice conversations with a non-empty remark, which is
		// resolved together with the type.
		if (isNotice(type) && !TextUtils.isEmpty(mConversation.getRemark())) {
			childName = CommonUtils.getSourceIdsToString(mContext, type,
					mConversation.getRemark());
		}
		viewHolder.tvChild.setText(childName);
		viewHolder.tvChild.setVisibility(TextUtils.isEmpty(childName) ? View.GONE
				: View.VISIBLE);

		// 未读数
		int count = mConversation.getCnt_new_msg();
		if (count > 0) {
			// For example, 150 unread shows "99+" and 7 shows "7".
			viewHolder.tvCount.setText(count > 99 ? "99+" : String.valueOf(count));
			viewHolder.tvCount.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvCount.setVisibility(View.GONE);
		}

		// A fresh listener is attached on every bind, so a recycled row always opens the
		// conversation it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Anything outside the notice range goes to openChat, including types other than 0
				// and 1.
				if (isNotice(mConversation.getType())) {
					openNotice(mConversation);
				} else {
					openChat(mConversation);
				}
			}
		});

		return convertView;
	}

	/**
	 * 通知类的会话
	 */
	private boolean isNotice(int type) {
		// An inclusive range: 11 and 16 count as notices, 10 and 17 do not.
		return type >= 11 && type <= 16;
	}

	/**
	 * 各类通知的图标
	 */
	private int getNoticeIcon(int type) {
		switch (type) {
		case Constant.LINGXIN_MESSAGE:// 乐信通知
			return R.drawable.ic_news_smalllxnotice;
		case Constant.SCHOOL_MESSAGE:// 学校公告
			return R.drawable.ic_news_smallschnotice;
		case Constant.SAFE_TO_SCHOOL_MESSAGE:// 平安到校
			return R.drawable.ic_news_smallsafesch;
		case Constant.CLASSROMM_CALL_MESSAGE:// 课堂点名
			return R.drawable.ic_news_smallcourse;
		case Constant.HOMEWORK_MESSAGE:// 作业消息
			return R.drawable.ic_news_smallhomework;
		case Constant.CLASSROOM_MESSAGE:// 课堂消息
			return R.drawable.ic_news_class;
		default:
			return R.drawable.portrait;
		}
	}

	/**
	 * 进入通知列表，flag与type同推送消息的跳转
	 */
	private void openNotice(DbConversationInfo mConversation) {
		// A type with no case leaves flag null, but the type extra is still sent.
		String flag = null;
		switch (mConversation.getType()) {
		case Constant.LINGXIN_MESSAGE:
			flag = "lx";
			break;
		case Constant.SCHOOL_MESSAGE:
			flag = "school";
			break;
		case Constant.SAFE_TO_SCHOOL_MESSAGE:
			flag = "safeToSchool";
			break;
		case Constant.CLASSROMM_CALL_MESSAGE:
			flag = "classroomCall";
			break;
		case Constant.HOMEWORK_MESSAGE:
			flag = "homework";
			break;
		case Constant.CLASSROOM_MESSAGE:
			flag = "class";
			break;
		default:
			break;
		}
		Intent intent = new Intent(mContext, InformListActivity.class);
		intent.putExtra("flag", flag);
		intent.putExtra("type", mConversation.getType());
		mContext.startActivity(intent);
	}

	/**
	 * 进入聊天界面，并清零该会话的未读数
	 */
	private void openChat(DbConversationInfo mConversation) {
		// The unread count is cleared before the chat starts, and clearNewCount also refreshes the
		// list so the badge is gone on return.
		clearNewCount(mConversation);

		Intent intent = new Intent(mContext, ChatActivity.class);
		// Type 1 opens a group chat; every other non-notice type opens a single chat keyed by
		// conver_id.
		if (mConversation.getType() == 1) {
			// 群聊：群组资料界面从配置里读群组ID
			String groupId = mConversation.getConver_id();
			String groupTitle = mConversation.getTitle();
			// An empty group id skips the database lookup and uses an empty group record.
			DbGroupInfo mGroupInfo = TextUtils.isEmpty(groupId) ? new DbGroupInfo()
					: new LxEduGroupInfoDb(mContext).getOddQuery(groupId);
			String groupDesc = mGroupInfo.getDescr();
			// An empty conversation title falls back to the stored group name.
			if (TextUtils.isEmpty(groupTitle)) {
				groupTitle = mGroupInfo.getGroup_name();
			}
			PreferenceUtil.write(mContext, "groupTitle", groupTitle);
			PreferenceUtil.write(mContext, "groupDesc", groupDesc);
			PreferenceUtil.write(mContext, "groupId", groupId);
			// The "groupName" extra carries the group id, not the title.
			intent.putExtra("groupName", groupId);
			intent.putExtra("group", true);
			intent.putExtra("groupTitle", groupTitle);
			intent.putExtra("group_desc", groupDesc);
			intent.putExtra("isGroupChat", "groupChat");
		} else {
			intent.putExtra("isSingleChat", "singleChat");
			intent.putExtra("name", mConversation.getConver_id());
			intent.putExtra("singleUserName", mConversation.getTitle());
			intent.putExtra("imageUrl", mConversation.getPortrait());
		}
		mContext.startActivity(intent);
	}

	/**
	 * 清零会话的未读数：列表、会话表、未读数管理和新消息总数
	 */
	private void clearNewCount(DbConversationInfo mConversation) {
		int count = mConversation.getCnt_new_msg();
		// Nothing is cleared when there is no unread count or no conversation id.
		if (count <= 0 || mConversation.getConver_id() == null) {
			return;
		}
		mConversation.setCnt_new_msg(0);
		new LxEduConversationDb(mContext).updateConversation(mConversation);
		LxNewMessageManager.getInstance(mContext).setNewMessageCount(
				mConversation.getConver_id(), 0);

		String userId = PreferenceUtil.readString(mContext, "userId");
		// The total is stored per user, under the user id followed by "totalNewMessages".
		int newCount = PreferenceUtil.readInt(mContext, userId
				+ "totalNewMessages");
		// The total is clamped at zero: a stored total of 20 with count 8 becomes 12, and a total
		// of 5 with count 8 becomes 0.
		PreferenceUtil.write(mContext, userId + "totalNewMessages",
				Math.max(newCount - count, 0));
		notifyDataSetChanged();
	}

	private class ViewHolder {
		CircularImage Portrait;
		TextView tvCount;
		TextView tvTitle;
		TextView tvContext;
		TextView tvChild;
		TextView tvTime;
	}
}
