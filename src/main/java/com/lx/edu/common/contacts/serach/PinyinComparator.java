package com.lx.edu.common.contacts.serach;

import com.lx.edu.contacts.SelectableContact;

import java.util.Comparator;

/**
 * Orders contacts by sort letter. A "#" or "@" on the left is placed before any right that is
 * neither "#" nor "@"; two such entries are compared by their letters.
 */
public class PinyinComparator implements Comparator<SelectableContact> {

	@Override
	public int compare(SelectableContact o1, SelectableContact o2) {
		// "@" and "#" entries on the left sort before other entries
		if ((!"@".equals(o1.getSortLetters()) && !"#".equals(o1.getSortLetters()))
				|| "@".equals(o2.getSortLetters()) || "#".equals(o2.getSortLetters())) {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		} else {
			return -1;
		}
	}

}
