/*
 * Hosts a ChatFragment for one single or group conversation and supplies EaseUI with nicknames and
 * avatars. onCreate reads the target from the intent and passes it to the fragment. It passes
 * chatType 2 with the group id, or chatType 1 with the user name. It also stores that id under the
 * "spconverid" preference and installs a profile provider. The provider answers for the logged-in
 * user from preferences and for everyone else from the local contact database. "spconverid" is
 * cleared in onStop and restored in onRestart, alongside registration in ActivityCollector.
 */
package com.lx.edu;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.ActivityCollector;
import com.lx.edu.common.Constant;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.db.LxEduContactDb;
import com.lx.edu.fragment.ChatFragment;

import java.io.File;

/**
 * Chat screen that hosts ChatFragment. It registers with ActivityCollector on create and on
 * restart, and unregisters in onStop.
 */
public class ChatActivity extends EaseBaseActivity{
    private static final String TAG = "ChatActivity";
    private Context mContext;
    private LxEduContactDb db;
    private String userName;
    private String toChatUsername;
    private boolean isGroupChat;
    /**
     * Kept so that onDestroy can check whether EaseUI still holds this activity's provider.
     */
    private EaseUI.EaseUserProfileProvider userProfileProvider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        mContext=this;
        db=new LxEduContactDb(mContext);
       Intent getData=getIntent();
       // The group id for group chats; onNewIntent compares incoming intents against this value.
       toChatUsername=getData.getStringExtra("groupName");
       userName=getData.getStringExtra("name");
       isGroupChat=getData.getBooleanExtra("group", false);
        ChatFragment chatFragment = new ChatFragment();
               //传入参数
               chatFragment.setChatUserName(toChatUsername);
               setContentView(R.layout.activity_chat_test);
                Bundle args = new Bundle();
                // A group chat sends chatType 2 with the group id; otherwise chatType 1 with the
                // peer's name. The same id is written to "spconverid".
                if(isGroupChat){
                args.putInt("chatType",2);
                args.putString("userId", toChatUsername);
                PreferenceUtil.write(mContext,"spconverid", toChatUsername);
                }else{
                	args.putInt("chatType",1);
                	args.putString("userId", userName);
                	PreferenceUtil.write(mContext,"spconverid", userName);
                }
               chatFragment.setArguments(args);
               getSupportFragmentManager().beginTransaction().add(R.id.container_test, chatFragment).commit();
               setEaseUIProviders();
    }
    
    
    protected void setEaseUIProviders() {
        // 设置头像和昵称设置
        EaseUI easeUI = EaseUI.getInstance();
        // Assigned to the field inside the same call so that onDestroy can compare providers by
        // identity.
        easeUI.setUserProfileProvider(userProfileProvider = new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * 根据username获取相应用户信息
     */
    private EaseUser getUserInfo(String username) {
    	//获取当前登录用户
        if(username.equals(EMChatManager.getInstance().getCurrentUser()))
            return getCurrentUserInfo();
        // 根据用户名获取好友
        return getCurrentFriend(username);
    }
    /**
     * 获取当前好友
     * 
     */
    public synchronized EaseUser getCurrentFriend(String username) {

        String nickName="";
        String imageUrl="";
        EaseUser currentUser = new EaseUser(username);
        // When several rows match, each one overwrites the previous values, so the last row wins.
        // When no row matches, the nickname stays empty.
        Cursor c=db.getQueryContact(username);
        while(c.moveToNext()){
        	int userType=c.getInt(c.getColumnIndex("user_type"));
        	String idRemark=c.getString(c.getColumnIndex("id_remark"));
        	//用户类型为3且有备注时显示备注，否则显示用户名
        	if(userType==Constant.USER_TYPE_PARENT&&!TextUtils.isEmpty(idRemark)){
        		nickName=c.getString(c.getColumnIndex("id_remark"));
        	}else{
        		nickName=c.getString(c.getColumnIndex("username"));
        	}
        	imageUrl=c.getString(c.getColumnIndex("image_url"));
        }
        c.close();
        // When no image is stored for the friend, the avatar falls back to the "imageUrl"
        // preference, the same value getCurrentUserInfo uses.
        if(TextUtils.isEmpty(imageUrl)){
        	imageUrl=PreferenceUtil.readString(mContext, "imageUrl");
        }
        currentUser.setAvatar(imageUrl);
        currentUser.setNick(nickName);
        return currentUser;
    }
    /**
     * 获取当前用户
     * 
     */
    public synchronized EaseUser getCurrentUserInfo() {
        // The login name doubles as the nickname; no database lookup is made for the current user.
        String username = EMChatManager.getInstance().getCurrentUser();
        EaseUser currentUser = new EaseUser(username);
        currentUser.setNick(username);
        currentUser.setAvatar(PreferenceUtil.readString(mContext, "imageUrl"));
        return currentUser;
    }
    @Override
	protected void onNewIntent(Intent intent) {
    	// make sure only one chat activity
		String username = intent.getStringExtra("groupName");
		// The same conversation keeps this instance. A different one starts a new activity with
		// the intent and finishes this one, so only one chat screen stays open.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				String groupSetting = data.getStringExtra("changeGroupDetail");
				// Group details changed: the marker is passed on to this activity's own caller. A
				// quit-group result then closes the chat at once and skips the avatar branch
				// below.
				if ("confirmchangeGroupDetail".equals(groupSetting)) {
					setResult(RESULT_OK,
							new Intent().putExtra("changeGroupDetail",
									"confirmchangeGroupDetail"));
					// 群退出后，关闭聊天界面
					String quitGroup = data.getStringExtra("quitGroupRefresh");
					if ("quitGroupRefresh".equals(quitGroup)) {
						finish();
						return;
					}
				}
			}
		}
		// Result code 1 carries a possibly new avatar address in "changePortrait", which is
		// compared with the stored "imageUrl".
		if (resultCode == 1) {
			// 头像有修改时，保存新的头像地址并清除旧的头像缓存
			SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
			String photourl = share.getString("imageUrl", "");
			// 头像缓存地址
			String cachePath = Environment.getExternalStorageDirectory() + "/"
					+ "cacheFileDir";
			BitmapUtils bitmapUtils = new BitmapUtils(mContext, cachePath);
			String fileName="cacheFile";
			// The old avatar's disk-cache file is looked up before the stored address is replaced,
			// because its path is built from that address.
			File bitmapFileFromDiskCache = bitmapUtils
					.getBitmapFileFromDiskCache(cachePath + "/" + fileName
							+ photourl);
			
			// Only a changed address stores the new value, clears the bitmap cache and deletes the
			// old cached file.
			if (!data.getStringExtra("changePortrait").equals(photourl)) {
				// 头像地址有变化时
				String photoUrl = data.getStringExtra("changePortrait");
				share.putString("imageUrl", photoUrl);
				bitmapUtils.clearCache();
				if (bitmapFileFromDiskCache != null) {
					bitmapFileFromDiskCache.delete();
				}
			} 
		}
	}

	@Override
	protected void onStop() {
		// Paired with onRestart, which re-registers the activity and rewrites the conversation id.
		ActivityCollector.getInstance().removeActivity(this);
		PreferenceUtil.write(mContext, "spconverid", "");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ActivityCollector.getInstance().addActivity(this);
		// Restores the same id that onCreate wrote, chosen by the group flag.
		PreferenceUtil.write(mContext, "spconverid", isGroupChat ? toChatUsername : userName);
	}

	@Override
	protected void onDestroy() {
		// Unsets the provider only if it is still this activity's own, so a provider installed by
		// a newer chat screen is left in place.
		if (EaseUI.getInstance().getUserProfileProvider() == userProfileProvider) {
			EaseUI.getInstance().setUserProfileProvider(null);
		}
		super.onDestroy();
	}
}
