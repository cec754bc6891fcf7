package com.prisato.smart.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prisato.smart.ui.activity.HomePageActivity;
import com.prisato.smart.ui.fragment.ContentFragment;
import com.prisato.smart.ui.fragment.SettingFragment;
import com.prisato.widget.BottomTab;

/**
 * The home pages in BottomTab's order: content of type 1, 2 and 3, then the personal centre. Pages
 * change only through the bottom tab, which already shows the new tab, so the page callbacks do
 * nothing.
 */
public class HomeVPAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	public HomeVPAdapter(HomePageActivity activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == BottomTab.SETTING) {
			return new SettingFragment();
		}
		ContentFragment fragment = new ContentFragment();
		Bundle bundle = new Bundle();
		// Tab index 0 to 2 maps to content type 1 to 3.
		bundle.putInt(ContentFragment.CONTENT_TYPE, position + 1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
