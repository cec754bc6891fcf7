/*
 * Robolectric tests that drive DisplayActivity, FavoriteActivity, FontSettingActivity,
 * AboutUsActivity and FeedbackActivity against the local content server that AppTestSupport puts
 * behind the http proxy. Each test starts with the server up and the favourites emptied. After
 * each test, the main looper runs until no request or image load is left, so no late answer
 * reaches the next test. Pages are opened through page, which waits for the content view. Several
 * checks read the url cache file that HttpRequestManager writes under the md5 of the content url.
 */
package com.prisato.smart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisato.network.HttpIntent;
import com.prisato.network.HttpRequestManager;
import com.prisato.network.IHttpRequest;
import com.prisato.network.URLContainer;
import com.prisato.smart.ui.activity.AboutUsActivity;
import com.prisato.smart.ui.activity.DisplayActivity;
import com.prisato.smart.ui.activity.FavoriteActivity;
import com.prisato.smart.ui.activity.FeedbackActivity;
import com.prisato.smart.ui.activity.FontSettingActivity;
import com.prisato.utils.SQLiteManager;
import com.prisato.utils.Util;
import com.prisato.vo.CriticData;
import com.prisato.vo.FavoriteData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentPageTest {
	@After
	public void settle() throws Exception {
		// Drains answers still in flight, so they can't land in another test's activities.
		AppTestSupport.settle();
	}

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		// Each test begins with no favourites.
		SQLiteManager.deleteFavoriteAll();
	}

	/**
	 * Opens DisplayActivity with the content_type and content_id extras. It waits, up to
	 * AppTestSupport's 10 s, until sv_content is visible, which the tests take as the content
	 * being on screen.
	 */
	private static ActivityController<DisplayActivity> page(int type, int id) throws Exception {
		Intent intent = new Intent().putExtra("content_type", type).putExtra("content_id", id);
		final ActivityController<DisplayActivity> c = Robolectric.buildActivity(DisplayActivity.class, intent).setup();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.get().findViewById(R.id.sv_content).getVisibility() == View.VISIBLE;
			}
		});
		return c;
	}

	private static TextView tv(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return tv(a, id).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void waitText(final Activity a, final int id, final String s) throws Exception {
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(a, id).equals(s);
			}
		});
	}

	private static float size(Context c, int style) {
		// Resolves the style's textSize to pixels (0 if the style sets none), so sizes are
		// compared against the styles rather than fixed numbers.
		TypedArray t = c.obtainStyledAttributes(style, new int[] { android.R.attr.textSize });
		float px = t.getDimensionPixelSize(0, 0);
		t.recycle();
		return px;
	}

	private static int bg(Activity a) {
		// The resource id the favourite button's background was created from, which tells favorite
		// from favorite_selected.
		return shadowOf(a.findViewById(R.id.iv_favorite).getBackground()).getCreatedFromResId();
	}

	/** Waits for the read count in tv_times and the same count in the cached copy; returns it. */
	private static long waitTimes(final Activity a, final String key) throws Exception {
		// Holds only when the cache file exists and the label shows the times value of the cached
		// JSON (-1 if absent), so the display and the cache must agree.
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String s = TenGe.readUrlCacheFromLocal(key);
				return s != null && text(a, R.id.tv_times).equals("阅读量:" + new JSONObject(s).optLong("times", -1));
			}
		});
		return new JSONObject(TenGe.readUrlCacheFromLocal(key)).getLong("times");
	}

	/** Critic fields, play link, read count shown and written into the cache; back. */
	@Test
	public void criticPage() throws Exception {
		// Same key HttpRequestManager uses for a cached request; asserting null first shows that
		// this visit writes the entry.
		final String key = Util.md5(URLContainer.getCriticContent(1));
		assertNull(TenGe.readUrlCacheFromLocal(key));
		final Activity a = page(1, 1).get();
		assertEquals("一部关于城市的电影", text(a, R.id.tv_content_title));
		assertEquals("作者:林间", text(a, R.id.tv_author));
		assertEquals("林间", text(a, R.id.tv_author_below));
		assertTrue(shown(a, R.id.line_author));
		assertEquals("影评人，常写城市题材。", text(a, R.id.tv_author_brief));
		assertEquals("值得在大银幕上看一遍。", text(a, R.id.tv_content5));
		assertTrue(shown(a, R.id.tv_content5) && shown(a, R.id.iv_image4));
		waitTimes(a, key);
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, R.id.play);
			}
		});
		a.findViewById(R.id.play_image).performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/play/1", browser.getDataString());
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());

		// Content 3 lacks an author, a brief, some blocks and a play link: the author rows hide,
		// the brief falls back to brief_default, and a play tap starts nothing.
		Activity b = page(1, 3).get();
		assertEquals("", text(b, R.id.tv_author));
		assertFalse(shown(b, R.id.tv_author_below) || shown(b, R.id.line_author));
		assertEquals(b.getString(R.string.brief_default), text(b, R.id.tv_author_brief));
		assertFalse(shown(b, R.id.tv_content3) || shown(b, R.id.iv_image2));
		assertFalse(shown(b, R.id.play));
		b.findViewById(R.id.play_image).performClick();
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	/** A second visit is answered from the url cache; the read count rises by one. */
	@Test
	public void secondVisitFromUrlCache() throws Exception {
		String key = Util.md5(URLContainer.getCriticContent(2));
		Activity a = page(1, 2).get();
		// Lets the first visit's cache write finish before the copy is read and changed.
		AppTestSupport.settle();
		long n = waitTimes(a, key);
		// A changed title can only appear if the second visit is answered from the cache;
		// expecting n+1 afterwards shows that the revisit still raises the count by one.
		JSONObject copy = new JSONObject(TenGe.readUrlCacheFromLocal(key)).put("title", "缓存里的标题");
		TenGe.saveUrlCacheToLocal(key, copy.toString());
		Activity b = page(1, 2).get();
		assertEquals("缓存里的标题", text(b, R.id.tv_content_title));
		assertEquals("二十年后再看这部片子，感受完全不同。", text(b, R.id.tv_content1));
		waitText(b, R.id.tv_times, "阅读量:" + (n + 1));
	}

	/** A body that isn't JSON parses to status -1; a page with a failed answer offers retry and keeps no copy of it. */
	@Test
	public void failedAnswers() throws Exception {
		final HttpRequestManager m = new HttpRequestManager();
		final String[] body = new String[1];
		// The image url answers with a body that isn't JSON; either callback sets body[0], so the
		// wait ends on success or failure.
		m.request(new HttpIntent(URLContainer.TENGE_IMAGE_DOMAIN + "images/play1.png", false), new IHttpRequest.IHttpRequestCallBack() {
			public void onSuccess(HttpRequestManager r) {
				body[0] = r.getDataString();
			}

			public void onFailed(String failReason) {
				body[0] = failReason;
			}
		});
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return body[0] != null;
			}
		});
		CriticData d = new CriticData();
		// With no object from Gson, parse hands back d itself, marked with status -1.
		assertSame(d, m.parse(d));
		assertEquals(-1, d.status);

		for (int type = 1; type <= 3; type++) {
			// Id 9 fails for every content type, and each page must then show retry.
			failed(type, 9);
		}
		String key = Util.md5(URLContainer.getCriticContent(3));
		// Non-JSON text under critic 3's key answers the page from the cache. parse then fails and
		// deletes the entry, so the retry asks the server and gets the real title.
		TenGe.saveUrlCacheToLocal(key, "<html>busy</html>");
		final Activity a = failed(1, 3);
		assertNull(TenGe.readUrlCacheFromLocal(key));
		a.findViewById(R.id.iv_retry).performClick();
		waitText(a, R.id.tv_content_title, "短评：夏天的故事");
		assertTrue(shown(a, R.id.sv_content));
	}

	/** A page whose content answer fails: retry shown, the content and the spinner not. */
	private static Activity failed(int type, int id) throws Exception {
		// Built directly rather than through page, because sv_content never becomes visible on a
		// failed answer.
		final Activity a = Robolectric.buildActivity(DisplayActivity.class,
				new Intent().putExtra("content_type", type).putExtra("content_id", id)).setup().get();
		AppTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(a, R.id.iv_retry);
			}
		});
		assertFalse(shown(a, R.id.sv_content) || shown(a, R.id.loading));
		return a;
	}

	/** The page's toggle adds and deletes; favourites newest first; a tap opens the page. */
	@Test
	public void favourites() throws Exception {
		ActivityController<FavoriteActivity> f = Robolectric.buildActivity(FavoriteActivity.class).setup();
		// With no favourites, the empty view shows and the list is hidden.
		assertTrue(shown(f.get(), R.id.no_favorite));
		assertFalse(shown(f.get(), R.id.favoritelist));

		Activity a = page(1, 2).get();
		assertEquals(R.drawable.favorite, bg(a));
		a.findViewById(R.id.iv_favorite).performClick();
		// Arguments are id then type: critic 2 is id 2, type 1.
		assertTrue(SQLiteManager.isFavorited(2, 1));
		assertEquals(R.drawable.favorite_selected, bg(a));
		// Lets the posted toast run before it is checked.
		AppTestSupport.idleFor(50);
		assertTrue(ShadowToast.showedToast("收藏成功了！"));
		assertTrue(SQLiteManager.addToFavorite(3, 2, "无题", "短"));
		// Adding the same id and type again also returns true, and the list below still has two
		// rows carrying the second summary, so the second add replaces the first.
		assertTrue(SQLiteManager.addToFavorite(3, 2, "无题", "这是摘要"));
		// Deleting a favourite that doesn't exist returns false.
		assertFalse(SQLiteManager.deleteFavorite(9, 2));

		f = Robolectric.buildActivity(FavoriteActivity.class).setup();
		ListView list = (ListView) f.get().findViewById(R.id.favoritelist);
		assertTrue(shown(f.get(), R.id.favoritelist) && !shown(f.get(), R.id.no_favorite));
		// Two rows, newest first: novel 3 added last, then critic 2.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("无题", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("这是摘要", ((TextView) row.findViewById(R.id.tv_summary)).getText().toString());
		row = list.getAdapter().getView(1, null, list);
		assertEquals("老片重看", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("二十年后再看这部片子，感受完全不同。", ((TextView) row.findViewById(R.id.tv_summary)).getText().toString());

		// A click on row 0 must open DisplayActivity with that favourite's type 2 and id 3.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(f.get()).getNextStartedActivity();
		// Paused so that the resume below shows whether the list reloads.
		f.pause();
		assertEquals(DisplayActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("content_type", 0));
		assertEquals(3, open.getIntExtra("content_id", 0));
		Activity b = Robolectric.buildActivity(DisplayActivity.class, open).setup().get();
		waitText(b, R.id.tv_content_title, "无题");
		assertEquals(R.drawable.favorite_selected, bg(b));
		b.findViewById(R.id.iv_favorite).performClick();
		assertFalse(SQLiteManager.isFavorited(3, 2));
		assertEquals(R.drawable.favorite, bg(b));
		// After the removal, only critic 2 (type 1) is left.
		f.resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, ((FavoriteData) list.getAdapter().getItem(0)).type);
	}

	/** Font size stored and previewed; content pages map it, unknown falls back to small. */
	@Test
	public void fontSize() throws Exception {
		// 9 matches no size: it stays stored, while small is selected and previewed.
		TenGe.savePreference("font_size", 9);
		Activity s = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
		int selected = s.getResources().getColor(R.color.fontsizeselect);
		assertEquals(9, TenGe.getPreferenceInt("font_size", 0));
		assertEquals(selected, tv(s, R.id.tv_small).getCurrentTextColor());
		assertEquals(size(s, R.style.Fontsmall), tv(s, R.id.tv_example_content).getTextSize(), 0.01);
		// Each case lists the option view, the value it stores and the style it previews: 2 big, 1
		// mid, 0 small.
		int[][] cases = { { R.id.tv_big, 2, R.style.Fontbig }, { R.id.tv_mid, 1, R.style.Fontmid }, { R.id.tv_small, 0, R.style.Fontsmall } };
		for (int[] c : cases) {
			s.findViewById(c[0]).performClick();
			assertEquals(c[1], TenGe.getPreferenceInt("font_size", -1));
			assertEquals(size(s, c[2]), tv(s, R.id.tv_example_content).getTextSize(), 0.01);
			for (int id : new int[] { R.id.tv_big, R.id.tv_mid, R.id.tv_small }) {
				// Only the clicked option takes the selected colour.
				assertEquals(id == c[0], tv(s, id).getCurrentTextColor() == selected);
			}
		}

		TenGe.savePreference("font_size", 2);
		ActivityController<DisplayActivity> c = page(1, 1);
		assertEquals(size(c.get(), R.style.Fontbig), tv(c.get(), R.id.tv_content1).getTextSize(), 0.01);
		TenGe.savePreference("font_size", 7);
		// The page re-reads the font size on resume, and the unknown 7 falls back to small.
		c.pause().resume();
		assertEquals(size(c.get(), R.style.Fontsmall), tv(c.get(), R.id.tv_content5).getTextSize(), 0.01);
		TenGe.savePreference("font_size", 1);
		Activity n = page(2, 1).get();
		assertEquals(size(n, R.style.Fontmid), tv(n, R.id.tv_content).getTextSize(), 0.01);
	}

	/** Novel title, text, image and the summary block only with a summary. */
	@Test
	public void novelPage() throws Exception {
		Activity a = page(2, 1).get();
		assertEquals("雨夜", text(a, R.id.tv_content_title));
		assertEquals("那天夜里雨下得很大。他站在车站，等一班不会来的车。", text(a, R.id.tv_content));
		assertTrue(shown(a, R.id.iv_image) && shown(a, R.id.rl_summary));
		assertEquals("一个等车人的故事。", text(a, R.id.tv_summary));
		Activity b = page(2, 3).get();
		assertEquals("无题", text(b, R.id.tv_content_title));
		assertFalse(shown(b, R.id.iv_image) || shown(b, R.id.rl_summary));
	}

	/** The diagram's texts appear only once its image has loaded; without an image they stay hidden. */
	@Test
	public void diagramTextsAfterImage() throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		loader.clearMemoryCache();
		// The paused loader keeps the diagram's image from arriving; the cleared memory cache
		// keeps an image from an earlier test from being reused.
		loader.pause();
		final Activity a;
		try {
			a = page(3, 1).get();
			AppTestSupport.idleFor(200);
			assertTrue(shown(a, R.id.iv_image1) && shown(a, R.id.loading));
			assertEquals("", text(a, R.id.tv_content1));
		} finally {
			// Resumed in finally, so a failed assertion can't leave the shared loader paused for
			// later tests.
			loader.resume();
		}
		waitText(a, R.id.tv_content1, "咖啡豆从产地出发。");
		assertTrue(shown(a, R.id.tv_content1) && !shown(a, R.id.loading));
		assertEquals("最后来到你的杯子里。", text(a, R.id.tv_content2));
		// Content 3 has no image: its texts and image stay hidden, and no spinner shows.
		Activity b = page(3, 3).get();
		assertFalse(shown(b, R.id.iv_image1) || shown(b, R.id.tv_content1) || shown(b, R.id.tv_content2));
		assertFalse(shown(b, R.id.loading));
	}

	/** The manifest's version name; the WeChat lines. */
	@Test
	public void aboutAndFeedback() {
		// 1.0 is the manifest's version name.
		assertEquals("1.0", text(Robolectric.buildActivity(AboutUsActivity.class).setup().get(), R.id.tv_version));
		String[] lines = text(Robolectric.buildActivity(FeedbackActivity.class).setup().get(), R.id.tv_wechat).split("\n");
		assertEquals(2, lines.length);
		assertEquals("方式一：搜索公共账号\u00a0\u00a0“示例公众号”", lines[0]);
		assertEquals("方式二：搜索账号\u00a0\u00a0“example_account”", lines[1]);
	}
}
