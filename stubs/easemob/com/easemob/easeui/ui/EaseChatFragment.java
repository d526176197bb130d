// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.EaseVoiceRecorderView;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.List;

/**
 * A plain chat screen built in code: a title bar (返回 on the left; on the right 清空 in a single chat,
 * which asks and empties the history, or 群资料 in a group chat, which calls toGroupDetails), the messages
 * of the conversation (EaseChatMessageList) and the input row (EaseChatInputMenu: text and 发送, or hold to
 * record a voice message). Arguments: "chatType" (EaseConstant.CHATTYPE_SINGLE 1 / CHATTYPE_GROUP 2) and
 * "userId" (the other account or the group id). A sent message shows at once; messages that arrive for this
 * conversation while the screen is resumed show when they arrive.
 * No pictures, location, files, calls, emoticons or extend menu.
 */
public class EaseChatFragment extends Fragment {
	/** The app's hooks into the chat screen. */
	public interface EaseChatFragmentListener {
		/** Before each message is sent: set its attributes. */
		void onSetMessageAttributes(EMMessage message);

		/** The group details button (group chats). */
		void onEnterToChatDetails();

		/** A tap on a sender (own messages: the current account). */
		void onAvatarClick(String username);

		/** A tap on a bubble; true when handled. */
		boolean onMessageBubbleClick(EMMessage message);

		void onMessageBubbleLongClick(EMMessage message);

		/** An extend menu item; the stand-in has no extend menu. */
		boolean onExtendMenuItemClick(int itemId, View view);

		/** The app's own rows, or null. */
		EaseCustomChatRowProvider onSetCustomChatRowProvider();
	}

	protected Bundle fragmentArgs;
	protected int chatType = EaseConstant.CHATTYPE_SINGLE;
	protected String toChatUsername;
	protected EaseTitleBar titleBar;
	protected EaseChatMessageList messageList;
	protected EaseChatInputMenu inputMenu;
	protected EaseVoiceRecorderView voiceRecorderView;
	protected ListView listView;
	protected InputMethodManager inputManager;
	protected Handler handler = new Handler(Looper.getMainLooper());
	protected EaseChatFragmentListener chatFragmentListener;
	protected boolean isMessageListInited;

