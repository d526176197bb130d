/*
 * Shows one conversation and lets the user send text, photos, gallery images, files and locations
 * into it. onCreate reads the chat type and owner from the launching intent and fetches the
 * matching Conversation from ChatManager. It then registers a new-message receiver, wires the
 * listeners, builds the emoticon pager and loads the history into the list adapter. Outgoing
 * content is wrapped by MessageContentUtils and turned by ChatMessageFactory into a ChatMessage
 * for one receiver. That message is appended to both the conversation and dataList, and the list
 * is scrolled to its end. Camera and picker results come back through onActivityResult, keyed by
 * the request codes, while the bottom bar switches among keyboard, voice, emoticon and button
 * panels by toggling visibility.
 */
package com.lx.edu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.base.AppNotificationManager;
import com.lx.base.util.FileUtils;
import com.lx.base.util.ImageUtils;
import com.lx.base.util.PreferenceUtils;
import com.lx.base.util.StringUtils;
import com.lx.edu.AppContext;
import com.lx.edu.R;
import com.lx.edu.adapter.ChatMessageAdapter;
import com.lx.edu.adapter.ExpressionAdapter;
import com.lx.edu.adapter.ExpressionPagerAdapter;
import com.lx.edu.bean.LocationInfo;
import com.lx.edu.chat.factory.ChatMessageFactory;
import com.lx.edu.chat.content.MessageContentUtils;
import com.lx.edu.chat.data.ChatMessage;
import com.lx.edu.chat.data.MessageBizOperateType;
import com.lx.edu.chat.data.MessageOwner;
import com.lx.edu.chat.data.MessageUser;
import com.lx.edu.chat.service.ChatActions;
import com.lx.edu.chat.service.ChatManager;
import com.lx.edu.chat.service.Conversation;
import com.lx.edu.common.SmileUtils;
import com.lx.edu.ui.widget.common.ExpandGridView;
import com.lx.edu.ui.widget.common.PasteEditText;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them, so each
	 * value must stay distinct. GROUP_DETAIL is handled only when the result code is
	 * RESULT_CANCELED.
	 */
	private final int TAKE_PICTURE = 1;
	private final int LOCATE = 2;
	private final int SELECT_PICTURE = 3;
	private final int SELECT_FILE = 4;
	private final int GROUP_DETAIL = 10;

	/**
	 * Name (a random UUID plus ".jpg") of the file the camera is asked to write under
	 * getTempPath(); it is set just before the camera starts and read back in the TAKE_PICTURE
	 * branch.
	 */
	private String imageFileTemp = "";

	@ViewInject(R.id.name)
	private TextView name;

	/**
	 * Comes from the "messageOwner" parcelable extra; its receiver id keys the conversation, fills
	 * createReceiver and is passed on as the group id.
	 */
	private MessageOwner messageOwner;
	/**
	 * Decoded from the int extra "messageType"; the value unknow makes onCreate close the screen.
	 */
	private MessageBizOperateType chatType;

	/**
	 * Created and registered in initReceiverBroadcast, then unregistered and nulled in onDestroy;
	 * onResume re-registers only while it is null.
	 */
	private NewMessageBroadcastReceiver receiver;

	@ViewInject(R.id.bar_bottom)
	private LinearLayout bar_bottom;

	// 表情操作
	@ViewInject(R.id.vPager)
	private ViewPager vPager;

	/**
	 * Emoticon resource names built by initFace; getGridChildView slices it into pages of 20.
	 */
	private List<String> reslist;

	@ViewInject(R.id.container_remove)
	private RelativeLayout containerRemove;

	@ViewInject(R.id.container_to_group)
	private RelativeLayout containerToGroup;

	//聊天数据与适配器
	List<ChatMessage> dataList;
	/**
	 * Adapter over dataList, which holds the conversation's messages; each change to dataList is
	 * followed by setData and notifyDataSetChanged.
	 */
	ChatMessageAdapter adapter;
	/**
	 * Fetched once in onCreate from ChatManager, keyed by receiver id and chatType.toString().
	 */
	Conversation conversation;

	@ViewInject(R.id.chat_list)
	public ListView chat_list;

	@ViewInject(R.id.swipe_refresh_widget)
	SwipeRefreshLayout swipe_refresh_widget;

	@ViewInject(R.id.btn_more)
	Button btn_more;

	@ViewInject(R.id.iv_emoticons_normal)
	ImageView iv_emoticons_normal;

	@ViewInject(R.id.iv_emoticons_checked)
	ImageView iv_emoticons_checked;

	@ViewInject(R.id.edittext_layout)
	RelativeLayout edittext_layout;

	@ViewInject(R.id.more)
	LinearLayout more;

	@ViewInject(R.id.ll_face_container)
	LinearLayout ll_face_container;

	@ViewInject(R.id.ll_btn_container)
	LinearLayout ll_btn_container;

	@ViewInject(R.id.et_sendmessage)
	PasteEditText et_sendmessage;

	@ViewInject(R.id.btn_set_mode_keyboard)
	Button btn_set_mode_keyboard;

	@ViewInject(R.id.btn_set_mode_voice)
	private Button btn_set_mode_voice;

	@ViewInject(R.id.btn_send)
	Button btn_send;

	@ViewInject(R.id.btn_press_to_speak)
	private LinearLayout btn_press_to_speak;

	/**
	 * Indicator for newer rows below the visible part of the list; it is hidden and newMsgNum
	 * reset on tap or when scrolling reaches those rows.
	 */
	@ViewInject(R.id.new_msg_txt)
	Button new_msg_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Must run before any injected view field is touched, because every @ViewInject field
		// stays null until then.
		ViewUtils.inject(this);

		putNotHideViewId(btn_send);

		// The getIntExtra default is unknow's number, so a missing extra falls back to that type.
		chatType = MessageBizOperateType.valueOf(getIntent().getIntExtra("messageType", MessageBizOperateType.unknow.getSourceNumberPrefix()));
		messageOwner = getIntent().getParcelableExtra("messageOwner");

		// Requires a known type and a non-empty receiver id; otherwise a toast is shown and the
		// screen closes before any setup runs.
		if (chatType == MessageBizOperateType.unknow || messageOwner == null || StringUtils.isEmpty(messageOwner.getReceiverId())) {
			showToast("未知类型,无法载入");
			closeSelf();
			return;
		}

		// Group chats show the group-manage entry; application chats hide the whole input bar and
		// keep the soft keyboard hidden.
		if (chatType == MessageBizOperateType.groupchat) {
			containerRemove.setVisibility(View.GONE);
			containerToGroup.setVisibility(View.VISIBLE);
		} else if (chatType == MessageBizOperateType.application) {
			containerRemove.setVisibility(View.GONE);
			containerToGroup.setVisibility(View.GONE);
			bar_bottom.setVisibility(View.GONE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else {
			containerRemove.setVisibility(View.GONE);
			containerToGroup.setVisibility(View.GONE);
		}
		
		conversation = ChatManager.getInstance().getConversation(messageOwner.getReceiverId(), chatType.toString());
		name.setText(messageOwner.getReceiverName());

		// conversation must already be set here, because initHistoryData and the adapter both read
		// it.
		initReceiverBroadcast();
		setListener();
		initFace();
		initOther();
		initHistoryData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered, so the call is wrapped
		// and the exception ignored.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		// When ChatManager reports the conversation closed, the input bar and both header entries
		// are hidden so nothing more can be sent.
		if (ChatManager.getInstance().isConversationClosed(messageOwner.getReceiverId())) {
			containerRemove.setVisibility(View.GONE);
			containerToGroup.setVisibility(View.GONE);
			bar_bottom.setVisibility(View.GONE);
		}

		// A launch from a notification resets the "ExitTime" preference to 0.
		if (getIntent().getBooleanExtra("isNotification", false)) {
			PreferenceUtils.putLong(this, "ExitTime", 0L);
		}
		super.onResume();
		if (receiver == null) {
			initReceiverBroadcast();
		}
	}

	/**
	 * Appends to dataList and refreshes the adapter; sendMessage and sendLocalMessage both use it
	 * after conversation.addMessage.
	 */
	final void addNewMsgToList(ChatMessage newMsg) {
		dataList.add(newMsg);
		adapter.setData(dataList);
		adapter.notifyDataSetChanged();
	}

	private void initHistoryData() {

		// History is loaded before getMessages so the returned list already contains it; the
		// adapter is created only on the first call and reused later.
		conversation.loadHistory();
		dataList = conversation.getMessages();
		if (adapter == null) {
			adapter = new ChatMessageAdapter(this, conversation);
		}
		adapter.setData(dataList);
		chat_list.setAdapter(adapter);
		// Jumps to the newest row, the last index of the list.
		chat_list.setSelection(chat_list.getCount() - 1);
		adapter.notifyDataSetChanged();

	}

	private void initOther() {
		edittext_layout.requestFocus();
	}

	private void initReceiverBroadcast() {
		receiver = new NewMessageBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter(ChatActions.getNewMessageAction());
		// Priority 10 orders this receiver among others for the same new-message action when the
		// broadcast is ordered.
		filter.setPriority(10);
		registerReceiver(receiver, filter);
	}

	private void sendText(String msg) {

		// Only a zero-length string is refused with a toast; there is no trimming, so text made
		// only of spaces is still sent.
		if(msg.length()>0){
			String text = MessageContentUtils.buildTextContent(msg, ChatMessage.ContentType.text);

			ArrayList<MessageUser> receivers = new ArrayList<MessageUser>();
			receivers.add(createReceiver(chatType));

			ChatMessage newMsg = ChatMessageFactory.createMessage(text, receivers, messageOwner, chatType);

			sendMessage(newMsg);
		}else{
			showToast("不能发送空内容");
		}
	}

	/**
	 * For chat and groupchat the userId is the owner's receiver id; for any other type it is left
	 * unset, while receiverType is always "other".
	 */
	private MessageUser createReceiver(MessageBizOperateType chatType) {
		MessageUser receiver = new MessageUser();

		if (chatType == MessageBizOperateType.chat) {
			receiver.userId = messageOwner.getReceiverId();
		} else if (chatType == MessageBizOperateType.groupchat) {
			receiver.userId = messageOwner.getReceiverId();
		}

		receiver.receiverType = "other";
		return receiver;
	}

	private void sendMessage(ChatMessage msg) {
		// The message is handed to ChatActions first; only if that call returns without throwing
		// is it added locally, the input cleared and the panels closed. On an exception the toast
		// is shown and the typed text stays in the box.
		try {

			ChatActions actions = ChatActions.getInstance();
			actions.sendMessage(msg);

			conversation.addMessage(msg);
			addNewMsgToList(msg);
			chat_list.setSelection(chat_list.getCount() - 1);

			et_sendmessage.setText("");
			more.setVisibility(View.GONE);
			ll_face_container.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
			showToast("消息发送失败!");
		}
	}

	@OnClick(R.id.btn_send)
	public void btn_send(View view) {
		// Sends the raw editor text, so inserted emoticons go out as their text codes.
		String contString = et_sendmessage.getText().toString();
		sendText(contString);
	}

	private void sendImage(String filename,String thumbpath) {

		// The content is built from two empty strings; the image and thumbnail paths travel on the
		// message itself through setFilePath and setThumbnailPath.
		String text = MessageContentUtils.buildImageContent("", "");

		ArrayList<MessageUser> receivers = new ArrayList<MessageUser>();
		receivers.add(createReceiver(chatType));

		ChatMessage newMsg = ChatMessageFactory.createMessage(text, receivers, messageOwner, chatType);
		newMsg.setFilePath(filename);
		newMsg.setThumbnailPath(thumbpath);

		// Goes through sendLocalMessage, so this path adds the message to the conversation and
		// list without calling ChatActions.
		sendLocalMessage(newMsg);
	}

	private void sendFile(String filename, String uniqueFilename) {

		// uniqueFilename is the picked file's plain name, and the full path is set on the message
		// below.
		String text = MessageContentUtils.buildFileContent("", uniqueFilename);
		ArrayList<MessageUser> receivers = new ArrayList<MessageUser>();
		receivers.add(createReceiver(chatType));

		ChatMessage newMsg = ChatMessageFactory.createMessage(text, receivers, messageOwner, chatType);
		newMsg.setFilePath(filename);

		sendLocalMessage(newMsg);
	}

	private void sendLocate(LocationInfo info) {
		// A null LocationInfo, for example when the result carried no "locationInfo" extra, is
		// ignored silently.
		if (info != null) {

			String text = MessageContentUtils.buildLocationContent(info);

			ArrayList<MessageUser> receivers = new ArrayList<MessageUser>();
			receivers.add(createReceiver(chatType));

			ChatMessage newMsg = ChatMessageFactory.createMessage(text, receivers, messageOwner, chatType);
			sendMessage(newMsg);
		}
	}

	/**
	 * Repeats the local steps of sendMessage's success path (store, list, scroll, clear input,
	 * close panels) without the ChatActions call.
	 */
	private void sendLocalMessage(ChatMessage msg) {

		conversation.addMessage(msg);
		addNewMsgToList(msg);
		chat_list.setSelection(chat_list.getCount() - 1);

		et_sendmessage.setText("");
		more.setVisibility(View.GONE);
		ll_face_container.setVisibility(View.GONE);

	}

	@Override
	public void closeSelf() {
		super.closeSelf();
		// When the screen was opened from a notification, it also clears all app notifications and
		// starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
		if (getIntent().getBooleanExtra("isNotification", false)) {
			AppNotificationManager.getInstance().cancelAll();
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE: {
				// 将照片旋转一下保存
				String filename = getTempPath() + imageFileTemp;
				// readPictureDegree gives the stored rotation; for a nonzero value the bitmap is
				// rotated and written back over the same file, so the thumbnail and the sent file
				// are both upright.
				int degree = ImageUtils.readPictureDegree(filename);
				if (degree != 0) {
					Bitmap bmp = ImageUtils.rotateBitmap(degree,ImageUtils.loadBitmap(filename));
					ImageUtils.saveBitmap(bmp, filename);
				}
				// The thumbnail gets a fresh UUID name under the app's "/Thumbnail/" storage path.
				String thumbfile = AppContext.getStoragePath("/Thumbnail/") + UUID.randomUUID() + ".jpg";
				try {
					ImageUtils.createThumbnail(filename, thumbfile, 250, 100);
					sendImage(filename,thumbfile);
				} catch (IOException e) {
					// The toast depends on whether the file exists: an existing file gives the
					// generic error, a missing one gives "cannot select".
					File file = new File(filename);
					if (file == null || file.exists()) {
						showToast("选择图片未知异常");
					} else {
						showToast("无法选择该图片");
					}
				}
			}
				break;

			case LOCATE: {
				// The location screen returns its result in the "locationInfo" parcelable extra.
				LocationInfo info = (LocationInfo) data.getParcelableExtra("locationInfo");
				sendLocate(info);
			}
				break;
			case SELECT_FILE: {
				Uri selectedFileUri = data.getData();
				// FileUtils.getPath resolves the Uri to a path; when it returns empty, the Uri's
				// own path is used with one leading "/document/" removed, so
				// "/document/primary:a.pdf" becomes "primary:a.pdf".
				String selectedFilePath = FileUtils.getPath(this, selectedFileUri);
				if (StringUtils.isEmpty(selectedFilePath)) {
					selectedFilePath = selectedFileUri.getPath();
					if (selectedFilePath.indexOf("/document/") == 0) {
						selectedFilePath = selectedFilePath.replaceFirst("/document/", "");
					}
				}

				File file = new File(selectedFilePath);
				// isFile is false both for a missing path and for a directory.
				if (file.isFile()) {
					sendFile(selectedFilePath, file.getName());
					LocationInfo info = (LocationInfo) data.getParcelableExtra("locationInfo");
					sendLocate(info);
				} else {
					showToast("选择文件未知异常");
					LocationInfo info = (LocationInfo) data.getParcelableExtra("locationInfo");
					sendLocate(info);
				}
			}
				break;
			case SELECT_PICTURE: {
				Uri selectedImageUri = data.getData();
				String selectedImagePath = FileUtils.getPath(this, selectedImageUri);
				if (StringUtils.isEmpty(selectedImagePath)) {
					selectedImagePath = selectedImageUri.getPath();
					if (selectedImagePath.indexOf("/document/") == 0) {
						selectedImagePath = selectedImagePath.replaceFirst("/document/", "");
					}
				}

				// The gallery image is copied to a new UUID name under "/Thumbnail/" next to its
				// thumbnail, and the message points at that copy rather than the picked file.
				String thumbfile = AppContext.getStoragePath("/Thumbnail/") + UUID.randomUUID() + ".jpg";
				String newfilename = AppContext.getStoragePath("/Thumbnail/") + UUID.randomUUID() + ".jpg";
				try {
					ImageUtils.createThumbnail(selectedImagePath, thumbfile, 250, 100);
					FileUtils.copyFile(selectedImagePath, newfilename);
					sendImage(newfilename, thumbfile);
				} catch (IOException e) {
					File file = new File(selectedImagePath);
					if (file == null || file.exists()) {
						showToast("选择图片未知异常");
					} else {
						showToast("无法选择该图片");
					}
				}
			}
				break;
			default:
				break;
			}
			// The superclass sees only RESULT_OK results; canceled ones are handled just below.
			super.onActivityResult(requestCode, resultCode, data);
		}

		// The group detail screen reports back with RESULT_CANCELED; with "needRefresh" set, the
		// data is forwarded as this screen's result. An empty "title" closes the chat, and any
		// other title renames the header.
		if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case GROUP_DETAIL:
				if (data != null && data.getBooleanExtra("needRefresh", false)) {
					setResult(resultCode, data);
					if (StringUtils.isEmpty(data.getStringExtra("title"))) {
						closeSelf();
					} else {
						name.setText(data.getStringExtra("title"));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 点击事件监听器
	 */
	public void onClickEvent(View view) {

		// Dispatches the extra-panel buttons by view id; ids not listed do nothing.
		switch (view.getId()) {
		case R.id.btn_take_picture: // 拍照

			FileUtils.makeDirs(getTempPath());
			imageFileTemp = UUID.randomUUID() + ".jpg";
			Uri uri = Uri.parse("file://" + getTempPath() + imageFileTemp);
			Intent mediaCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mediaCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);

			startActivityForResult(mediaCapture, TAKE_PICTURE);
			break;

		case R.id.btn_picture: // 选择相册
			Intent fileChooserIntent = new Intent(Intent.ACTION_PICK, null);
			fileChooserIntent.setType("image/*");
			fileChooserIntent.putExtra("noFaceDetection", true);
			fileChooserIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(fileChooserIntent, SELECT_PICTURE);
			break;
		case R.id.btn_file: // 选择文件
			Intent fileintent = new Intent(Intent.ACTION_GET_CONTENT);
			fileintent.setType("*/*");
			fileintent.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				// The chooser is started inside a try, so a device with no app for
				// ACTION_GET_CONTENT throws ActivityNotFoundException and nothing happens.
				startActivityForResult(Intent.createChooser(fileintent, "Select a File to Upload"), SELECT_FILE);
			} catch (ActivityNotFoundException ex) {
				// 没有可选择文件的应用时忽略
			}
			break;

		case R.id.btn_location: // 位置

			startActivityForResult(new Intent(this, GetLocationActivity.class), LOCATE);
			break;
		}
	}

	/**
	 * 往gridView中添加数据
	 */
	private View getGridChildView(int position) {
		// Page position starts at index position*20 and takes 20 names while size/(position+1) >
		// 20. With 85 names: page 0 → 0..20, 1 → 20..40, 2 (85/3=28) → 40..60, 3 (85/4=21) →
		// 60..80, and page 4 (85/5=17) takes the rest, 80..85. Each page then gets
		// "delete_expression" as its last cell.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (reslist.size() / (position + 1) > 20) {
			list.addAll(reslist.subList(position * 20, (position + 1) * 20));
		} else {
			list.addAll(reslist.subList(position * 20, reslist.size()));
		}

		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String str = (String) expressionAdapter.getItem(position);
				try {
					// Clicks do nothing while the keyboard-mode button is visible, which is the
					// case in voice mode.
					if (btn_set_mode_keyboard.getVisibility() != View.VISIBLE) {

						int start = et_sendmessage.getSelectionStart();
						if (str != "delete_expression") {
							// A name other than "delete_expression" is looked up by reflection as
							// a public static field of SmileUtils, and its String value, run
							// through getSmiledText, is inserted at the cursor. Any exception is
							// swallowed, so a name with no field inserts nothing.
							Field field = SmileUtils.class.getField(str);
							et_sendmessage.getEditableText().insert(start,
									SmileUtils.getSmiledText(ChatActivity.this, (String) field.get(null)));
						} else {

							// Delete removes a whole code when the six characters before the
							// cursor end in ']' and SmileUtils knows them as a key; otherwise it
							// removes one character. With the cursor at 0 or an empty box, nothing
							// is deleted.
							if (!TextUtils.isEmpty(et_sendmessage.getText())) {

								if (start > 0) {
									String tempStr = et_sendmessage.getText().toString().substring(0, start);
									if (tempStr.length() >= 6) {
										char last = tempStr.charAt(tempStr.length() - 1);
										if (last == ']') {
											String lastStr = tempStr.substring(tempStr.length() - 6, tempStr.length());
											if (SmileUtils.containsKey(lastStr)) {
												et_sendmessage.getEditableText().delete(start - 6, start);
											} else {
												et_sendmessage.getEditableText().delete(start - 1, start);
											}
										} else {
											et_sendmessage.getEditableText().delete(start - 1, start);
										}
									} else {
										et_sendmessage.getEditableText().delete(start - 1, start);
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	/**
	 * 初始化表情
	 */
	private void initFace() {

		// 85 names spread over the 5 pages built below, traced in getGridChildView.
		reslist = getExpressionRes(85);
		// 初始化表情viewpager
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 5; i++) {
			views.add(getGridChildView(i));
		}

		vPager.setAdapter(new ExpressionPagerAdapter(views));

	}

	/**
	 * 生成表情资源名列表
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "a00" + x;

			if (x >= 10 && x < 100) {
				filename = "a0" + x;
			} else if (x >= 100) {
				filename = "a" + x;
			}

			reslist.add(filename);
		}
		return reslist;
	}

	/**
	 * 显示和影藏图标按钮页
	 */
	public void more(View view) {
		if (more.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			more.setVisibility(View.VISIBLE);
			ll_btn_container.setVisibility(View.VISIBLE);
			ll_face_container.setVisibility(View.GONE);
		} else {
			if (ll_face_container.getVisibility() == View.VISIBLE) {
				ll_face_container.setVisibility(View.GONE);
				ll_btn_container.setVisibility(View.VISIBLE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
			} else {
				more.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Wires pull-to-refresh paging, the new-message indicator, the input box's focus, click and
	 * text handlers, and the two emoticon toggle icons.
	 */
	private void setListener() {

		swipe_refresh_widget.setColorScheme(R.color.swipe_refresh_blue, R.color.swipe_refresh_green,
				R.color.swipe_refresh_orange, R.color.swipe_refresh_red);
		swipe_refresh_widget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// isRefresh guards the load and is reset to false after each pass, whether or not
				// older messages were found.
				if (!isRefresh) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Older messages are loaded before the id of the current first row and
							// inserted at the front. Selecting index dataList1.size()-1 keeps the
							// reader in place: after 15 older rows, row 14 is the last new one,
							// just above the previous top.
							if (dataList.size() > 0) {
								List<ChatMessage> dataList1 = conversation.loadMoreMessages(dataList.get(0).getId());

								if (dataList1.size() > 0) {
									dataList.addAll(0, dataList1);
									adapter.setData(dataList);
									adapter.notifyDataSetChanged();
									chat_list.setSelection(dataList1.size() - 1);
									chat_list.smoothScrollBy(-1, 20);
								}
							}
							isRefresh = false;
							swipe_refresh_widget.setRefreshing(false);
						}
					});
				}
			}
		});

		new_msg_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap clears the count, hides the indicator and scrolls to the last row.
				newMsgNum = 0;
				new_msg_txt.setVisibility(View.GONE);
				chat_list.smoothScrollToPosition(chat_list.getCount() - 1);
			}
		});

		chat_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				if (newMsgNum > 0) {
					// The indicator hides once the new rows are reached. With 50 rows and
					// newMsgNum 3, first=40 and visible=8 give 51 > 50 and hide it; first=30 gives
					// 41 and it stays.
					if (firstVisibleItem + visibleItemCount + newMsgNum > totalItemCount) {

						new_msg_txt.setVisibility(View.GONE);
						newMsgNum = 0;
					}
				}
			}
		});

		// 监听文字框
		et_sendmessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
				} else {
					edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_normal);

				}

			}
		});
		et_sendmessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edittext_layout.setBackgroundResource(R.drawable.input_bar_bg_active);
				more.setVisibility(View.GONE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				ll_face_container.setVisibility(View.GONE);
				ll_btn_container.setVisibility(View.VISIBLE);
			}
		});
		et_sendmessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Non-empty text swaps the "more" button for send; emptying the box swaps them
				// back.
				if (!TextUtils.isEmpty(s)) {
					btn_more.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				} else {
					btn_more.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		iv_emoticons_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the shared panel in emoticon mode; the checked icon below closes it again.
				more.setVisibility(View.VISIBLE);
				iv_emoticons_normal.setVisibility(View.INVISIBLE);
				iv_emoticons_checked.setVisibility(View.VISIBLE);
				ll_btn_container.setVisibility(View.GONE);
				ll_face_container.setVisibility(View.VISIBLE);

			}
		});

		iv_emoticons_checked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.INVISIBLE);
				ll_btn_container.setVisibility(View.VISIBLE);
				ll_face_container.setVisibility(View.GONE);
				more.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Hides the text input and panel and shows press-to-speak and the keyboard button; that
	 * visible keyboard button also disables emoticon clicks in getGridChildView.
	 */
	public void setModeVoice(View view) {
		hideKeyboard();
		edittext_layout.setVisibility(View.GONE);
		more.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		btn_set_mode_keyboard.setVisibility(View.VISIBLE);
		btn_send.setVisibility(View.GONE);
		btn_more.setVisibility(View.VISIBLE);
		btn_press_to_speak.setVisibility(View.VISIBLE);
		iv_emoticons_normal.setVisibility(View.VISIBLE);
		iv_emoticons_checked.setVisibility(View.INVISIBLE);
		ll_btn_container.setVisibility(View.VISIBLE);
		ll_face_container.setVisibility(View.GONE);

	}

	/**
	 * Restores the text input and focuses it, choosing send or "more" from the current text by the
	 * same rule as the text watcher.
	 */
	public void setModeKeyboard(View view) {

		edittext_layout.setVisibility(View.VISIBLE);
		more.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		btn_set_mode_voice.setVisibility(View.VISIBLE);
		et_sendmessage.requestFocus();
		btn_press_to_speak.setVisibility(View.GONE);
		if (TextUtils.isEmpty(et_sendmessage.getText())) {
			btn_more.setVisibility(View.VISIBLE);
			btn_send.setVisibility(View.GONE);
		} else {
			btn_more.setVisibility(View.GONE);
			btn_send.setVisibility(View.VISIBLE);
		}

	}

	@OnClick(R.id.container_to_group)
	public void toGroupManage(View view) {
		// The receiver id is passed as the group id; the reply is handled in onActivityResult's
		// GROUP_DETAIL branch.
		Intent intent = new Intent(this, GroupManageActivity.class);
		intent.putExtra("groupId", messageOwner.getReceiverId());
		startActivityForResult(intent, GROUP_DETAIL);
	}

	public void editClick(View view) {
		// Scrolls to the newest row and closes the panel if it is open, resetting the emoticon
		// icons.
		chat_list.setSelection(chat_list.getCount() - 1);
		if (more.getVisibility() == View.VISIBLE) {
			more.setVisibility(View.GONE);
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_emoticons_checked.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Guard read by the refresh listener and reset to false after each load.
	 */
	boolean isRefresh = false;

	/**
	 * Count of new rows below the visible part of the list; the scroll listener and the
	 * indicator's click both reset it to 0.
	 */
	int newMsgNum = 0;

}
