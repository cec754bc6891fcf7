/*
 * Splash screen that, on first runs, asks the launcher for a home-screen shortcut and then opens
 * HomeActivity after a one-second delay. On KitKat and later it makes the status and navigation
 * bars translucent and raises the bottom text by a margin scaled to screen height. The delayed
 * start is tied to resume and pause, while Back finishes and exits the whole app.
 */
package com.prisato.smart.ui.activity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisato.network.IHttpRequest;
import com.prisato.smart.R;
import com.prisato.smart.TenGe;
import com.prisato.smart.base.BaseActivity;
import com.prisato.utils.ToastUtil;
import com.prisato.utils.UIUtils;

public class WelcomeActivity extends BaseActivity {

	private IHttpRequest httpRequest;

	private static final String SHOT_CUT = "shot_cut";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcom);
		addShortcut();
		if (UIUtils.hasKitKat()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		main_bg = findViewById(R.id.main_bg);
		tv_work = (TextView) findViewById(R.id.tv_work);
		if (UIUtils.hasKitKat()) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_work
					.getLayoutParams();
			// Fresh params are built when the view has none, so setMargins always has a target.
			if (lp == null) {
				lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int margin_bottom = 80;
			// 80 px at a height of 1920 px, scaled linearly; the product is taken before the
			// integer division, e.g. 1280 px gives 102400 / 1920 = 53 px.
			margin_bottom = dm.heightPixels * margin_bottom / 1920;
			lp.setMargins(0, 0, 0, margin_bottom);
			tv_work.setLayoutParams(lp);
		}

	}

	private TextView tv_work;

	private View main_bg;

	private final Handler handler = new Handler();

	private final Runnable goHomeTask = new Runnable() {
		@Override
		public void run() {
			goHome();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every resume and removed on pause, so home opens once, and not after Back.
		// goHome finishes this activity after starting HomeActivity.
		handler.postDelayed(goHomeTask, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(goHomeTask);
	}

	private void goHome() {
		Intent homeItent = new Intent(WelcomeActivity.this, HomeActivity.class);
		startActivity(homeItent);
		finish();
	}

	private void addShortcut() {
		// The saved flag is checked first, so once a shortcut broadcast has gone out the launcher
		// is never queried again; the query then skips the broadcast when a matching entry already
		// exists.
		boolean isAdd = TenGe.getPreferenceBoolean(SHOT_CUT);
		if (isAdd) {
			return;
		}
		boolean isHas = hasShortcut();
		if (isHas) {
			return;
		}
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 设置快捷方式的Intent
		shortcutIntent.setComponent(new ComponentName(getPackageName(),
				"com.prisato.smart.ui.activity.WelcomeActivity"));
		Intent addShortcutIntent = new Intent();
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				shortcutIntent);// 设置快捷方式的Intent
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));// 设置快捷方式的名称
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);// 设置快捷方式的图标
		// "duplicate" set to false asks the launcher not to add a second shortcut with the same
		// name.
		addShortcutIntent.putExtra("duplicate", false);
		addShortcutIntent
				.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		sendBroadcast(addShortcutIntent);

		// The flag is saved right after sending, whether or not the launcher accepted the
		// broadcast.
		TenGe.savePreference(SHOT_CUT, true);
		ToastUtil.showToast(R.string.tip_create);
	}

	public boolean hasShortcut() {
		String url = "content://com.android.";
		// Launchers before FROYO use the "launcher" authority and later ones use "launcher2"; a
		// null cursor counts as no shortcut.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			url += "launcher";
		} else {
			url += "launcher2";
		}
		url += ".settings/favorites?notify=true";
		Uri CONTENT_URIS = Uri.parse(url);
		ContentResolver resolver = this.getContentResolver();
		Cursor cursor = resolver.query(CONTENT_URIS, null, "title = ?",
				new String[] { getString(R.string.app_name) }, null);
		boolean result;
		// A single row titled with the app name is enough to count as present, and the cursor is
		// closed on both paths.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			result = true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = true;
		// Back finishes and calls TenGe.exit() at once; the pending home task is then removed in
		// onPause, so home never opens. Search is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			TenGe.exit();
		} else if (keyCode != KeyEvent.KEYCODE_SEARCH) {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}

}
