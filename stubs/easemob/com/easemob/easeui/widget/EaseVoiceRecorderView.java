// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Records a voice message while the 按住 说话 button is held (MediaRecorder, AMR, into the app's files
 * dir) and shows a hint over the message list meanwhile. Sliding up out of the button and letting go
 * cancels; a recording under one second is dropped.
 */
public class EaseVoiceRecorderView extends FrameLayout {
	public interface EaseVoiceRecorderCallback {
		void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
	}

	private final TextView hint;
	private MediaRecorder recorder;
	private File file;
	private long startTime;

	public EaseVoiceRecorderView(Context context) {
		super(context);
		hint = new TextView(context);
		hint.setTextColor(Color.WHITE);
		hint.setBackgroundColor(Color.argb(0xaa, 0, 0, 0));
		hint.setGravity(Gravity.CENTER);
		int p = (int) (16 * getResources().getDisplayMetrics().density);
		hint.setPadding(p, p, p, p);
		addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setVisibility(INVISIBLE);
	}

	public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setPressed(true);
			start();
			return true;
		case MotionEvent.ACTION_MOVE:
			hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
			return true;
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			if (event.getY() < 0) {
				discard();
				return true;
			}
			int length = stop();
			if (length > 0) {
				if (callback != null) callback.onVoiceRecordComplete(file.getAbsolutePath(), length);
			} else if (length == 0) {
				Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			v.setPressed(false);
			discard();
			return false;
		}
	}

	private void start() {
		discard();
		hint.setText("手指上滑，取消发送");
		setVisibility(VISIBLE);
		File dir = new File(getContext().getFilesDir(), "voice");
		dir.mkdirs();
		file = new File(dir, "voice" + System.currentTimeMillis() + ".amr");
		startTime = System.currentTimeMillis();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e("EaseVoiceRecorderView", "cannot record", e);
			release();
		}
	}

	/** Seconds recorded; 0 when too short; -1 when nothing was recording. */
	private int stop() {
		setVisibility(INVISIBLE);
		if (recorder == null) return -1;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			Log.e("EaseVoiceRecorderView", "stop failed", e);
		}
		release();
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (seconds < 1 && file != null) file.delete();
		return seconds;
	}

	private void discard() {
		setVisibility(INVISIBLE);
		if (recorder == null) return;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// nothing recorded yet
		}
		release();
		if (file != null) file.delete();
	}

	private void release() {
		if (recorder != null) recorder.release();
		recorder = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		discard();
		super.onDetachedFromWindow();
	}
}
