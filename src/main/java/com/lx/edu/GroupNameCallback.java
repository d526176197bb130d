/*
 * Fills a TextView with a group's name from a Group lookup: the server's name when present,
 * otherwise the fallback name given to the constructor, which is also used on failure.
 */
package com.lx.edu;

import android.widget.TextView;

import com.lx.edu.bean.Group;
import com.lx.edu.common.StringUtil;
import com.lx.edu.http.ResponseCallback;

/**
 * AppContext.loadGroupName：把群资料里的群名写进 TextView，取不到时写给定的群名。
 * TextView 的 tag 若已是另一个群的 id(列表行被复用)，不改它。
 */
public class GroupNameCallback extends ResponseCallback<Group> {

	private final TextView textView;

	private final String groupName;

	private final String groupId;

	public GroupNameCallback(TextView textView, String groupName, String groupId) {
		this.textView = textView;
		this.groupName = groupName;
		this.groupId = groupId;
	}

	@Override
	public void onSuccess(Group group) {
		show(group == null || StringUtil.isEmpty(group.getName()) ? groupName : group.getName());
	}

	@Override
	public void onFailure(int code, String message) {
		show(groupName);
	}

	private void show(String name) {
		Object tag = textView.getTag();
		// A null tag means the view isn't tracked; any other tag must equal groupId, so a late
		// result for an old row can't overwrite a recycled view.
		if (tag == null || tag.equals(groupId)) {
			textView.setText(name);
		}
	}
}
