// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

import java.io.File;

/** A voice message: the recorded file stays on this device; the relay carries only its length in seconds. */
public class VoiceMessageBody extends MessageBody {
	private final String localUrl;
	private final int length;

	public VoiceMessageBody(File voiceFile, int length) {
		this.localUrl = voiceFile.getAbsolutePath();
		this.length = length;
	}

	/** Seconds. */
	public int getLength() {
		return length;
	}

	@Override
	String relayText() {
		return String.valueOf(length);
	}

	@Override
	public String toString() {
		return "voice:\"" + new File(localUrl).getName() + "\"";
	}
}
