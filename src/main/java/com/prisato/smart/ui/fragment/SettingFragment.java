/*
 * Builds the personal centre page from fragment_setting and wires four rows: favourites, font
 * size, feedback and about. Each row starts its own activity through the hosting BaseActivity.
 * setTimes does nothing here.
 */
package com.prisato.smart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisato.smart.R;
import com.prisato.smart.base.BaseFragment;
import com.prisato.smart.ui.activity.AboutUsActivity;
import com.prisato.smart.ui.activity.FavoriteActivity;
import com.prisato.smart.ui.activity.FeedbackActivity;
import com.prisato.smart.ui.activity.FontSettingActivity;

/**
 * 个人中心页面: each row opens its screen.
 */
public class SettingFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_setting, container, false);
		setRow(view, R.id.favorite, FavoriteActivity.class);
		setRow(view, R.id.fontsetting, FontSettingActivity.class);
		setRow(view, R.id.feedback, FeedbackActivity.class);
		setRow(view, R.id.aboutus, AboutUsActivity.class);
		return view;
	}

	/**
	 * target is final so the listener can capture it; each tap builds a fresh explicit Intent for
	 * it.
	 */
	private void setRow(View view, int id, final Class<?> target) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity is looked up at tap time, not when the row is wired.
				getBaseActivity().startActivity(new Intent(getBaseActivity(), target));
			}
		});
	}

	@Override
	public void setTimes(long times) {

	}
}
