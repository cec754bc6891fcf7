/*
 * Bottom bar of four tabs, inflated from a layout, that highlights the chosen tab and reports each
 * choice to a Handler as a message whose what is the tab index. Each tab view gets its click
 * listener from registerDoubleClickListener, which either delivers a single click after a delay or
 * delivers a double click at once. Both paths lead to onTabClick or onTabDoubleClick, which redraw
 * through switchDrawable, shift mTabCur into mTabOld and call sendMessage. No messages are sent
 * until setHandler has been called.
 */
package com.prisato.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisato.smart.R;

public class BottomTab extends FrameLayout implements View.OnClickListener {
	/**
	 * Static, so every instance shares it; the constructor seeds it from title_height and each
	 * onMeasure overwrites it.
	 */
	public static int sTabHeight = 0;

	/**
	 * Every click path in this class sets it to true, and nothing here resets it.
	 */
	public static boolean IS_CLICK = false;

	private View mTabView;

	private View mCritic;
	private ImageView mCriticImg;
	private View mCriticLine;

	private View mNovel;
	private ImageView mNovelImg;
	private View mNovelLine;

	private View mDiagram;
	private ImageView mDiagramImg;
	private View mDiagramLine;

	private View mSetting;
	private ImageView mSettingImg;
	private View mSettingLine;

	private Handler mHandler;

	/**
	 * A value of -1 means no tab has been chosen yet, so the first onTabClick with any index,
	 * including 0, counts as a change and redraws.
	 */
	private int mTabCur = -1;
	private int mTabOld = 0;

	/**
	 * These indices are also the what values of the Handler messages.
	 */
	public static final int CRITIC = 0;
	public static final int NOVEL = 1;
	public static final int DIAGRAM = 2;
	public static final int SETTING = 3;

