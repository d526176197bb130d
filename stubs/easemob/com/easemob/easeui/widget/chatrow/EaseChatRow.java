// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;

/** A row of the message list that an EaseCustomChatRowProvider makes; it shows its message itself. */
public abstract class EaseChatRow extends LinearLayout {
	protected EMMessage message;
	protected int position;
	protected BaseAdapter adapter;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.message = message;
		this.position = position;
		this.adapter = adapter;
	}
}
