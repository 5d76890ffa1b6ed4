/*
 * Records type and value pairs in the SQLite table rightDb. insertInTransaction adds a row without
 * checking for duplicates, findById tests whether a given pair exists, and deleteInfoByType
 * removes every value stored under one type. findById is public, so callers who want one row per
 * pair must check with it before inserting.
 */
package com.fenlenia.mobile.db.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

public class MyRightDB extends BaseDb {

	public final static String TABLE_NAME = "rightDb";
	public static final String CREATE_TABLE = "create table IF NOT EXISTS "
			+ TABLE_NAME
			+ "(_id INTEGER primary key autoincrement ,"

			+ "type  varchar(16) ," 
			+ "value INTEGER"
			+ ");";
	public final static String TYPE = "type";
	public final static String VALUE = "value";

	public MyRightDB(Context context) {
		super(context);
	}

	@Override
	String getTableName() {
		return TABLE_NAME;
	}

	public synchronized long insertInTransaction(String type, int value) {
		// result is the new row id, or -1 when the insert fails or throws.
		long result = -1;
		checkDb();
		beginTransaction();
		ContentValues initialValues = new ContentValues();
		initialValues.put(TYPE, type);
		initialValues.put(VALUE, value);
		try {
			checkDb();
			result = db.insert(TABLE_NAME, null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("e.get", e.getMessage());
		}
		endTransaction();
		closeDbAndCursor();
		return result;
	}
	
	

	/**
	 * 功能描述：根据TYPE和VALUE判断记录是否存在
	 * @param type
	 * @param value
	 * @return
	 */
	public synchronized boolean findById(String type, int value) {
		boolean msg = false;
		String sql = "select * from " + TABLE_NAME + " where " + TYPE + "=?"
				+ " and "+VALUE+"="+value;
		try {
			checkDb();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });
			if (cursor == null) {
				return msg;
			}
			if (cursor.getCount() > 0) {
				msg = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDbAndCursor();
		}

		return msg;
	}
	
	

	

	public synchronized boolean deleteInfoByType(String type) {
		// Returns true even when no row had that type; false only when the delete throws.
		boolean result = true;
		try {
			checkDb();
			String where = TYPE + "=?";
			String[] whereValue = { type };
			db.delete(TABLE_NAME, where, whereValue);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDbAndCursor();
		}
		return result;
	}


}
