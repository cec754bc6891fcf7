/*
 * Stores and reads favorite entries, keyed by id and type, in one SQLite table through static
 * methods. A single helper instance is created lazily with the application context held by TenGe.
 * Each public operation first calls openSQLite to put a writable handle in the shared static db
 * field. It then runs its query or change and closes the helper in its finally block, so every
 * call opens and closes the database on its own. Failures are logged and turned into false, empty
 * or unchanged results rather than thrown.
 */
package com.prisato.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisato.smart.TenGe;
import com.prisato.vo.FavoriteData;

import java.util.ArrayList;
import java.util.List;

/**
 * sqlite数据管理
 *
 */
public class SQLiteManager extends SQLiteOpenHelper {
	private static SQLiteManager instance = null;

	/**
	 * Shared by every static method and reassigned on each openSQLite call.
	 */
	protected static SQLiteDatabase db;// db

	public static final String DATABASE_NAME = "tengeDB";

	public static final int DATABASE_VERSION = 1;
	
	// 收藏表
	public static final String TABLE_NAME_FAVORITE = "favorite";

    /**
     * The composite primary key (id, type) lets the same id exist under different types, and lets
     * addToFavorite replace an existing row instead of adding a second one.
     */
    private static final String sql_create_table_favorite = " CREATE TABLE IF NOT EXISTS favorite ( id INTEGER, type INTEGER, title VARCHAR,  summary VARCHAR, redundancy_1 INTEGER, redundancy_2 INTEGER, redundancy_3 VARCHAR, redundancy_4 VARCHAR, constraint pk_t2 primary key (id,type))";

	private SQLiteManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		db = getWritableDatabase();
	}

	/**
	 * 单例
	 */
	public static SQLiteManager getInstance(Context context) {
		// Created with the first context passed; contexts passed on later calls are not used.
		if (instance == null) {
			instance = new SQLiteManager(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createTableList(db);
		} catch (SQLException e) {
			Logger.e("SQLiteManager", "SQLiteManager.onCreate()", e);
		}
	}

	/**
	 * **创建table
	 */
	private void createTableList(SQLiteDatabase db) {
        db.execSQL(sql_create_table_favorite);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 打开sqlite
	 */
	public static void openSQLite() {
		try {
			// Uses TenGe.context, so that field must be set before any favorite method runs.
			getInstance(TenGe.context);
			db = instance.getWritableDatabase();
		} catch (Exception e) {
			Logger.e("SQLiteManager.openSQLite()", e);
		}
	}

	/**
	 * 关闭sqlite
	 */
	public static void closeSQLite() {

		try {
			instance.close();
		} catch (Exception e) {
			Logger.e("SQLiteManager", "SQLiteManager.closeSQLite()", e);
		}
	}
	
	/**
	 * 是否已经收藏
	 * @param id
	 * @param type
	 * @return
	 */
	public static boolean isFavorited(int id, int type) {
		boolean resultState = false;
		Cursor c = null;
		try {
			openSQLite();
			// A row counts only when both the id and the type match.
			c = db.query(TABLE_NAME_FAVORITE, null, "id=" + id + " and type=" + type, null, null, null, null);
			
			if(c == null)
				return false;
			if (c.getCount() > 0) {
				resultState = true;
			}
		} catch (Exception e) {
			Logger.e("SQLiteManager.addToFavorite()", e);
		} finally {
			if (db.isOpen())
				closeSQLite();
			if (c != null)
				c.close();
		}
		return resultState;
	}
	
	/**
	 * 收藏
	 * @param id
	 * @param type
	 * @param title
	 * @param summary
	 * @return
	 */
	public static boolean addToFavorite(int id, int type, String title, String summary) {
		long result = -1;
		try {
			openSQLite();
            db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("id", id);
			cv.put("type", type);
			cv.put("title", title);
			cv.put("summary", summary);

			// REPLACE deletes any row with the same id and type before inserting, so the new row
			// gets a fresh rowid and moves to the top of readFavorite's order. If this throws,
			// result stays -1 and the method returns false.
			result = db.replaceOrThrow(TABLE_NAME_FAVORITE, null, cv);
			cv.clear();
		} catch (Exception e) {
			Logger.e("SQLiteManager.addToFavorite()", e);
		} finally {
			if (db.isOpen()) {
                db.setTransactionSuccessful();
                db.endTransaction();
				closeSQLite();
            }
		}
		return result != -1;
	}

    /**
     * 删除收藏的历史记录
     *
     */
    public static boolean deleteFavorite(int id, int type) {
        long result = -1;
        openSQLite();
        try {
            result = db.delete("favorite where id=" + id + " and type=" + type, null, null);
        } catch (Exception e) {
            Logger.e("SQLiteManager.deleteFavorite()", e);
            return false;
        } finally {
            if (db.isOpen())
                closeSQLite();
        }
        // True only when exactly one row was removed; because id and type form the key, a zero
        // count means nothing matched.
        return result == 1;
    }

    /**
     * 删除收藏的历史记录
     *
     */
    public static void deleteFavoriteAll() {
        openSQLite();
        try {
            db.delete(TABLE_NAME_FAVORITE, null, null);
        } catch (Exception e) {
            Logger.e("SQLiteManager.deleteFavoriteAll()", e);
        } finally {
            if (db.isOpen())
                closeSQLite();
        }
    }
	
	/**
	 * 读取
	 * @param c
	 * @return
	 */
	private static FavoriteData readContentValue(Cursor c) {
		FavoriteData vi = new FavoriteData ();
		try {
			// Columns are read by position, which depends on the table's declared order: id, type,
			// title, summary.
			vi.id = c.getInt(0);
			vi.type = c.getInt(1);
			vi.title = c.getString(2);
			vi.summary = c.getString(3);
		} catch (Exception e) {
			Logger.e("readContentValue", e.getMessage());
		}
		return vi;
	}
	

	public static List<FavoriteData> readFavorite() {
		openSQLite();
		List<FavoriteData> favoriteList = new ArrayList<FavoriteData>();
		try {
			Cursor c = db.query(TABLE_NAME_FAVORITE, null, null, null, null,
					null, "rowid desc");
			// On an empty table the cursor is already after the last row, so the loop is skipped
			// and an empty list is returned.
			c.moveToFirst();
			FavoriteData fd;
			while (!c.isAfterLast()) {
				fd = readContentValue(c);
				favoriteList.add(fd);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Logger.e("SQLiteManager.readPlayHistory()", e);
		} finally {
			if (db.isOpen())
				closeSQLite();
		}
		return favoriteList;
	}
	
}
