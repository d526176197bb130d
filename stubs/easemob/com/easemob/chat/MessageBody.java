// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

/** A message body; toString() is "<kind>:\"<content>\"" as in the SDK (callers cut the first 4 characters). */
public abstract class MessageBody {
	/** The text that travels in the relay's body field. */
	abstract String relayText();
}
