/*
 * Robolectric tests for two utilities. TipsToastFactory keeps one Toast per context and swaps its
 * text for each message. CurrentListUtil saves a pull list's last update time in the
 * tenge_preference preferences and formats it for display.
 */
package com.prisato.utils;

import android.content.Context;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.CurrentListUtil;
import com.prisato.smart.TenGe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToastAndTimeTest {

	/** One toast per context, retexted for each message; another context gets its own. */
	@Test
	public void tipsToastReusedPerContext() {
		// A separate activity context, to show that the cached toast belongs to one context only.
		Context other = Robolectric.buildActivity(android.app.Activity.class).get();
		Toast first = TipsToastFactory.getToast(TenGe.context, "a");
		Toast second = TipsToastFactory.getToast(TenGe.context, "b");
		// The second message returns the same Toast, and showing it displays the newer text "b".
		assertSame(first, second);
		second.show();
		assertEquals("b", ShadowToast.getTextOfLatestToast());
		assertNotSame(first, TipsToastFactory.getToast(other, "c"));
	}

	/** The pull list's last update time is stored in the app's preferences and shown as yy-MM-dd HH:mm. */
	@Test
	public void lastUpdateTimeStoredAndFormatted() throws Exception {
		long before = System.currentTimeMillis();
		CurrentListUtil.saveLastUpdateTime("critic_list");
		long saved = RuntimeEnvironment.getApplication().getSharedPreferences("tenge_preference", Context.MODE_PRIVATE)
				.getLong("critic_list", 0);
		// The saved time must lie between the clock readings taken before and after saving.
		assertTrue(saved >= before && saved <= System.currentTimeMillis());
		String shown = CurrentListUtil.formatLastUpdateTime(saved);
		// The format keeps only minutes, so both values are compared in whole minutes. For
		// example, a save at 12:34:59 shows as 12:34, and both values give the same minute count.
		assertEquals(new SimpleDateFormat("yy-MM-dd HH:mm").parse(shown).getTime() / 60000, saved / 60000);
	}
}
