// Stand-in for EaseUI (the Easemob UI kit for SDK 2.x), which no registry serves; chat goes through the relay in the stand-in school server (stubs/server).
package com.easemob.easeui.ui;

import android.support.v4.app.Fragment;

import com.easemob.chat.EMConversation;

/** The tree only uses the listener type; the app lists conversations itself (fragment.MessageFragment). */
public class EaseConversationListFragment extends Fragment {
	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversation conversation);
	}
}
