// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob;

/** Receives new messages; called on the chat polling thread. */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
