/*
 * Describes one contact group: its id, name, description, member count, creation and update times,
 * and member list. The getters and setters store and return each value as given. Nothing keeps the
 * member count in step with the size of the members list.
 */
package com.lx.edu.bean;

import com.lx.edu.contacts.SelectableContact;

import java.util.List;

public class ContactGroupInfoData {
	private String groupid;
	private String groupName;// 群组名称
	private String description;// 群组简介
	private int affiliationsCount;// 群组成员
	private ContactGroupInfoCreateAt createAt;
	/**
	 * Uses the same type as createAt to hold the update time.
	 */
	private ContactGroupInfoCreateAt updateAt;
	private List<SelectableContact> members;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAffiliationsCount() {
		return affiliationsCount;
	}

	public void setAffiliationsCount(int affiliationsCount) {
		this.affiliationsCount = affiliationsCount;
	}

	public ContactGroupInfoCreateAt getCreateAt() {
		return createAt;
	}

	public void setCreateAt(ContactGroupInfoCreateAt createAt) {
		this.createAt = createAt;
	}

	/**
	 * Prints only createAt and groupName and leaves out every other field. A null value prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return "[ContactGroupInfoCreateAt="+ createAt+",groupName="+groupName+"]";
	}

    public ContactGroupInfoCreateAt getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(ContactGroupInfoCreateAt updateAt) {
        this.updateAt = updateAt;
    }

	public List<SelectableContact> getMembers() {
		return members;
	}

	public void setMembers(List<SelectableContact> members) {
		this.members = members;
	}
}
