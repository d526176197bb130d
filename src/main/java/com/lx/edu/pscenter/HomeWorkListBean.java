/*
 * Turns a flat list of HomeworkInfo records into rows for a sectioned list, where each row is
 * either a date header or an item. getData walks the records in order and collects them under a
 * key HomeworkInfo that carries only their date string, keeping the groups in a LinkedHashMap. It
 * then flattens each group into one header row followed by that group's item rows. getData leaves
 * the position fields at 0.
 */
package com.lx.edu.pscenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeWorkListBean {

	/**
	 * getData tags date header rows SECTION and record rows ITEM.
	 */
	public static final int ITEM = 0;
	public static final int SECTION = 1;
	public final int type;

	public final HomeworkInfo messages;
	public int sectionPosition;
	public int listPosition;

	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public HomeworkInfo getMessages() {
		return messages;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public int getType() {
		return type;
	}

	public HomeWorkListBean(int type, HomeworkInfo messages) {
		super();
		this.type = type;
		this.messages = messages;
	}

	public HomeWorkListBean(int type, HomeworkInfo messages, int sectionPosition, int listPosition) {
		super();
		this.type = type;
		this.messages = messages;
		this.sectionPosition = sectionPosition;
		this.listPosition = listPosition;
	}

	@Override
	public String toString() {
		// A header row wraps a key whose only field set by getData is the date, so for headers
		// this yields the group's date string.
		return messages.getDateStr();
	}

	/**
	 * 获取数据：按日期分组，每组前插入一个分组项
	 */
	public static ArrayList<HomeWorkListBean> getData(List<HomeworkInfo> details) {
		ArrayList<HomeWorkListBean> list = new ArrayList<HomeWorkListBean>();

		Map<HomeworkInfo, List<HomeworkInfo>> map = new LinkedHashMap<HomeworkInfo, List<HomeworkInfo>>();

		HomeworkInfo detail = new HomeworkInfo();
		for (int i = 0; i < details.size(); i++) {
			String key = details.get(i).getDateStr();
			// The fresh key's date is unset on the first pass, so it is kept. After that, a new
			// key is made only when the date differs from the previous record's. For example,
			// records with dates A, A, B share one key for both A records, giving header A, two
			// items, header B, one item.
			if ((detail.getDateStr() == null) || ("".equals(detail.getDateStr()))) {

			} else {
				if (key.equals(detail.getDateStr().toString())) {

				} else {
					detail = new HomeworkInfo();
				}
			}
			detail.setDateStr(key);

			// The lookup goes through HomeworkInfo's equals and hashCode. Whether a date that
			// reappears after a different date joins its earlier group therefore depends on that
			// class.
			List<HomeworkInfo> warnDetails = map.get(detail);

			if (warnDetails == null) {
				warnDetails = new ArrayList<HomeworkInfo>();
			}
			String time = details.get(i).getDateStr();
			details.get(i).setDateStr(time);
			warnDetails.add(details.get(i));
			map.put(detail, warnDetails);
		}

		Iterator<Map.Entry<HomeworkInfo, List<HomeworkInfo>>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<HomeworkInfo, List<HomeworkInfo>> entry = iterator.next();
			HomeworkInfo key = entry.getKey();
			list.add(new HomeWorkListBean(SECTION, key));
			List<HomeworkInfo> li = entry.getValue();
			for (HomeworkInfo warnDetail : li) {
				list.add(new HomeWorkListBean(ITEM, warnDetail));
			}
		}

		return list;
	}
}
