/*
 * Robolectric tests for HomePageActivity, run against the server that AppTestSupport starts before
 * each test. They cover the bottom tabs, the content pagers inside each tab, the retry views, Back
 * handling, and taps on ads and images. Helpers find the outer TabViewPager, each tab's fragment
 * by its pager tag, that fragment's content pager and retry view, and child fragments by class and
 * content_id argument. clickTab and back send input, then idle the main looper 50 ms so posted
 * work has run before the test asserts. setUp resets the static ToastUtil.LAST_EXIT_INTENT_TIME so
 * each test starts with no exit window open, and settle runs after every test.
 */
package com.prisato.smart;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisato.network.URLContainer;
import com.prisato.smart.ui.activity.AboutUsActivity;
import com.prisato.smart.ui.activity.FavoriteActivity;
import com.prisato.smart.ui.activity.FeedbackActivity;
import com.prisato.smart.ui.activity.FontSettingActivity;
import com.prisato.smart.ui.activity.HomePageActivity;
import com.prisato.smart.ui.activity.ImageActivity;
import com.prisato.smart.ui.fragment.AdFragment;
import com.prisato.smart.ui.fragment.CriticFragment;
import com.prisato.smart.ui.fragment.NovelFragment;
import com.prisato.utils.ToastUtil;
import com.prisato.widget.TabViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		// The field is static and so survives from one test to the next. Zero puts the first Back
		// on tab 0 outside any exit window, so that press only shows the toast, as
		// backReturnsToFirstTabThenExitsWithin3s expects.
		ToastUtil.LAST_EXIT_INTENT_TIME = 0;
	}

	/** Lets the app's requests and image loads finish inside the test, so none calls back into the next. */
	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	/** HomePageActivity is started through its own launcher entry, as the launcher starts it. */
	private HomePageActivity start() throws Exception {
		// Picks the launcher entry whose component is HomePageActivity, so the activity receives
		// the intent the launcher would send. With no match the test fails with an AssertionError
		// rather than getting null.
		for (Intent entry : AppTestSupport.launcherEntries()) {
			if (entry.getComponent().getClassName().equals(HomePageActivity.class.getName())) {
				// setup() drives create, start and resume; the activity is kept in home for the
				// other helpers.
				return home = Robolectric.buildActivity(HomePageActivity.class, entry).setup().get();
			}
		}
		throw new AssertionError("HomePageActivity has no launcher entry");
	}

	private TabViewPager homePager() {
		return (TabViewPager) home.findViewById(R.id.home_viewpager);
	}

	private Fragment tab(int i) {
		// A FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds tab i's fragment. It returns null until that fragment has been created.
		return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":" + i);
	}

	private ViewPager contentPager(int i) {
		return (ViewPager) tab(i).getView().findViewById(R.id.content_viewpager);
	}

	private View retry(int i) {
		return tab(i).getView().findViewById(R.id.iv_retry);
	}

	private ViewPager loadedContent(final int i) throws Exception {
		// The checks run in this order so that contentPager never dereferences a missing fragment
		// or view. The adapter part stays false after a failed load, as the retry test shows.
		AppTestSupport.waitFor(() -> tab(i) != null && tab(i).getView() != null && contentPager(i).getAdapter() != null);
		return contentPager(i);
	}

	private <T extends Fragment> T page(int i, Class<T> type, int id) {
		for (Fragment f : tab(i).getChildFragmentManager().getFragments()) {
			// A negative id accepts any instance of type, which is how the ad page is found with
			// -1. Otherwise the content_id argument must equal id. The first match wins, and the
			// method returns null when nothing matches.
			if (type.isInstance(f) && (id < 0 || f.getArguments().getInt("content_id") == id)) {
				return type.cast(f);
			}
		}
		return null;
	}

	private void clickTab(int i) throws Exception {
		// Calls the bottom tab's click handler directly, then idles 50 ms so the page switch and
		// posted UI updates have run.
		home.mBottomTab.onTabClick(i);
		AppTestSupport.idleFor(50);
	}

	private void back() throws Exception {
		// Only ACTION_DOWN is sent; no ACTION_UP follows.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppTestSupport.idleFor(50);
	}

	private static int res(View v) {
		// Reads, through the Robolectric shadow, the resource id the drawable was created from, so
		// icons can be compared with drawable ids.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** Tabs switch page, title, focus icon and line; the pager ignores swipes. */
	@Test
	public void tabsSwitchPageTitleAndIcons() throws Exception {
		start();
		View icon = home.findViewById(R.id.iv_icon);
		TextView title = (TextView) home.findViewById(R.id.tv_page_title);
		int[] imgs = { R.id.criticimg, R.id.novelimg, R.id.diagramimg, R.id.settingimg };
		int[] lines = { R.id.critic_line, R.id.novel_line, R.id.diagram_line, R.id.setting_line };
		int[] focus = { R.drawable.home_critic_focus, R.drawable.home_novel_focus, R.drawable.home_diagram_focus, R.drawable.home_personal_focus };
		int[] plain = { R.drawable.home_critic, R.drawable.home_novel, R.drawable.home_diagram, R.drawable.home_personal };
		String[] titles = { null, "文章", "美图", "个人中心" };
		// Clicking the novel tab view first shows that the views themselves switch pages. The loop
		// then visits 2, 3, 0, 1, so every tab is reached from a different one.
		home.findViewById(R.id.novel).performClick();
		AppTestSupport.waitFor(() -> homePager().getCurrentItem() == 1);
		for (int t : new int[] { 2, 3, 0, 1 }) {
			clickTab(t);
			assertEquals(t, homePager().getCurrentItem());
			// Tab 0 shows the icon instead of a title, which is why titles[0] is null and the text
			// is checked only on the other tabs.
			assertEquals(t == 0, icon.getVisibility() == View.VISIBLE);
			assertEquals(t != 0, title.getVisibility() == View.VISIBLE);
			if (t != 0) {
				assertEquals(titles[t], title.getText().toString());
			}
			for (int j = 0; j < 4; j++) {
				// Only the selected tab shows its focus drawable and its line. For example, with t
				// = 2 the diagram image uses home_diagram_focus and diagram_line is the only
				// visible line.
				assertEquals((j == t ? focus : plain)[j], res(home.findViewById(imgs[j])));
				assertEquals(j == t, home.findViewById(lines[j]).getVisibility() == View.VISIBLE);
			}
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// A down event is neither consumed nor intercepted, so the outer pager can never begin a
		// swipe.
		assertFalse(homePager().onTouchEvent(down));
		assertFalse(homePager().onInterceptTouchEvent(down));
	}

	/** Each personal-centre row opens its screen. */
	@Test
	public void personalCentreRowsOpenTheirScreens() throws Exception {
		start();
		clickTab(3);
		View centre = tab(3).getView();
		int[] rows = { R.id.favorite, R.id.fontsetting, R.id.feedback, R.id.aboutus };
		Class<?>[] screens = { FavoriteActivity.class, FontSettingActivity.class, FeedbackActivity.class, AboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			centre.findViewById(rows[i]).performClick();
			// getNextStartedActivity pops the queue, so each row's started activity is checked on
			// its own, in click order.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Each content tab fills its pager (list + ad page, at 1); tapping the current tab reloads it. */
	@Test
	public void contentListFillsPagerAndCurrentTabReloads() throws Exception {
		start();
		ViewPager pager = loadedContent(0);
		// Four pages, with the pager opened at position 1, where the CriticFragment with
		// content_id 1 is then awaited.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		AppTestSupport.waitFor(() -> page(0, CriticFragment.class, 1) != null);
		// The old adapter is kept so the reload can be detected by identity: tapping the already
		// current tab 0 must install a new adapter.
		Object old = pager.getAdapter();
		clickTab(0);
		assertEquals(0, homePager().getCurrentItem());
		AppTestSupport.waitFor(() -> contentPager(0).getAdapter() != old);
		clickTab(1);
		assertEquals(1, loadedContent(1).getCurrentItem());
		AppTestSupport.waitFor(() -> page(1, NovelFragment.class, 1) != null);
		// The first tab's list URL must end with the critic list path.
		assertTrue(URLContainer.getList(0).endsWith("/Critic/GetCriticList"));
	}

	/** A failed request, status -1 and a missing result each show retry; retry reloads. */
	@Test
	public void listFailureStatusAndMissingResultShowRetry() throws Exception {
		// TENGE_DOMAIN is static; the finally block restores it so later tests still reach the
		// server if an assertion fails here.
		String domain = URLContainer.TENGE_DOMAIN;
		try {
			// An unknown path makes the list request fail, so tab 0 shows retry.
			URLContainer.TENGE_DOMAIN = domain + "/none";
			start();
			AppTestSupport.waitFor(() -> tab(0) != null && tab(0).getView() != null && retry(0).getVisibility() == View.VISIBLE);
			// Each suffix points the list request at a different server answer, covering the
			// status -1 and missing-result cases. After each one, retry reappears and the content
			// pager still has no adapter.
			for (String bad : new String[] { "/Ad/GetAdContent?id=9&x=", "/Ad/GetAdContent?id=0&x=" }) {
				URLContainer.TENGE_DOMAIN = domain + bad;
				retry(0).performClick();
				// Retry hides at the click, before any answer arrives.
				assertEquals(View.GONE, retry(0).getVisibility());
				AppTestSupport.waitFor(() -> retry(0).getVisibility() == View.VISIBLE);
				assertNull(contentPager(0).getAdapter());
			}
			URLContainer.TENGE_DOMAIN = domain;
			retry(0).performClick();
			// With the real domain back, retry loads the normal four-page content.
			assertEquals(4, loadedContent(0).getAdapter().getCount());
			assertEquals(View.GONE, retry(0).getVisibility());
		} finally {
			URLContainer.TENGE_DOMAIN = domain;
		}
	}

	/** Back on another tab returns to the first; on the first, two presses within 3 s exit. */
	@Test
	public void backReturnsToFirstTabThenExitsWithin3s() throws Exception {
		// Killed-process records are global to ShadowProcess, so they are cleared before wasKilled
		// is checked.
		ShadowProcess.clearKilledProcesses();
		start();
		clickTab(2);
		back();
		assertEquals(0, homePager().getCurrentItem());
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_icon).getVisibility());
		assertFalse(home.isFinishing());
		// The first Back on tab 0 only shows the press-again toast.
		back();
		assertFalse(home.isFinishing());
		assertTrue(ShadowToast.showedToast(home.getString(R.string.press_again_to_exit)));
		// Moving the recorded time 3100 ms into the past puts the next press outside the 3 s
		// window, so it counts as a new first press: no finish and no kill. The fourth press then
		// falls within the window and finishes the activity, kills the process and sets the close
		// transition.
		ToastUtil.LAST_EXIT_INTENT_TIME = System.currentTimeMillis() - 3100;
		back();
		assertFalse(home.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		back();
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(R.anim.activity_close_enter, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
	}

	/** The ad page shows its image; a tap opens urlforgoto in a browser. */
	@Test
	public void adPageShowsImageAndOpensBrowser() throws Exception {
		start();
		loadedContent(0);
		AppTestSupport.waitFor(() -> page(0, AdFragment.class, -1) != null);
		final ImageView ad = (ImageView) page(0, AdFragment.class, -1).getView().findViewById(R.id.ad_image);
		// Waits for both the drawable and the click listener, because the tap is only meaningful
		// once both are set.
		AppTestSupport.waitFor(() -> ad.getDrawable() != null && ad.hasOnClickListeners());
		ad.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The data must equal the urlforgoto value in the ad answer.
		assertEquals("http://example.com/ad", intent.getDataString());
	}

	/** A loaded image opens ImageActivity with an open transition; a tap there closes it. */
	@Test
	public void loadedImageOpensImageActivity() throws Exception {
		start();
		loadedContent(0);
		AppTestSupport.waitFor(() -> page(0, CriticFragment.class, 1) != null);
		final View image1 = page(0, CriticFragment.class, 1).getView().findViewById(R.id.iv_image1);
		AppTestSupport.waitFor(() -> image1.hasOnClickListeners());
		image1.performClick();
		// The open transition is already recorded at the click, before the started intent is read.
		assertEquals(R.anim.activity_open_enter, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("images/critic1.png", intent.getStringExtra(ImageActivity.IMAGE_URL));
		// Building ImageActivity from the captured intent gives it exactly the extras the click
		// put in.
		final ImageActivity view = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> ((ImageView) view.findViewById(R.id.image)).getDrawable() != null);
		// A tap on the root layout finishes the activity.
		view.findViewById(R.id.layout).performClick();
		assertTrue(view.isFinishing());
	}
}
