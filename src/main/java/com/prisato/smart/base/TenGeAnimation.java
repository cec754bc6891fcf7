/*
 * Static helpers that apply the app's activity open and close transitions and load an Animation
 * resource.
 */
package com.prisato.smart.base;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prisato.smart.R;

public class TenGeAnimation {
	/**
	 * context must be an Activity, or the cast throws ClassCastException.
	 */
	public static void activityOpen(Context context){
		((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
	}
	public static void activityClose(Context context){
		((Activity)context).overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
	}
	/**
	 * Returns null instead of loading when context is null.
	 */
	public static Animation obtain(Context context, int id){
		return context==null?null:AnimationUtils.loadAnimation(context, id);
	}
}
