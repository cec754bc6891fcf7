package com.prisato.utils;

import android.content.Context;

/**
 * Config Profile
 * 系统配置
 */

public class Profile {

    //cookie
    public static String COOKIE = null;

    //httpclient User-Agent
    public static String User_Agent;

    //Network timout
    public static final int TIMEOUT = 30000;

    //application contexts
    public static Context mContext;

    //a host for test
    public static boolean IS_TEST_HOST = false;

    //debug mode
    public static boolean DEBUG = true;

    //log tag
    public static String TAG = "tenGe";

}
