/*
 * Keeps one process-wide current list name in an eagerly created singleton, and offers static
 * helpers that format a millisecond timestamp and save the current time under a key.
 */
package com.handmark.pulltorefresh.library;

import com.prisato.smart.TenGe;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CurrentListUtil {
    private static CurrentListUtil mCurrentListUtil = new CurrentListUtil();
    private String currentListName;

    private CurrentListUtil() {
    }


    public static CurrentListUtil getInstance() {
        return mCurrentListUtil;
    }

    public String getCurrentListName() {
        return currentListName;
    }

    public void setCurrentListName(String currentListName) {
        this.currentListName = currentListName;
    }

    public static String formatLastUpdateTime(long lastMil) {
        Date date = new Date(lastMil);
        // A new formatter is built on each call, with a two-digit year and a 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        return format.format(date);
    }

    public static void saveLastUpdateTime(String key) {
        // Saves epoch milliseconds, the same unit formatLastUpdateTime takes.
        TenGe.savePreference(key, System.currentTimeMillis());
    }
}
