/*
 * Runs a one-to-one or group chat screen on top of the chat UI library's base fragment, setting
 * the title from the launching intent and acting as its own event listener. Each text, voice,
 * location or photo send records a short summary in shownLastMsg, then refreshDataAndView writes
 * that summary to the local conversation table and broadcasts it so the conversation list can
 * update. Clearing history removes the SDK conversation and its table row and broadcasts the
 * deletion. A nested row provider assigns view types to call-record messages.
 */
package com.lx.edu.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseVoiceRecorderView;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lx.edu.ContactsDetails;
import com.lx.edu.GroupDetailsActivity;
import com.lx.edu.PersonalInformationActivity;
import com.lx.edu.R;
import com.lx.edu.bean.DbConversationInfo;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.db.LxEduSettings;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

    /**
     * Request codes passed to startActivityForResult from this fragment; the results that need
     * handling arrive in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    
    /**
     * Extend-menu item ids matched in onExtendMenuItemClick.
     */
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;

    /**
     * View-type ids returned by CustomChatRowProvider for call-record messages, one per direction
     * and call kind.
     */
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int REQUEST_GROUP_DETAIL = 1000;
    
    private boolean isRobot;
    /**
     * Summary of the most recent message sent from this screen; every send path sets it before
     * calling refreshDataAndView, so the stored row and the broadcast both carry it.
     */
    private String shownLastMsg; // 显示会话的最后一条消息内容
	private Context mContext;
	private int converNewCount;
	
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Holds the hosting activity as the context for preferences, the conversation database and
    	// broadcasts.
    	mContext = getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
	protected void setUpView() {
		// This fragment registers itself as the listener before the base setup runs, which is the
		// order the code keeps.
		setChatFragmentListener(this);
		super.setUpView();
		titleBar.setBackgroundColor(getResources().getColor(R.color.title_color));
		Intent getGroupChatData = getActivity().getIntent();
		// The launching intent carries either an isGroupChat or an isSingleChat flag and picks the
		// matching title extra; with neither flag the title stays as the base class set it.
		if ("groupChat".equals(getGroupChatData.getStringExtra("isGroupChat"))) {
			titleBar.setTitle(getGroupChatData.getStringExtra("groupTitle"));
		} else if("singleChat".equals(getGroupChatData.getStringExtra("isSingleChat"))) {
			titleBar.setTitle(getGroupChatData.getStringExtra("singleUserName"));
		}

		// Replaces the input menu listener so that each send also updates the conversation
		// summary.
		inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
			
			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
				shownLastMsg = content;
				refreshDataAndView();
			}
			
			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
					
					@Override
					public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
						sendVoiceMessage(voiceFilePath, voiceTimeLength);
						// A voice message is summarised by a fixed resource string rather than its
						// file path.
						shownLastMsg = getString(R.string.sumary_volice);
						refreshDataAndView();
					}
				});
			}

			public void onBigExpressionClicked(EaseEmojicon emojicon) {
				
			}
		});
	}
    
    @Override
    protected void onMessageListInit() {
    	super.onMessageListInit();
    }
    
	/**
	 * Saves the conversation row first, then broadcasts "com.lx.edu.news" with the same summary so
	 * listeners see data that is already stored.
	 */
	private void refreshDataAndView() {
		insertOrUpdateData();
		Intent getExtraData = getActivity().getIntent();
		String imageUrl = getExtraData.getStringExtra("imageUrl");
		String userName = getExtraData.getStringExtra("name");
		String desc = getExtraData.getStringExtra("group_desc");
		
		Intent intent = new Intent();
		intent.setAction("com.lx.edu.news");
		// noticeType is 1 when chatType equals 2 and 0 otherwise; insertOrUpdateData uses the same
		// mapping for the stored type.
		intent.putExtra("noticeType", (chatType == 2) ? 1:0);
		String title = "";
		Intent getGroupChatData = getActivity().getIntent();
		if ("groupChat".equals(getGroupChatData.getStringExtra("isGroupChat"))) {
			title = getGroupChatData.getStringExtra("groupTitle");
			// For a group the broadcast converid is the chat id, but for a single chat it is the
			// "name" extra; with neither flag no converid is sent and the title stays empty.
			intent.putExtra("converid", toChatUsername);
		} else if("singleChat".equals(getGroupChatData.getStringExtra("isSingleChat"))) {
			title = getGroupChatData.getStringExtra("singleUserName");
			intent.putExtra("converid", userName);
		}
		intent.putExtra("title", title);
		intent.putExtra("summary", shownLastMsg);
		// The sender's own view of the conversation has nothing unread, so the broadcast count is
		// 0, matching the stored cnt_new_msg.
		intent.putExtra("newsCount", 0);
		intent.putExtra("createTime", System.currentTimeMillis());
		intent.putExtra("group_desc", desc);
		intent.putExtra("imageUrl", imageUrl);
		
		mContext.sendBroadcast(intent);
	}
    
    /**
     * 到会话表插入或者更新聊天内容
     */
    private void insertOrUpdateData(){
    	// Title comes from the same intent flags as in setUpView; with neither flag an empty title
    	// is stored.
    	String title = "";
    	Intent getGroupChatData = getActivity().getIntent();
		if ("groupChat".equals(getGroupChatData.getStringExtra("isGroupChat"))) {
			title = getGroupChatData.getStringExtra("groupTitle");
		} else if("singleChat".equals(getGroupChatData.getStringExtra("isSingleChat"))) {
			title = getGroupChatData.getStringExtra("singleUserName");
		}
    	
    	// The row is keyed by toChatUsername and tagged with the logged-in account from
    	// preferences, so rows of different accounts on one device stay separate.
    	LxEduConversationDb mLxEduConversationDb = new LxEduConversationDb(mContext);
    	DbConversationInfo mDbConversationInfo = new DbConversationInfo();
    	mDbConversationInfo.setCnt_new_msg(0);
    	mDbConversationInfo.setConver_id(toChatUsername);
    	mDbConversationInfo.setRefresh_time(System.currentTimeMillis());
    	mDbConversationInfo.setTitle(title);
    	mDbConversationInfo.setSummary(shownLastMsg);
    	mDbConversationInfo.setType((chatType == 2) ? 1:0);
    	mDbConversationInfo.setLoginaccount(PreferenceUtil.readString(mContext, "account"));
    	
    	mLxEduConversationDb.updateOrInsert(mDbConversationInfo);
    }
    
    /**
     * 聊天对象
     * @param userName
     */
    public void setChatUserName(String userName) {
    	// Overwrites the base class's chat target; calling it after the view is set up leaves the
    	// title and loaded messages unchanged.
    	toChatUsername = userName;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 comes from toGroupDetails; codes 1, 2 and 3 are handled here as
        // location and photo sends, and each successful one refreshes the summary.
        switch (requestCode) {
        case REQUEST_GROUP_DETAIL:
		    if (resultCode == Activity.RESULT_OK) {
				// The group details screen returns an updated group title in its "groupTitle"
				// result extra.
				titleBar.setTitle(data.getStringExtra("groupTitle"));
			}
		    break;
            
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				shownLastMsg = getString(R.string.sumary_location);
				refreshDataAndView();
			}
			break;
			
		case 2:
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				shownLastMsg = getString(R.string.sumary_photo);
				refreshDataAndView();
			}
			break;
		default:
            break;
        }
    }
    
    
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // The robot flag is only attached while isRobot is true.
        if(isRobot){
            //设置消息扩展属性
            message.setAttribute("em_robot_message", isRobot);
        }
        
		// Every outgoing message carries the sender's stored avatar URL, read from preferences, as
		// an "imageUrl" attribute.
		message.setAttribute("imageUrl", PreferenceUtil.readString(mContext,
						"imageUrl"));
	
    }
    
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }
    
    @Override
	protected void toGroupDetails() {
		// Passes the group id and description to the details screen; its result comes back to
		// onActivityResult under REQUEST_GROUP_DETAIL.
		String desc = getActivity().getIntent().getStringExtra("group_desc");
		Intent intent = new Intent();
		intent.setClass(getActivity(), GroupDetailsActivity.class);
		intent.putExtra("groupId", toChatUsername);
		intent.putExtra("group_desc", desc);
		startActivityForResult(intent, REQUEST_GROUP_DETAIL);
	}
    
    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void emptyHistory() {
        String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
        // Confirmation dialog; nothing is deleted unless the user confirms.
        new EaseAlertDialog(getActivity(), null, msg, null, new EaseAlertDialog.AlertDialogUser() {
            
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if(confirmed){
					String userName = getActivity().getIntent().getStringExtra("name");
                    
                    // Clears the SDK conversation before refreshing so the list reloads empty.
                    EMChatManager.getInstance().clearConversation(toChatUsername);
                    messageList.refresh();
                    
					// 删除会话表数据
					ContentResolver cr = mContext.getContentResolver();
					// Removes the matching row from the conversation content provider so the
					// conversation list no longer shows it.
					cr.delete(LxEduSettings.ConversationSettings.CONTENT_URI,
							"conver_id=? ",
							new String[] { toChatUsername });
                    
                    // 给广播发消息
					Intent intent = new Intent();
					intent.setAction("com.lx.edu.delete.chat.message");
					// The deletion broadcast identifies the conversation by the intent's "name"
					// extra, not by toChatUsername.
					intent.putExtra("converid",userName);
					mContext.sendBroadcast(intent);
                }
            }
        }, true).show();
    }

    @Override
		public void onAvatarClick(String username) {
			String loginAccount = PreferenceUtil.readString(mContext,
						"account");
			Intent intent;
			// Tapping one's own avatar opens the personal profile; any other user opens contact
			// details keyed by that username.
			if (loginAccount.equals(username)) {
				intent = new Intent(getActivity(),PersonalInformationActivity.class);
			} else {
				intent = new Intent(getActivity(),ContactsDetails.class);
				intent.putExtra("account", username);
			}

		startActivityForResult(intent, 0);
	}
    
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，如需覆盖，return true
        return false;
    }
    
    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //消息框长按
        
    };
    
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Only the file and the two call items act; any other id, including ITEM_VIDEO, falls
        // through, and false is returned for every id.
        switch (itemId) {
        case ITEM_FILE: //一般文件
            selectFileFromLocal();
            break;
        case ITEM_VOICE_CALL: //音频通话
            startVoiceCall();
            break;
        case ITEM_VIDEO_CALL: //视频通话
            startVideoCall();
            break;
        }
        return false;
    }
    
    
    /**
     * based on Android 4.4
     */
    protected void selectFileFromLocal(){
        Intent intent = null;
        // Below API 19 any openable file type can be picked; from API 19 onward the picker is
        // limited to images in external storage.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }
    
    /**
     * make a voice call
     */
    protected void startVoiceCall() { //拨打语音电话
        // Shows a toast when the chat manager reports no server connection; otherwise the method
        // returns without further action.
        if (!EMChatManager.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
    }

    /**
     * make a video call
     */
    protected void startVideoCall() { //视频通话
        if (!EMChatManager.getInstance().isConnected())
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
    }

    
    
    
    
    /**
     * chat row provider
     *
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // Four custom view types, one for each call-record constant.
            return 1+1+1+1;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Only text messages can be call records. Example: a received TXT message with
            // is_voice_call true maps to 2, and a sent one with is_video_call true maps to 3.
            // Voice is tested first, and any message without either flag maps to 0.
            if(message.getType() == EMMessage.Type.TXT){
                if(message.getBooleanAttribute("is_voice_call", false)){
                    return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                }else if(message.getBooleanAttribute("is_video_call", false)){
                    return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
             return null;
        }

    }
    
}
