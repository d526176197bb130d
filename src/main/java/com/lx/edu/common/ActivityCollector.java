/*
 * Keeps one shared list for the whole process, created together with the class. Callers add an
 * activity and later remove that same instance; adding the same activity twice stores two entries,
 * and each remove call drops only one of them.
 */
package com.lx.edu.common;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 记录当前打开的界面
 */
public class ActivityCollector {

	private static ActivityCollector mInstance = new ActivityCollector();

	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityCollector getInstance() {
		return mInstance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