	private final EMEventListener eventListener = new EMEventListener() {
		public void onEvent(EMNotifierEvent event) {
			boolean mine = false;
			switch (event.getEvent()) {
			case EventNewMessage:
				mine = isForThisChat((EMMessage) event.getData());
				break;
			case EventOfflineMessage:
				@SuppressWarnings("unchecked")
				List<EMMessage> list = (List<EMMessage>) event.getData();
				for (EMMessage m : list) mine |= isForThisChat(m);
				break;
			default:
				break;
			}
			if (mine) {
				handler.post(new Runnable() {
					public void run() {
						if (!isAdded() || !isMessageListInited) return;
						messageList.refreshSelectLast();
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context c = getActivity();
		LinearLayout root = new LinearLayout(c);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new EaseTitleBar(c);
		root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		FrameLayout middle = new FrameLayout(c);
		messageList = new EaseChatMessageList(c);
		middle.addView(messageList, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		voiceRecorderView = new EaseVoiceRecorderView(c);
		middle.addView(voiceRecorderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		root.addView(middle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		inputMenu = new EaseChatInputMenu(c);
		root.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	/** Reads the arguments ("userId" wins over an earlier toChatUsername), then initView and setUpView. */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragmentArgs = getArguments();
		if (fragmentArgs != null) {
			chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
			String userId = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
			if (userId != null) toChatUsername = userId;
		}
		initView();
		setUpView();
	}

	/** The views exist (onCreateView); sets the default input listener: send text, record voice. */
	protected void initView() {
		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = messageList.getListView();
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}

			public void onBigExpressionClicked(EaseEmojicon emojicon) {
			}

			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
					public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
						sendVoiceMessage(voiceFilePath, voiceTimeLength);
					}
				});
			}
		});
	}

	/** Title (the peer's nickname from EaseUI's profile provider, else the id), title bar buttons, list. */
	protected void setUpView() {
		titleBar.setTitle(toChatUsername);
		if (chatType == EaseConstant.CHATTYPE_SINGLE) {
			EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
			if (provider != null && toChatUsername != null) {
				try {
					EaseUser user = provider.getUser(toChatUsername);
					if (user != null && !TextUtils.isEmpty(user.getNick())) titleBar.setTitle(user.getNick());
				} catch (RuntimeException e) {
					// keep the id
				}
			}
			titleBar.setRightText("清空");
		} else {
			titleBar.setRightText("群资料");
		}
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Activity a = getActivity();
				if (a != null) a.finish();
			}
		});
		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chatType == EaseConstant.CHATTYPE_SINGLE) emptyHistory();
				else toGroupDetails();
			}
		});
		onMessageListInit();
	}

	protected void onMessageListInit() {
		messageList.init(toChatUsername, chatType, chatFragmentListener != null ? chatFragmentListener.onSetCustomChatRowProvider() : null);
		messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
			public boolean onBubbleClick(EMMessage message) {
				return chatFragmentListener != null && chatFragmentListener.onMessageBubbleClick(message);
			}

			public void onBubbleLongClick(EMMessage message) {
				if (chatFragmentListener != null) chatFragmentListener.onMessageBubbleLongClick(message);
			}

			public void onUserAvatarClick(String username) {
				if (chatFragmentListener != null) chatFragmentListener.onAvatarClick(username);
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		isMessageListInited = true;
		messageList.refreshSelectLast();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isMessageListInited) {
			messageList.refresh();
		}
		EMChatManager.getInstance().registerEventListener(eventListener);
	}

	@Override
	public void onStop() {
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		super.onStop();
	}

	public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
		this.chatFragmentListener = chatFragmentListener;
	}

	/** The group details button: tells the listener (onEnterToChatDetails). */
	protected void toGroupDetails() {
		if (chatFragmentListener != null) chatFragmentListener.onEnterToChatDetails();
	}

	/** Asks, then empties this conversation's history. */
	protected void emptyHistory() {
		new EaseAlertDialog(getActivity(), null, "是否清空所有聊天记录", null, new EaseAlertDialog.AlertDialogUser() {
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					EMChatManager.getInstance().clearConversation(toChatUsername);
					messageList.refresh();
				}
			}
		}, true).show();
	}

	protected void sendTextMessage(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		sendMessage(message);
	}

	protected void sendVoiceMessage(String filePath, int length) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		message.addBody(new VoiceMessageBody(new File(filePath), length));
		message.setReceipt(toChatUsername);
		sendMessage(message);
	}

	/** Lets the listener set attributes, sends through EMChatManager and shows the message at once. */
	protected void sendMessage(EMMessage message) {
		if (chatFragmentListener != null) chatFragmentListener.onSetMessageAttributes(message);
		if (chatType == EaseConstant.CHATTYPE_GROUP) message.setChatType(EMMessage.ChatType.GroupChat);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() {
				refreshLater();
			}

			public void onError(int code, String error) {
				refreshLater();
			}

			public void onProgress(int progress, String status) {
			}
		});
		if (isMessageListInited) messageList.refreshSelectLast();
	}

	private void refreshLater() {
		handler.post(new Runnable() {
			public void run() {
				if (isAdded() && isMessageListInited) messageList.refresh();
			}
		});
	}

	private boolean isForThisChat(EMMessage m) {
		if (m == null || toChatUsername == null) return false;
		if (chatType == EaseConstant.CHATTYPE_GROUP) return m.getChatType() == EMMessage.ChatType.GroupChat && toChatUsername.equals(m.getTo());
		return m.getChatType() != EMMessage.ChatType.GroupChat && toChatUsername.equals(m.getFrom());
	}

	protected void hideKeyboard() {
		Activity a = getActivity();
		if (a != null && inputManager != null && a.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
