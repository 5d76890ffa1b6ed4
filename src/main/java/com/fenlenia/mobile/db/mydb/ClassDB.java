/*
 * Keeps class id and name entries in the SQLite table classDb, grouped by a UID column, and
 * returns them as ClassInfo objects. Inserts always add a new row without checking for duplicates,
 * so one UID can hold several entries: findById returns only the first row the cursor yields,
 * while findByIdList returns all of them. Each method is synchronized and ends with
 * closeDbAndCursor.
 */
package com.fenlenia.mobile.db.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.fenlenia.mobile.bean.homework.ClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassDB extends BaseDb {

	public final static String TABLE_NAME = "classDb";
	public static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER primary key autoincrement ," +

			"id  varchar(16) ," + "name  varchar(32) ," + "UID varchar(16)" +
			");";
	public final static String ID = "id";
	public final static String UID = "UID";
	public final static String NAME = "name";

	public ClassDB(Context context) {
		super(context);
	}

	@Override
	String getTableName() {
		return TABLE_NAME;
	}

	public synchronized long insertInTransaction(String name, String id, String uid) {
		// result is the new row id, or -1 when the insert fails or throws.
		long result = -1;
		checkDb();
		beginTransaction();
		ContentValues initialValues = new ContentValues();
		initialValues.put(NAME, name);
		initialValues.put(ID, id);
		initialValues.put(UID, uid);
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
	 * 功能描述：根据UID获取详细信息
	 * @param uid
	 * @return
	 */
	public synchronized ClassInfo findById(String uid) {
		// When no row matches or the query throws, the method returns this empty ClassInfo rather
		// than null, so callers cannot detect "not found" by a null check.
		ClassInfo info = new ClassInfo();
		String sql = "select * from " + TABLE_NAME + " where " + UID + "=?";
		try {
			checkDb();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
			if (cursor == null) {
				return info;
			}
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					info.setId(cursor.getString(cursor.getColumnIndex(ID)));
					info.setName(cursor.getString(cursor.getColumnIndex(NAME)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDbAndCursor();
		}

		return info;
	}

	/**
	 * 功能描述：根据UID获取详细信息
	 * @param uid
	 * @return
	 */
	public synchronized List<ClassInfo> findByIdList(int uid) {
		List<ClassInfo> mList = new ArrayList<ClassInfo>();
		// uid is an int, so it is concatenated as a bare number: uid 7 gives where UID=7. SQLite
		// applies the column's text affinity to that literal, so it matches rows stored as '7' but
		// not '07'.
		String sql = "select * from " + TABLE_NAME + " where " + UID + "=" + uid;
		try {
			checkDb();
			cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return mList;
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ClassInfo info = new ClassInfo();
					info.setId(cursor.getString(cursor.getColumnIndex(ID)));
					info.setName(cursor.getString(cursor.getColumnIndex(NAME)));
					mList.add(info);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDbAndCursor();
		}

		return mList;
	}

	public synchronized boolean deleteInfoByUid(String uid) {
		// Returns true even when no row matched the uid; false only when the delete throws.
		boolean result = true;
		try {
			checkDb();
			String where = UID + "=?";
			String[] whereValue = { uid + "" };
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
