// Stand-in for the Easemob chat SDK 2.x, which no registry serves: a small client of the chat relay in the stand-in school server (stubs/server).
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Group listeners. Groups themselves live on the school server (gchat/*); there is no local group store. */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Nothing to load: the stand-in keeps no local group store. */
	public void loadAllGroups() {
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}
}
