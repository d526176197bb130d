// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.easemob.easeui.domain.EaseEmojicon;

/**
 * The input row, built in code: a 语音/键盘 switch, the text box (or, in voice mode, a 按住 说话 button) and
 * 发送. 发送 hands the box's text to the listener and empties the box; an empty box sends nothing.
 */
public class EaseChatInputMenu extends LinearLayout {
	public interface ChatInputMenuListener {
		void onSendMessage(String content);

		void onBigExpressionClicked(EaseEmojicon emojicon);

		/** Touches of the 按住 说话 button; true when handled. */
		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
	}

	private final Button voiceSwitch;
	private final EditText editText;
	private final Button speakButton;
	private final Button sendButton;
	private ChatInputMenuListener listener;

	public EaseChatInputMenu(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(0xfa, 0xfa, 0xfa));

		voiceSwitch = new Button(context);
		voiceSwitch.setText("语音");
		addView(voiceSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		editText = new EditText(context);
		editText.setHint("输入消息");
		editText.setMaxLines(4);
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		speakButton = new Button(context);
		speakButton.setText("按住 说话");
		speakButton.setVisibility(GONE);
		addView(speakButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		sendButton = new Button(context);
		sendButton.setText("发送");
		addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		voiceSwitch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean toVoice = speakButton.getVisibility() != VISIBLE;
				speakButton.setVisibility(toVoice ? VISIBLE : GONE);
				editText.setVisibility(toVoice ? GONE : VISIBLE);
				sendButton.setVisibility(toVoice ? GONE : VISIBLE);
				voiceSwitch.setText(toVoice ? "键盘" : "语音");
			}
		});
		sendButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String content = editText.getText().toString();
				if (content.trim().length() == 0) return;
				editText.setText("");
				if (listener != null) listener.onSendMessage(content);
			}
		});
		speakButton.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return listener != null && listener.onPressToSpeakBtnTouch(v, event);
			}
		});
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}
}
