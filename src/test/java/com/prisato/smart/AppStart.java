package com.prisato.smart;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: the host's part only. Starts the server replacement behind the
 * http proxy, lets Robolectric start each launcher entry in the manifest's order, runs the main
 * looper past the splash and until every request has been answered, and prints what the screen
 * it lands on shows (a pager's current page only).
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		for (Intent entry : AppTestSupport.launcherEntries()) {
			Activity activity = start(entry);
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));
			Intent next;
			while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
				activity = start(next);
			}
			AppTestSupport.settle();
			System.out.println("== " + entry.getComponent().getClassName() + " -> " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
					print(child);
				}
			}
		}
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object row = list.getAdapter().getView(i, null, list);
				print((View) row);
			}
		}
	}
}
