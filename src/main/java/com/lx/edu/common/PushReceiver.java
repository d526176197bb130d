/*
 * Handles pass-through push broadcasts: the payload bytes are decoded as JSON into a
 * PushReceiverModel and routed by notice type. For the six message categories it increments a
 * per-user counter in preferences, posts a system notification that opens the matching screen,
 * broadcasts the news inside the app, increments the per-user total and saves the record through
 * LxEduConversationDb. Class-dynamic notices are instead merged into a stored id list and
 * broadcast on their own action, with no notification. Unknown types are dropped. notificationId
 * and spNewsCount are instance fields set in the switch and read afterwards.
 */
package com.lx.edu.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lx.edu.HomeworkListParentActivity;
import com.lx.edu.InformListActivity;
import com.lx.edu.R;
import com.lx.edu.bean.PushReceiverModel;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.db.LxEduConversationDb;
import com.lx.edu.db.LxEduSettings;

import java.util.List;

public class PushReceiver extends BroadcastReceiver{

	public static StringBuilder payloadData = new StringBuilder();
	private int spNewsCount;
	private int newsCount;
	private int notificationId;
	public Uri uri = LxEduSettings.ConversationSettings.CONTENT_URI;
	private int REQUEST_CODE = 123;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only action 10001, the pass-through data, is handled; every other action is ignored.
		Bundle bundle = intent.getExtras();
		// userId prefixes every counter key, so each user's counts are kept apart.
		String userId = PreferenceUtil.readString(context,"userId");
		LxEduConversationDb db = new LxEduConversationDb(context);

