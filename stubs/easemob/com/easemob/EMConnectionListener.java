// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob;

/** onDisconnected codes: -1014 the account logged in elsewhere; -1003 the relay lost the session; -1001 no network. */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
