/*
 * Reuses one Toast while callers pass the same Context, cancelling it and swapping its text; a
 * different Context builds a new toast.
 */
package com.prisato.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 主要管理连续相同消息内容，重复调用cancel刷新Toast
 * 
 *
 */
public class TipsToastFactory {
	
	private static Context context = null;
	private static Toast toast= null;
	public static Toast getToast(Context aContext, String mes){
		if(context == aContext){
			toast.cancel();
			toast.setText(mes);
		}else{
			context = aContext;
			toast = Toast.makeText(context, mes, Toast.LENGTH_SHORT);
		}
		return toast;
	}
}