	public BottomTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		sTabHeight = (int) context.getResources().getDimension(R.dimen.title_height);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because this view is passed as the root, inflate returns this FrameLayout, and initView
		// searches its new children.
		mTabView = inflater.inflate(R.layout.home_bottom_bar, this);
		initView();
	}

	private void initView() {
		mCritic = mTabView.findViewById(R.id.critic);
		mCriticImg = (ImageView) mTabView.findViewById(R.id.criticimg);
		mCriticLine = mTabView.findViewById(R.id.critic_line);
		mNovel = mTabView.findViewById(R.id.novel);
		mNovelImg = (ImageView) mTabView.findViewById(R.id.novelimg);
		mNovelLine = mTabView.findViewById(R.id.novel_line);
		mDiagram = mTabView.findViewById(R.id.diagram);
		mDiagramImg = (ImageView) mTabView.findViewById(R.id.diagramimg);
		mDiagramLine = mTabView.findViewById(R.id.diagram_line);
		mSetting = mTabView.findViewById(R.id.setting);
		mSettingImg = (ImageView) mTabView.findViewById(R.id.settingimg);
		mSettingLine = mTabView.findViewById(R.id.setting_line);
		// One listener serves all four tabs and tells them apart by view id.
		registerDoubleClickListener(mCritic, ondoubleClickListener);
		registerDoubleClickListener(mNovel, ondoubleClickListener);
		registerDoubleClickListener(mDiagram, ondoubleClickListener);
		registerDoubleClickListener(mSetting, ondoubleClickListener);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Records the size from the height spec, which is only an upper bound when the mode is not
		// EXACTLY.
		sTabHeight = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void sendMessage(int what) {
		if (mHandler != null) {
			// Removes queued messages for the previous tab. For example, after a switch from 0 to
			// 1, a pending message with what=0 is dropped before what=1 is queued.
			mHandler.removeMessages(mTabOld);
			mHandler.sendEmptyMessage(what);
		}
	}

	public void switchDrawable(final int oldcur, final int newcur) {
		if (oldcur == newcur)
			return;
		// Every tab is reset first so that only the new tab is highlighted; an index outside 0..3
		// leaves every tab plain.
		setUnSelectBackground();
		switch (newcur) {
		case CRITIC:
			mCriticImg.setImageResource(R.drawable.home_critic_focus);
			mCriticLine.setVisibility(View.VISIBLE);
			break;

		case NOVEL:
			mNovelImg.setImageResource(R.drawable.home_novel_focus);
			mNovelLine.setVisibility(View.VISIBLE);
			break;

		case DIAGRAM:
			mDiagramImg.setImageResource(R.drawable.home_diagram_focus);
			mDiagramLine.setVisibility(View.VISIBLE);
			break;

		case SETTING:
			mSettingImg.setImageResource(R.drawable.home_personal_focus);
			mSettingLine.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setUnSelectBackground() {
		mCriticImg.setImageResource(R.drawable.home_critic);
		mCriticLine.setVisibility(View.GONE);

		mNovelImg.setImageResource(R.drawable.home_novel);
		mNovelLine.setVisibility(View.GONE);

		mDiagramImg.setImageResource(R.drawable.home_diagram);
		mDiagramLine.setVisibility(View.GONE);

		mSettingImg.setImageResource(R.drawable.home_personal);
		mSettingLine.setVisibility(View.GONE);
	}

	/**
	 * Maps a tab id to its index, the same way the single-click path of ondoubleClickListener
	 * does.
	 */
	@Override
	public void onClick(View v) {
		IS_CLICK = true;

		switch (v.getId()) {
		case R.id.critic:
			onTabClick(CRITIC);
			break;

		case R.id.novel:
			onTabClick(NOVEL);
			break;

		case R.id.diagram:
			onTabClick(DIAGRAM);
			break;

		case R.id.setting:
			onTabClick(SETTING);
			break;
		}
	}

	/**
	 * Redraws and shifts state only when the tab changes, but sends a message on every call, so
	 * tapping the current tab still notifies the handler.
	 */
	public synchronized void onTabClick(int tag) {
		if (mTabCur != tag) {
			switchDrawable(mTabCur, tag);
			mTabOld = mTabCur;
			mTabCur = tag;
		}
		sendMessage(tag);
	}

	/**
	 * Takes the same steps as onTabClick; the listener chooses between them by whether it saw one
	 * click or two.
	 */
	public synchronized void onTabDoubleClick(int tag) {
		if (mTabCur != tag) {
			switchDrawable(mTabCur, tag);
			mTabOld = mTabCur;
			mTabCur = tag;
		}
		sendMessage(tag);
	}

	/**
	 * Sends no message, and when tag equals mTabCur it still copies mTabCur into mTabOld, leaving
	 * both equal.
	 */
	public void onTabChange(int tag) {
		switchDrawable(mTabCur, tag);
		mTabOld = mTabCur;
		mTabCur = tag;
	}

	/**
	 * Returns -1 until a tab has been chosen.
	 */
	public int getCurrentTab() {
		return mTabCur;
	}

	OnDoubleClickListener ondoubleClickListener = new OnDoubleClickListener() {

		@Override
		public void OnSingleClick(View v) {
			IS_CLICK = true;
			switch (v.getId()) {
			case R.id.critic:
				onTabClick(CRITIC);
				break;

			case R.id.novel:
				onTabClick(NOVEL);
				break;

			case R.id.diagram:
				onTabClick(DIAGRAM);
				break;

			case R.id.setting:
				onTabClick(SETTING);
				break;
			}
		}

		@Override
		public void OnDoubleClick(View v) {
			IS_CLICK = true;
			switch (v.getId()) {
			case R.id.critic:
				onTabDoubleClick(CRITIC);
				break;

			case R.id.novel:
				onTabDoubleClick(NOVEL);
				break;

			case R.id.diagram:
				onTabDoubleClick(DIAGRAM);
				break;

			case R.id.setting:
				onTabDoubleClick(SETTING);
				break;
			}
		}

	};

	/**
	 * Tells a single click from a double click: a second click within
	 * DOUBLE_CLICK_TIME ms counts as a double click, otherwise the single
	 * click is delivered after the delay.
	 */
	public static void registerDoubleClickListener(final View view, final OnDoubleClickListener listener) {
		// When the listener is null, the view keeps whatever click listener it already had.
		if (listener != null) {
			view.setOnClickListener(new OnClickListener() {
				// Shared with the timer threads, which also check that no later click started
				// another timer.
				volatile boolean waitDouble = true;
				volatile Thread timer;
				private static final int DOUBLE_CLICK_TIME = 350;
				// Bound to the Looper of the calling thread, so OnSingleClick runs there rather
				// than on the timer thread.
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						listener.OnSingleClick((View) msg.obj);
					};
				};

				@Override
				public void onClick(final View v) {
					// Example: clicks at 0 ms and 200 ms give one OnDoubleClick at 200 ms and no
					// single click, while clicks at 0 ms and 400 ms give single clicks at about
					// 350 ms and 750 ms.
					if (waitDouble) {
						waitDouble = false;

						timer = new Thread() {
							@Override
							public void run() {
								try {
									// An interrupt only ends the wait early; the check below still
									// runs.
									Thread.sleep(DOUBLE_CLICK_TIME);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// If a second click arrived during the sleep, waitDouble is
								// already true, or a later click started another timer, and the
								// single click is dropped.
								if (!waitDouble && timer == this) {
									waitDouble = true;
									Message m = handler.obtainMessage();
									m.obj = v;
									handler.sendMessage(m);
								}
							}
						};
						timer.start();

					} else {
						// Resetting here makes the next click start a new pair instead of joining
						// this one.
						waitDouble = true;
						listener.OnDoubleClick(v);
					}
				}
			});
		}
	}

	/**
	 * OnDoubleClick fires during the second click itself, and OnSingleClick fires only after the
	 * wait ends with no second click.
	 */
	public interface OnDoubleClickListener {
		public void OnSingleClick(View view);

		public void OnDoubleClick(View view);
	}

}
