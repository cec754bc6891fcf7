package com.prisato.smart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		final List<String> manifestOrder = new ArrayList<String>();
		for (ActivityInfo declared : pm.getPackageInfo(launch.getPackage(), PackageManager.GET_ACTIVITIES).activities) {
			manifestOrder.add(declared.name);
		}
		List<ResolveInfo> entries = pm.queryIntentActivities(launch, 0);
		entries.sort(Comparator.comparing((ResolveInfo e) -> manifestOrder.indexOf(e.activityInfo.name)));
		for (ResolveInfo info : entries) {
			Intent entry = new Intent(launch).setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name)
					.asSubclass(Activity.class), entry).setup().get();
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));
			Intent next;
			while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			AppTestSupport.settle();
			System.out.println("== " + info.activityInfo.name + " -> " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
		}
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
