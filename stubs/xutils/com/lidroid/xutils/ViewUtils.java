// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Annotation-driven view binding. For the handler's class and its superclasses (up to the
 * first android or java class): each {@link ViewInject} field is set to findViewById(id), and each
 * method annotated with an event annotation becomes the listener of the views with the given
 * ids, called with the listener's arguments. Ids that are not found are skipped; a view of the
 * wrong type for a field or listener is logged and skipped.
 */
public final class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	private interface ViewFinder {
		View findViewById(int id);
	}

	/** Binds the activity's own fields and methods to the views of its content. */
	public static void inject(final Activity activity) {
		inject(activity, new ViewFinder() {
			@Override
			public View findViewById(int id) {
				return activity.findViewById(id);
			}
		});
	}

	/** Binds the fields and methods of handler (e.g. a view holder) to the views under view. */
	public static void inject(Object handler, final View view) {
		inject(handler, new ViewFinder() {
			@Override
			public View findViewById(int id) {
				return view.findViewById(id);
			}
		});
	}

	private static void inject(Object handler, ViewFinder finder) {
		for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject == null) {
					continue;
				}
				View view = finder.findViewById(viewInject.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(handler, view);
				} catch (IllegalAccessException | IllegalArgumentException e) {
					Log.e(TAG, "Cannot inject " + c.getName() + "." + field.getName(), e);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				bindEvents(handler, method, finder);
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
				|| name.startsWith("javax.");
	}

	private static void bindEvents(final Object handler, final Method method, ViewFinder finder) {
		OnClick onClick = method.getAnnotation(OnClick.class);
		if (onClick != null) {
			for (int id : onClick.value()) {
				View view = finder.findViewById(id);
				if (view != null) {
					method.setAccessible(true);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(handler, method, v);
						}
					});
				}
			}
		}
		OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
		if (onItemClick != null) {
			for (int id : onItemClick.value()) {
				View view = finder.findViewById(id);
				if (view instanceof AdapterView) {
					method.setAccessible(true);
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
							invoke(handler, method, parent, v, position, rowId);
						}
					});
				} else if (view != null) {
					wrongType(method, view, "AdapterView");
				}
			}
		}
		OnChildClick onChildClick = method.getAnnotation(OnChildClick.class);
		if (onChildClick != null) {
			for (int id : onChildClick.value()) {
				View view = finder.findViewById(id);
				if (view instanceof ExpandableListView) {
					method.setAccessible(true);
					((ExpandableListView) view).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
								int childPosition, long rowId) {
							Object handled = invoke(handler, method, parent, v, groupPosition, childPosition, rowId);
							return Boolean.TRUE.equals(handled);
						}
					});
				} else if (view != null) {
					wrongType(method, view, "ExpandableListView");
				}
			}
		}
		OnCompoundButtonCheckedChange onChecked = method.getAnnotation(OnCompoundButtonCheckedChange.class);
		if (onChecked != null) {
			for (int id : onChecked.value()) {
				View view = finder.findViewById(id);
				if (view instanceof CompoundButton) {
					method.setAccessible(true);
					((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							invoke(handler, method, buttonView, isChecked);
						}
					});
				} else if (view != null) {
					wrongType(method, view, "CompoundButton");
				}
			}
		}
	}

	private static void wrongType(Method method, View view, String expected) {
		Log.e(TAG, "Cannot bind " + method.getDeclaringClass().getName() + "." + method.getName() + ": "
				+ view.getClass().getName() + " is not a " + expected);
	}

	/** Calls the handler method; an exception it throws is rethrown unchanged. */
	private static Object invoke(Object handler, Method method, Object... args) {
		try {
			return method.invoke(handler, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
