package com.lx.edu.common.contacts.serach;

import com.lx.edu.contacts.SelectableContact;

import java.util.Comparator;

/**
 * Orders contacts by sort letter. A "#" or "@" on the left is always placed before the right,
 * whatever the right holds.
 */
public class PinyinComparator implements Comparator<SelectableContact> {

	@Override
	public int compare(SelectableContact o1, SelectableContact o2) {
		// "@" and "#" entries on the left always sort first
		if (!"@".equals(o1.getSortLetters()) && !"#".equals(o1.getSortLetters())) {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		} else {
			return -1;
		}
	}

}
