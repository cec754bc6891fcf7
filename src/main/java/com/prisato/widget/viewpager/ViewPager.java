package com.prisato.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager whose setCurrentItem(int) can switch without the scroll animation.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	private boolean enableAnimation = true;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnAbleAnimation(boolean enable) {
		enableAnimation = enable;
	}

	/**
	 * The support ViewPager raises values below 1 to 1.
	 */
	public void setDEFAULT_OFFSCREEN_PAGES(int pages) {
		setOffscreenPageLimit(pages);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, enableAnimation);
	}
}
