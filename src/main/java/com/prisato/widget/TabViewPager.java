/*
 * Pager whose swiping is off by default. While pagerEnabled is false, both touch hooks return
 * false without calling the parent, so touches neither move pages nor are taken from child views.
 * Pages then change only from code until setPagingEnabled(true).
 */
package com.prisato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisato.widget.viewpager.ViewPager;

public class TabViewPager extends ViewPager {

	/**
	 * Starts false, so a newly inflated pager ignores swipes.
	 */
	private boolean pagerEnabled = false;

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEnAbleAnimation(false);
		setDEFAULT_OFFSCREEN_PAGES(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagerEnabled)
			return super.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagerEnabled)
			return super.onInterceptTouchEvent(event);
		return false;
	}

	public void setPagingEnabled(boolean e) {
		pagerEnabled = e;
	}

}
