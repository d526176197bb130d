package com.lx.edu;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.edu.common.WelcomActivity;

/**
 * The start command (see README): the stand-in server and the app from its launcher under Robolectric,
 * following the screens that the start opens, and printing the text that each one shows.
 */
public class Launch extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		while (screen != null) {
			final Activity current = screen;
			System.out.println("== " + current.getClass().getSimpleName() + ":");
			print(current.getWindow().getDecorView());
			final Intent[] next = new Intent[1];
			try {
				waitFor(() -> (next[0] = nextStarted(current)) != null);
			} catch (AssertionError e) {
				break;
			}
			Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next[0]).setup().get();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