		Gson mGson = new Gson();
		switch (bundle.getInt("action")) {

		case 10001:
			// 透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// The bytes are decoded with the platform default charset before Gson parses them.
				String data = new String(payload);
				Log.d(Rules.LOG, data);

				PushReceiverModel mPushReceiverModel = mGson.fromJson(data,
						PushReceiverModel.class);

				Intent broadcastIntent = new Intent();
				Intent skipIntent = new Intent(context,InformListActivity.class);
				skipIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				int noticeType = mPushReceiverModel.getNoticeType();
				switch (mPushReceiverModel.getNoticeType()) {
				case Constant.LINGXIN_MESSAGE:
					// For example, a stored count of 4 is written back as 5, and spNewsCount keeps
					// the old 4 so that spNewsCount+1 can be reported later.
					spNewsCount = PreferenceUtil.readInt(context, userId+"totalLXMessages");
					PreferenceUtil.write(context,userId+"totalLXMessages",
							spNewsCount+1 );
					skipIntent.putExtra("flag", "lx");
					skipIntent.putExtra("type", 11);
					broadcastIntent.putExtra("noticeType", noticeType);
					// Each category has a fixed notification id, so a new notice in the same
					// category replaces the previous notification instead of stacking.
					notificationId = 11;
					break;
				case Constant.SCHOOL_MESSAGE:
					spNewsCount = PreferenceUtil.readInt(context, userId+"totalSchoolMessages");
					PreferenceUtil.write(context,userId+"totalSchoolMessages", 
							spNewsCount+1 );
					skipIntent.putExtra("flag", "school");
					skipIntent.putExtra("type", 12);
					broadcastIntent.putExtra("noticeType", noticeType);
					notificationId = 12;
					break;
				case Constant.SAFE_TO_SCHOOL_MESSAGE:
					spNewsCount = PreferenceUtil.readInt(context, userId+"totalSafeTOSchoolMessages");
					PreferenceUtil.write(context,userId+"totalSafeTOSchoolMessages",
							spNewsCount+1 );
					skipIntent.putExtra("flag", "safeToSchool");
					skipIntent.putExtra("type", 13);
					broadcastIntent.putExtra("noticeType", noticeType);
					notificationId = 13;
					break;
				case Constant.CLASSROMM_CALL_MESSAGE:
					spNewsCount = PreferenceUtil.readInt(context, userId+"totalClassroomCallMessages");
					PreferenceUtil.write(context, userId+"totalClassroomCallMessages",
							spNewsCount+1 );
					skipIntent.putExtra("flag", "classroomCall");
					skipIntent.putExtra("type", 14);
					broadcastIntent.putExtra("noticeType", noticeType);
					notificationId = 14;
					break;
				case Constant.HOMEWORK_MESSAGE:
					spNewsCount = PreferenceUtil.readInt(context, userId+"totalHomeworkMessage");
					PreferenceUtil.write(context, userId+"totalHomeworkMessage", 
							spNewsCount+1 );
					// Homework opens a different screen, so its extras go on this new intent and
					// the earlier one is discarded.
					skipIntent = new Intent(context,HomeworkListParentActivity.class);
					skipIntent.putExtra("flag", "homework");
					skipIntent.putExtra("type", 15);
					broadcastIntent.putExtra("noticeType", noticeType);
					notificationId = 15;
					// Only the first source id is kept as homeworkId; an empty source list throws
					// at get(0).
					String homeworkId = mPushReceiverModel.getSourceIds().get(0);
					PreferenceUtil.write(context, "homeworkId", homeworkId);
					break;
				case Constant.CLASSROOM_MESSAGE:
					spNewsCount = PreferenceUtil.readInt(context, userId+"totalClassroomMessage");
					PreferenceUtil.write(context, userId+"totalClassroomMessage",
							spNewsCount+1 );
					skipIntent.putExtra("flag", "class");
					skipIntent.putExtra("type", 16);
					broadcastIntent.putExtra("noticeType", noticeType);
					notificationId = 16;
					break;
				case Constant.CLASS_DYNAMIC:
					String str = PreferenceUtil.readString(context, "class_dynamic_classid");
					// New class ids are appended to the stored list; when the stored string yields
					// null, the model's list is used on its own.
					List<String> classId = CommonUtils.stringToList(str);
					if(classId != null) {
						classId.addAll(mPushReceiverModel.getSourceIds());
					} else {
						classId = mPushReceiverModel.getSourceIds();
					}
					PreferenceUtil.write(context, "class_dynamic_classid", CommonUtils.listToString(classId));
					broadcastIntent.setAction("com.lx.edu.class_dynamic");
					context.sendBroadcast(broadcastIntent);
					
					// -1 means no notification, news broadcast, counter update or database write
					// follows.
					notificationId = -1;
					break;
				default:
					notificationId = -1;
					break;

				}
				if(notificationId != -1) {
					// Source ids are joined with commas and used both as the model's remark and as
					// the sourceIds extra, so the list [a, b] becomes "a,b".
					String mSourceUsers = setChildInfo(mPushReceiverModel.getSourceIds());
					mPushReceiverModel.setRemark(mSourceUsers);
					broadcastIntent.putExtra("sourceIds", mSourceUsers);
					// converid carries the notice type as text, which ties each category to one
					// conversation.
					broadcastIntent.putExtra("converid", noticeType+"");
					showNotification(context, mPushReceiverModel.getTitle(),
							mPushReceiverModel.getSummary(),
							mPushReceiverModel.getCreateTime(),skipIntent);
					
					broadcastIntent.setAction("com.lx.edu.news");
					broadcastIntent.putExtra("title", mPushReceiverModel.getTitle());
					broadcastIntent.putExtra("summary", mPushReceiverModel.getSummary());
					broadcastIntent.putExtra("createTime", mPushReceiverModel.getCreateTime());
					// spNewsCount still holds the category count read in the switch, because it is
					// overwritten only below, when the total counter is read.
					broadcastIntent.putExtra("newsCount", spNewsCount+1);
					
					context.sendBroadcast(broadcastIntent);
					
					spNewsCount = PreferenceUtil.readInt(context, userId+"totalNewMessages");
					PreferenceUtil.write(context,userId+"totalNewMessages",spNewsCount+1);

					// The model is saved after setRemark, so the stored record includes the joined
					// source ids.
					db.updateOrInsertPushInfo(mPushReceiverModel);
				}
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Relies on notificationId from onReceive, which serves as both the PendingIntent request code
	 * and the notification id, so FLAG_UPDATE_CURRENT refreshes the extras of that category's
	 * pending intent.
	 */
	private void showNotification(Context context,String title,String last_msg,Long createTime,Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentTitle(title)
				.setContentText(last_msg)
				.setContentIntent(pendingIntent)
				.setTicker(title)
				.setWhen(createTime)
				.setAutoCancel(true)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.app_icon);

		Notification notification = mBuilder.build();
		mNotificationManager.notify(notificationId, notification);
	}

	private String setChildInfo(List<String> list){
		String childName = "";
		for (int i = 0; i < list.size(); i++) {
			childName += list.get(i).toString()+",";
		}
		// The trailing comma is cut only when something was appended; an empty list returns the
		// empty string.
		if(!TextUtils.isEmpty(childName)) {
			childName = childName.substring(0,childName.length()-1);
		}
		return childName;

	}
	
}
