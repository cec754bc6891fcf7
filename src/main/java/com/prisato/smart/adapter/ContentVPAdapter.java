/*
 * Feeds the content pager. getCount is the list's size plus one: position 0 always gets a new
 * AdFragment, and position p gets a fragment for list item p-1. That fragment's class is picked by
 * the item's type, and it is given the item's id under ContentFragment.CONTENT_ID. The list is
 * held by reference, so the caller's list is what the pages read.
 */
package com.prisato.smart.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.prisato.smart.ui.activity.HomePageActivity;
import com.prisato.smart.ui.fragment.AdFragment;
import com.prisato.smart.ui.fragment.ContentFragment;
import com.prisato.smart.ui.fragment.CriticFragment;
import com.prisato.smart.ui.fragment.DiagramFragment;
import com.prisato.smart.ui.fragment.NovelFragment;
import com.prisato.vo.ListItem;

import java.util.List;

/**
 * Page 0 is the ad, pages 1..n the list's items by type (1 critic, 2 novel, 3 diagram). A state
 * adapter removes its pages when replaced, so a refresh builds every page anew.
 */
public class ContentVPAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
	private List<ListItem> mList;

	public ContentVPAdapter(HomePageActivity activity, FragmentManager fm, List<ListItem> list, ViewPager viewPager) {
		super(fm);
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new AdFragment();
		}
		// Shift past the ad page: position 3 reads mList.get(2).
		ListItem item = mList.get(position - 1);
		Fragment fragment;
		switch (item.type) {
		case 2:
			fragment = new NovelFragment();
			break;
		case 3:
			fragment = new DiagramFragment();
			break;
		// Any type other than 2 or 3, type 1 included, gets a critic page.
		default:
			fragment = new CriticFragment();
			break;
		}
		Bundle bundle = new Bundle();
		bundle.putInt(ContentFragment.CONTENT_ID, item.id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// One extra page for the ad; an empty list still gives one page.
		return mList.size() + 1;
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
