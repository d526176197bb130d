/*
 * Groups students under a title so that a flat list can show the title as its first row.
 */
package com.lx.edu.bean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackData {
    private String title = null;
    private List<StudentListInfo> mList = null;

    public FeedbackData(String title) {
        this.title = title;
        mList = new ArrayList<StudentListInfo>();
    }

    /**
     * Appends in order and keeps earlier items. A null list throws NullPointerException.
     */
    public void addItem(List<StudentListInfo> data) {
        for (StudentListInfo studentListInfo : data) {
            mList.add(studentListInfo);
        }
    }

    /** Position 0 is the title, the rest map to the list items. */
    public Object getItem(int position) {
        return position == 0 ? title : mList.get(position - 1);
    }

    /**
     * With 3 students added this returns 4. An empty section returns 1.
     */
    public int size() {
        return mList.size() + 1;
    }
}
