/*
 * Shows toasts by posting messages to one Handler, which builds each Toast with TenGe.context.
 * Message 0 shows a long toast from showToast, 1 a de-duplicated long tip, and 2 a short tip.
 * isConfirmedExit builds a press-twice-to-exit check on showToast.
 */
package com.prisato.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prisato.smart.R;
import com.prisato.smart.TenGe;

import java.util.List;

/**
 * Popup HUD
 * 
 * 
 */

public final class ToastUtil {

	private ToastUtil() {
	}

	/**
	 * A Handler built without a Looper attaches to the looper of the thread running this
	 * initializer, so toasts appear there whatever thread calls showToast.
	 */
	private static Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				Toast.makeText(TenGe.context, msg.getData().getString("ToastMsg"),
						Toast.LENGTH_LONG).show();				
				break;
			case 1:
				handleShowTipsEvents(msg);
				break;
			case 2:
				Toast.makeText(TenGe.context, msg.getData().getString("tipsString"),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

		Toast toast;
		/**
		 * 处理显示tipToast
		 * 
		 * @param msg
		 */
		private void handleShowTipsEvents(Message msg) {

			long thisTime = System.currentTimeMillis();
			String thisTimeMsg = msg.getData().getString("tipsString");
			// 将previousToastString移交给局部变量，将previousToastString初始化
			String temp = previousToastString;
			previousToastString = thisTimeMsg;

			// 将previousToastShow移交给局部变量，将previousToastShow初始化
			final long tempTime = previousToastShow;
			previousToastShow = thisTime;

			// 若信息为空，或者时差不超过3500且信息重复则清除
			if (thisTimeMsg == null
					|| (thisTime - tempTime <= 3500L && thisTimeMsg
							.equalsIgnoreCase(temp))) {
				// 恢复
				previousToastString = temp;
				previousToastShow = tempTime;
				return;
			}


			if (toast != null) {
				toast.cancel();
				toast = Toast
						.makeText(TenGe.context, thisTimeMsg, Toast.LENGTH_LONG);
			} else {
				toast = Toast
						.makeText(TenGe.context, thisTimeMsg, Toast.LENGTH_LONG);
			}
			toast.show();
			previousToastShow = thisTime;
			
			
			
		}		
		private String previousToastString = "";
		private long previousToastShow;
	};

	/**
	 * showToast 显示信息
	 * 
	 * @param msgString
	 */
	public static void showToast(Object msgString) {
		// Skips the toast while another app's activity is on top.
		if (isBackground(TenGe.context)) {
			return;
		}
		// Only null or the String "" are rejected; any other object is shown through its toString.
		if (msgString == null || msgString.equals("")) {
			return;
		}
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("ToastMsg", msgString + "");
		msg.what = 0;
		msg.setData(data);
		msgHandler.sendMessage(msg);
	}
	
	public static void showToast(int resId) {
		showToast(TenGe.context.getString(resId));
	}


	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(android.content.Context.ACTIVITY_SERVICE);

		// Checks only the top task; an empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> running = am.getRunningTasks(1);

		if(!running.isEmpty()) {
		    ComponentName topActivity = running.get(0).topActivity;
		    if(!topActivity.getPackageName().equals(context.getPackageName())) {
			    Logger.d("Util", topActivity.getPackageName() + " true");
			    return true;
		    }
		}
		Logger.d("Util", " false");
		return false;
	}
	
	/*检查退出的状态*/
	public static long LAST_EXIT_INTENT_TIME = 0 ;
	public static final boolean isConfirmedExit () {
		long currentTime = System.currentTimeMillis();
		// The first press stores the time, shows the hint and returns false. Presses at 10000 and
		// 12500 ms differ by 2500 < 3000, so the second returns true.
		if ( currentTime - LAST_EXIT_INTENT_TIME < 3000) {		
			return true ;
		} else {	
			LAST_EXIT_INTENT_TIME = currentTime ;
			showToast(R.string.press_again_to_exit);
			return false ;
		}
	}
	static Toast toast = null;
	
}
