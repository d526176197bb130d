// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The messages of one conversation in a ListView, built in code. Each plain row has a label (the sender's
 * nickname from EaseUI's profile provider, or 我 for own messages, then the time and, while sending or on
 * failure, 发送中/发送失败) and a bubble with the text; own rows sit on the right in green. Tapping the
 * label is the avatar click. refresh() reloads from EMChatManager's conversation; call it on the main thread.
 */
public class EaseChatMessageList extends FrameLayout {
	public interface MessageListItemClickListener {
		/** true when handled. */
		boolean onBubbleClick(EMMessage message);

		void onBubbleLongClick(EMMessage message);

		void onUserAvatarClick(String username);
	}

	private final ListView listView;
	private final MessageAdapter adapter = new MessageAdapter();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private String toChatUsername;
	private int chatType = EaseConstant.CHATTYPE_SINGLE;
	private EaseCustomChatRowProvider customRowProvider;
	private MessageListItemClickListener itemClickListener;

	public EaseChatMessageList(Context context) {
		super(context);
		// This stub's list is a bare ListView; EaseUI's own message list wraps its ListView in a
		// swipe-to-refresh layout for loading older messages, which this stub does not have.
		listView = new ListView(context);
		listView.setDivider(null);
		listView.setBackgroundColor(Color.rgb(0xf0, 0xf0, 0xf0));
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The conversation to show (an account, or a group id), its type and the app's own rows (may be null). */
	public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
		this.toChatUsername = toChatUsername;
		this.chatType = chatType;
		this.customRowProvider = customChatRowProvider;
		refresh();
	}

	public void setItemClickListener(MessageListItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** Reloads the conversation's messages. */
	public void refresh() {
		// This stub reloads the messages and updates the adapter at once, on the calling thread.
		// EaseUI's own list refreshes by posting a message to a handler, so its update comes a
		// moment later.
		messages = toChatUsername == null ? new ArrayList<EMMessage>()
				: EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages();
		nicks.clear();
		adapter.notifyDataSetChanged();
	}

	/** Reloads and scrolls to the newest message. */
	public void refreshSelectLast() {
		refresh();
		if (!messages.isEmpty()) listView.setSelection(messages.size() - 1);
	}

	public ListView getListView() {
		return listView;
	}

	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	/** What a plain row's bubble shows for a message. */
	public static String messageText(EMMessage message) {
		MessageBody body = message.getBody();
		String text = body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : "";
		switch (message.getType()) {
		case TXT:
			return text;
		case VOICE:
			return "[语音] " + (body instanceof VoiceMessageBody ? String.valueOf(((VoiceMessageBody) body).getLength()) : text) + "″";
		case IMAGE:
			return "[图片]";
		case LOCATION:
			return "[位置]";
		case VIDEO:
			return "[视频]";
		case FILE:
			return "[文件]";
		default:
			return text;
		}
	}

	private String nick(String username) {
		if (username == null) return "";
		String nick = nicks.get(username);
		if (nick != null) return nick;
		nick = username;
		EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
		if (provider != null) {
			try {
				EaseUser user = provider.getUser(username);
				if (user != null && !TextUtils.isEmpty(user.getNick())) nick = user.getNick();
			} catch (RuntimeException e) {
				// keep the account
			}
		}
		nicks.put(username, nick);
		return nick;
	}

	private static String time(long ms) {
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTimeInMillis(ms);
		boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.getDefault()).format(then.getTime());
	}

	private int dp(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/** A plain row: label above bubble. */
	private class Row extends LinearLayout {
		final TextView label;
		final TextView bubble;
		EMMessage message;

		Row(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setPadding(dp(10), dp(6), dp(10), dp(6));
			label = new TextView(context);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			label.setTextColor(Color.GRAY);
			addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			bubble = new TextView(context);
			bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			bubble.setTextColor(Color.BLACK);
			bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = dp(2);
			addView(bubble, lp);
			label.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (itemClickListener == null || message == null) return;
					String from = message.getFrom();
					if (message.direct == EMMessage.Direct.SEND && from == null) from = EMChatManager.getInstance().getCurrentUser();
					itemClickListener.onUserAvatarClick(from);
				}
			});
			bubble.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (itemClickListener != null && message != null) itemClickListener.onBubbleClick(message);
				}
			});
			bubble.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					if (itemClickListener == null || message == null) return false;
					itemClickListener.onBubbleLongClick(message);
					return true;
				}
			});
		}

		void bind(EMMessage m) {
			message = m;
			boolean own = m.direct == EMMessage.Direct.SEND;
			StringBuilder l = new StringBuilder(own ? "我" : nick(m.getFrom()));
			l.append("  ").append(time(m.getMsgTime()));
			if (own && m.status == EMMessage.Status.INPROGRESS) l.append("  发送中");
			else if (own && m.status == EMMessage.Status.FAIL) l.append("  发送失败");
			label.setText(l);
			bubble.setText(messageText(m));
			bubble.setBackgroundColor(own ? Color.rgb(0x9e, 0xea, 0x6a) : Color.WHITE);
			setGravity(own ? Gravity.END : Gravity.START);
		}
	}

	private class MessageAdapter extends BaseAdapter {
		public int getCount() {
			return messages.size();
		}

		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage m = messages.get(position);
			if (customRowProvider != null) {
				EaseChatRow custom = customRowProvider.getCustomChatRow(m, position, this);
				if (custom != null) return custom;
			}
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.bind(m);
			return row;
		}
	}
}
