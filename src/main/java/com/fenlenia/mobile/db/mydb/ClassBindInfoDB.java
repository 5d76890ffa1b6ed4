/*
 * Stores class-binding records in the SQLite table classInfoDb and reads them back as
 * BindClassInfo objects; the pair of bid and cardId acts as the key for saving.
 * insertInTransaction calls findById to check for an existing row, then updates that row or
 * inserts a new one. findBindInfoByName searches one bid for a nickname substring, and
 * deleteInfoByType clears one bid. Every public method is synchronized on the instance and ends
 * with closeDbAndCursor, and each query keeps its cursor in the inherited cursor field while it
 * reads.
 */
package com.fenlenia.mobile.db.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenlenia.mobile.bean.BindClassInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassBindInfoDB extends BaseDb {

	public final static String TABLE_NAME = "classInfoDb";
	/**
	 * The column names in this statement must match the constants below, because every read and
	 * write addresses columns through those constants.
	 */
	public static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME +
			"(_id INTEGER primary key autoincrement ," +
			"nickName varchar(128) ," + "eid  varchar(128) ," + "bid  varchar(128) ," + "cardId  varchar(128) ," + "imgUrl  varchar(128) ," + "img varchar(128)" +
			");";
	public final static String NICKNAME = "nickName";
	public final static String EID = "eid";
	public final static String BID = "bid";
	public final static String CARDID = "cardId";
	public final static String IMGURL = "imgUrl";
	public final static String IMG = "img";

	public ClassBindInfoDB(Context context) {
		super(context);
	}

	@Override
	String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * 功能描述：按bid和cardId更新已有记录，否则插入新记录
	 * @param info
	 * @param bid
	 * @return
	 */
	public synchronized long insertInTransaction(BindClassInfo info, String bid) {
		long result = -1;
		// The lookup runs before beginTransaction because findById ends with its own
		// closeDbAndCursor; that is why checkDb is called again right after it.
		boolean b = findById(bid, info.getCardNo());
		checkDb();
		beginTransaction();
		ContentValues initialValues = new ContentValues();
		initialValues.put(EID, info.getEid());
		initialValues.put(NICKNAME, info.getName());
		initialValues.put(BID, bid);
		initialValues.put(CARDID, info.getCardNo());
		initialValues.put(IMG, info.getImg());
		initialValues.put(IMGURL, info.getImgUrl());
		try {
			checkDb();
			// result means different things on each path: the update returns the number of rows
			// changed (1, or more if rows share the same bid and cardId), the insert returns the
			// new row id, and -1 remains if either throws.
			if (b) {
				String where = BID + "=? and " + CARDID + "=?";
				String[] whereValue = { bid + "", info.getCardNo() };
				result = db.update(TABLE_NAME, initialValues, where, whereValue);
			} else {
				result = db.insert(TABLE_NAME, null, initialValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("e.get", e.getMessage());
		}
		endTransaction();
		closeDbAndCursor();
		return result;
	}

	/**
	 * 功能描述：根据bid和cardId判断记录是否存在
	 * @param type
	 * @param id
	 * @return
	 */
	private boolean findById(String type, String id) {
		boolean msg = false;
		String sql = "select * from " + TABLE_NAME + " where " + BID + "=? and " + CARDID + "=?";
		try {
			checkDb();
			// String.valueOf turns a null argument into the text "null", so a null bid or card
			// number only matches rows that hold that literal text.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type), String.valueOf(id) });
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

	/**
	 * 功能描述：从游标读取绑定信息
	 * @param cursor
	 * @return
	 */
	private BindClassInfo addrInfo(Cursor cursor) {
		// Columns are looked up by name with getColumnIndex, so the column order of select * does
		// not matter here; bid is not copied into the object.
		BindClassInfo info = new BindClassInfo();
		info.setCardNo(cursor.getString(cursor.getColumnIndex(CARDID)));
		info.setName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
		info.setEid(cursor.getString(cursor.getColumnIndex(EID)));
		info.setImgUrl(cursor.getString(cursor.getColumnIndex(IMGURL)));
		info.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
		return info;
	}

	public synchronized List<BindClassInfo> findBindInfoByName(String type, String name) {
		List<BindClassInfo> mList = new ArrayList<BindClassInfo>();
		// Example: type "b1" and name "li" bind to bid='b1' and nickName like '%li%', sorted by
		// nickname; an empty name gives '%%', which matches every non-null nickname of that bid,
		// and any % or _ in name also acts as a wildcard.
		String sql = "select * from " + TABLE_NAME + " where " + BID + "=?" + " and " + NICKNAME + " like ?" + " ORDER BY " + NICKNAME;
		try {
			checkDb();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type), "%" + name + "%" });
			if (cursor == null) {
				return mList;
			}
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					BindClassInfo info = addrInfo(cursor);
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

	public synchronized boolean deleteInfoByType(String type) {
		// Returns true even when no row had that bid; false only when the delete throws.
		boolean result = true;
		try {
			checkDb();
			String where = BID + "=?";
			String[] whereValue = { type + "" };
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
