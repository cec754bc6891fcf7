/*
 * Hosts a tabbed home screen in which a bottom tab bar drives a view pager through a Handler, and
 * the title area follows the chosen tab. Tab indexes arrive as messages: picking a new tab
 * switches pages and retitles, while picking the shown tab asks its ContentFragment to refresh.
 * Back on the first page finishes and ends the app only after a confirmed exit; on any other page
 * it goes through the bottom bar's CRITIC tab click.
 */
package com.prisato.smart.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisato.smart.R;
import com.prisato.smart.TenGe;
import com.prisato.smart.adapter.HomeVPAdapter;
import com.prisato.smart.base.BaseActivity;
import com.prisato.smart.ui.fragment.ContentFragment;
import com.prisato.utils.ToastUtil;
import com.prisato.widget.BottomTab;
import com.prisato.widget.TabViewPager;

/**
 * 首页页面
 */
public class HomePageActivity extends BaseActivity {
	public BottomTab mBottomTab;
	private TabViewPager mViewPager;

	public TextView tv_page_title;
	public View rl_helper;
	public ImageView iv_icon;

	/**
	 * Each message's what field is taken as the tab index, so senders must use zero-based page
	 * positions.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onChangeTab(msg.what);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		initView();
		initData();
	}

	private void initView() {
		mBottomTab = (BottomTab) findViewById(R.id.bottom_tab);
		mViewPager = (TabViewPager) findViewById(R.id.home_viewpager);
		tv_page_title = (TextView) findViewById(R.id.tv_page_title);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
	}

	private void initData() {
		mBottomTab.setHandler(handler);
		mBottomTab.switchDrawable(-1, BottomTab.CRITIC);
		HomeVPAdapter mVPadapter = new HomeVPAdapter(this,
				getSupportFragmentManager());
		mViewPager.setAdapter(mVPadapter);
		mViewPager.setEnabled(false);
		// The adapter is also the page-change listener, so it sees the page switches that
		// onChangeTab makes.
		mViewPager.setOnPageChangeListener(mVPadapter);
	}

	private void onChangeTab(int index) {
		if (mViewPager.getCurrentItem() != index) {
			mViewPager.setCurrentItem(index);
			// initTitle counts from 1, so index 0 gives case 1 (icon shown, text hidden), and
			// index 3 or higher falls to the default title.
			initTitle(index + 1);
		} else {
			// Re-selecting the shown tab leaves the pager where it is; the adapter's item at that
			// index is refreshed only when it is a ContentFragment, and any other fragment ignores
			// the tap.
			Object fragment = mViewPager.getAdapter().instantiateItem(
					mViewPager, index);
			if (fragment instanceof ContentFragment) {
				((ContentFragment) fragment).refresh();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回按钮返回上一导航
			if (mViewPager.getCurrentItem() == 0) {
				if (ToastUtil.isConfirmedExit()) {
					finish();
					TenGe.exit();
				}
			} else {
				mBottomTab.onTabClick(BottomTab.CRITIC);
			}
		} else if (keyCode != KeyEvent.KEYCODE_SEARCH) {
			// The Search key skips super and still returns true, so it is swallowed; every other
			// key gets the default handling.
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}

	private void initTitle(int position) {
		switch (position) {
		case 1:
			iv_icon.setVisibility(View.VISIBLE);
			tv_page_title.setVisibility(View.GONE);
			break;
		case 2:
			iv_icon.setVisibility(View.GONE);
			tv_page_title.setVisibility(View.VISIBLE);
			tv_page_title.setText("文章");

			break;
		case 3:
			iv_icon.setVisibility(View.GONE);
			tv_page_title.setVisibility(View.VISIBLE);
			tv_page_title.setText("美图");
			break;

		default:
			iv_icon.setVisibility(View.GONE);
			tv_page_title.setVisibility(View.VISIBLE);
			tv_page_title.setText("个人中心");
			break;
		}
	}

	// 处理个人中心的返回按钮点击事件
	public interface OnBackListener {
		public boolean onClickBackListener();
	}

	public OnBackListener onBackListener;
}
