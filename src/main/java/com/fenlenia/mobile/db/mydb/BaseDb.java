/*
 * Base for table classes. Each subclass names its table and opens the shared writable database
 * from DBHelper through checkDb, while keeping its own db and cursor fields. checkDb must run
 * before beginTransaction or endTransaction, because both call db directly and would throw on
 * null. Objects can be stored as bytes through Java serialization and read back, with null
 * returned on any failure.
 */
package com.fenlenia.mobile.db.mydb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * DAO基类, 所有表共用DBHelper的同一个数据库
 */
public abstract class BaseDb {

	protected Context mContext;

	protected SQLiteDatabase db;

	protected Cursor cursor;

	public BaseDb(Context context) {
		this.mContext = context;
	}

	abstract String getTableName();

	/**
	 * 打开数据库; 已打开时不重开(事务中也会调用)
	 */
	protected void checkDb() {
		if (db == null || !db.isOpen()) {
			db = DBHelper.getInstance(mContext).getWritableDatabase();
		}
	}

	protected void beginTransaction() {
		db.beginTransaction();
	}

	protected void endTransaction() {
		// Success is always marked before the transaction ends, so every transaction ended here
		// commits; this class offers no way to roll back.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Closes only the cursor: the database is shared by all DAOs and threads and stays open.
	 */
	protected void closeDbAndCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * 对象序列化为字节
	 */
	protected byte[] getBytesFromObject(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 字节反序列化为对象
	 */
	protected Object getObjectFromBytes(byte[] data) {
		try {
			// A null data array throws inside the try block and comes back as null, the same
			// result as a corrupt or unknown stream.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
