/*
 * Robolectric tests for the splash, joke feed and joke activities, run against the server from
 * AppTestSupport. idleTo drives the main looper's clock so delays can be pinned to the
 * millisecond. offline makes every request fail for one step by setting http.proxyPort to 1, then
 * waits for the loading view to hide. pull marks the list as refreshing and calls the activity's
 * listener as a pull gesture would. rows reads joke ids back from the list adapter and checks each
 * row's text; waitRows and waitFor poll until the list or a view reaches the expected state.
 * Broadcasts and AdsMOGO SDK log lines are counted to check that the shortcut and the interstitial
 * each happen once.
 */
package com.prisato.smart.ui.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigData;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prisato.smart.AppTestSupport;
import com.prisato.smart.R;
import com.prisato.smart.TenGe;
import com.prisato.vo.JokeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndJokeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
	}

	/** Splash, home after 1 s, the shortcut broadcast and toast only on the first start, Back exits and opens no home; paused and resumed, it opens home once. */
	@Test
	public void welcomeOpensHomeAddsShortcutOnceAndBackExits() {
		long t = SystemClock.uptimeMillis();
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(app.getString(R.string.app_name), ((TextView) w.findViewById(R.id.tv_work)).getText().toString());
		// The shortcut broadcast is sent during setup, before the clock advances.
		assertEquals(1, shortcuts());
		// At 999 ms the toast has shown but home has not started; at 1000 ms it has. Together
		// these pin the delay to exactly 1 s.
		idleTo(t + 999);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.tip_create)));
		assertNull(shadowOf(w).getNextStartedActivity());
		idleTo(t + 1000);
		assertEquals(HomeActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertTrue(w.isFinishing());
		// A second launch sends no further shortcut broadcast, so the count stays 1.
		ActivityController<WelcomeActivity> again = Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(1, shortcuts());
		// onKeyDown consumes Back, and the activity finishes and kills the process instead of
		// going on to home.
		assertTrue(again.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(again.get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		again.pause().stop().destroy();
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Pausing and resuming before the delay must not schedule home twice: after 2 s exactly
		// one start is queued, so the second poll returns null.
		c.pause().resume();
		idleTo(SystemClock.uptimeMillis() + 2000);
		assertNotNull(shadowOf(c.get()).getNextStartedActivity());
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	/** The joke feed and its paging: a failed answer shows retry, which reloads group 1 in place of any rows; a failed pull ends and keeps the page number; pull up appends, pull down reloads group 1 in place; an empty page keeps the rows. */
	@Test
	public void homeLoadsPagesAndRetries() throws Exception {
		// Built with requests failing, the activity shows retry once loading hides.
		final HomeActivity a = offline(() -> Robolectric.buildActivity(HomeActivity.class).setup().get());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_retry).getVisibility());
		final PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.favoritelist);
		offline(() -> pull(a, false));
		assertFalse(p.isRefreshing());
		a.findViewById(R.id.iv_retry).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.iv_retry).getVisibility());
		// Retry loads group 1, which holds jokes 1 to 3.
		waitRows(p.getRefreshableView(), 1, 2, 3);
		// A failed pull up ends refreshing but keeps the page number. The next successful pull up
		// therefore still appends jokes 4 and 5.
		offline(() -> pull(a, true));
		assertFalse(p.isRefreshing());
		pull(a, true);
		waitRows(p.getRefreshableView(), 1, 2, 3, 4, 5);
		// Pull down replaces the rows with group 1 again, so the next pull up starts from group 2
		// again.
		pull(a, false);
		waitRows(p.getRefreshableView(), 1, 2, 3);
		pull(a, true);
		waitRows(p.getRefreshableView(), 1, 2, 3, 4, 5);
		pull(a, true);
		waitRows(p.getRefreshableView(), 1, 2, 3, 4, 5, 6, 7, 8, 9);
		// This page is empty: refreshing stops and the list stays visible with its nine rows.
		pull(a, true);
		waitFor(a, R.id.loading, View.GONE);
		assertFalse(p.isRefreshing());
		assertEquals(View.VISIBLE, p.getVisibility());
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), rows(p.getRefreshableView()));
		// After a failed pull up, retry reloads group 1 in place of the nine rows.
		offline(() -> pull(a, true));
		a.findViewById(R.id.iv_retry).performClick();
		waitRows(p.getRefreshableView(), 1, 2, 3);
	}

	/** What a pull does: the list shows that it is refreshing, then the listener loads. */
	private static HomeActivity pull(HomeActivity a, boolean up) {
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.favoritelist);
		// Marks the list as refreshing first, as a real pull does, so the test can check that each
		// answer ends the refresh.
		p.setRefreshing(false);
		if (up) {
			a.refreshListener.onPullUpToRefresh(p);
		} else {
			a.refreshListener.onPullDownToRefresh(p);
		}
		return a;
	}

	/** Runs step with every request failing, and waits for its answer. */
	private static HomeActivity offline(Callable<HomeActivity> step) throws Exception {
		// The old port is saved and put back in finally; with port 1, every connection fails.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			HomeActivity a = step.call();
			// Waiting inside the try keeps port 1 in force until the failed answer has arrived.
			waitFor(a, R.id.loading, View.GONE);
			return a;
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** The interstitial is shown once, 300 ms after the first resume; the ad config is refreshed into the center. */
	@Test
	public void homeShowsInterstitialOnceAndRefreshesAdConfig() {
		// The interstitial singleton and the static config map persist across tests, so both are
		// reset first.
		AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
		AdsMogoConfigCenter.a.clear();
		long t = SystemClock.uptimeMillis();
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		// The key is the app id, 128 in the ad-type place, and "CN", concatenated; the stored data
		// must carry this app's package name.
		AdsMogoConfigData d = AdsMogoConfigCenter.a.get(TenGe.mogoID + 128 + "CN");
		assertEquals(app.getPackageName(), d.packageName);
		// The same object must be the newest entry in the default interstitial's config list.
		assertSame(d, AdsMogoInterstitialManager.shareInstance().defaultInterstitial().getAdsMogoConfigCenter().adsMogoConfigDataList.a(true));
		// No show at 299 ms and one show at 300 ms pin the delay; the later pause and resume adds
		// no further show within the next second.
		idleTo(t + 299);
		assertEquals(0, adShows());
		idleTo(t + 300);
		assertEquals(1, adShows());
		c.pause().resume();
		idleTo(t + 1300);
		assertEquals(1, adShows());
	}

	/** The title and jokes of the extra's group; a group the server lacks shows retry, which asks again. */
	@Test
	public void jokeShowsItsGroupOrRetry() throws Exception {
		JokeActivity a = joke(2);
		assertEquals("第2集", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// Group 2 holds jokes 4 and 5.
		waitRows(((PullToRefreshListView) a.findViewById(R.id.favoritelist)).getRefreshableView(), 4, 5);
		a = joke(9);
		assertEquals("第9集", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		waitFor(a, R.id.iv_retry, View.VISIBLE);
		a.findViewById(R.id.iv_retry).performClick();
		// Retry shows loading at once, and the server's failed answer brings retry back.
		assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
		waitFor(a, R.id.iv_retry, View.VISIBLE);
	}

	/** Starts JokeActivity as another app would, which it can only do while the activity is exported. */
	private static JokeActivity joke(int group) throws Exception {
		// The assertion fails unless the manifest exports JokeActivity.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), JokeActivity.class), 0).exported);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeActivity.class).putExtra("groupId", group);
		return Robolectric.buildActivity(JokeActivity.class, intent).setup().get();
	}

	private int shortcuts() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Counts launcher shortcut installs among all broadcasts the app sent, so a second
			// send would show as 2.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	private static int adShows() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsMOGO SDK")) {
			// Each SDK log message starting with interstitialShow counts as one show.
			n += item.msg.startsWith("interstitialShow") ? 1 : 0;
		}
		return n;
	}

	/** The joke ids of the list's rows, checking each row shows its joke's content. */
	private static List<Integer> rows(ListView list) {
		List<Integer> ids = new ArrayList<Integer>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter yields an empty list, and items that are not JokeData are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof JokeData) {
				JokeData joke = (JokeData) adapter.getItem(i);
				// Builds a fresh row with no convertView, so the text reflects the item at i.
				View row = adapter.getView(i, null, list);
				assertEquals(joke.content, ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
				ids.add(joke.id);
			}
		}
		return ids;
	}

	private static void waitRows(final ListView list, Integer... ids) throws Exception {
		final List<Integer> expected = Arrays.asList(ids);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list).equals(expected);
			}
		});
	}

	private static void waitFor(final android.app.Activity a, final int id, final int visibility) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.findViewById(id).getVisibility() == visibility;
			}
		});
	}

	private static void idleTo(long t) {
		// Advances the main looper's clock by the gap up to t, running the tasks that fall due by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t - SystemClock.uptimeMillis()));
	}
}
