// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Calls the method (ExpandableListView, View, int, int, long) when a child of the
 * ExpandableListView with one of these ids is clicked; a boolean result is returned to the
 * list. Bound by ViewUtils.inject.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnChildClick {

	int[] value();
}
