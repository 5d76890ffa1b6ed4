/*
 * Opens the app's SQLite database through one lazily created helper at schema version 15, and
 * creates all six tables on the first open. On an upgrade only classInfoDb is dropped and rebuilt;
 * the other tables keep their existing schema, because onCreate does not run again.
 */
package com.fenlenia.mobile.db.mydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "youyuebao_db";
	
	/**
	 * When this number is raised, SQLiteOpenHelper calls onUpgrade on devices that hold a database
	 * with an older version.
	 */
	private static final int DATABASE_VERSION = 15;
	
	private static DBHelper mDBHelper = null;

	public static DBHelper getInstance(Context context) {
		if(mDBHelper == null){
			mDBHelper = new DBHelper(context);
		}
		return mDBHelper;
	}

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(getTag(), "onCreate");
		createTabale(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(getTag(), "onUpgrade");
		if(newVersion > 11){
			dropTableFromVersion(db);
		}
		// The helper always passes version 15, so every upgrade from an older version takes this
		// branch and loses the existing classInfoDb rows.
		if (newVersion == 15) {
			// execSQLASLevel logs a failure and swallows it, so a failed drop does not stop the
			// create statement on the next line.
			execSQLASLevel(db, "DROP TABLE  IF EXISTS  "+ClassBindInfoDB.TABLE_NAME);
			db.execSQL(ClassBindInfoDB.CREATE_TABLE);
		}
	}
	
	private void dropTableFromVersion(SQLiteDatabase db) {

	}

	private void createTabale(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS myPubMsgJsonDb(_id INTEGER primary key autoincrement ,type INTEGER ,id  varchar(128) ,jsonData text);");
		db.execSQL("create table IF NOT EXISTS myPubMsgDb(_id INTEGER primary key autoincrement ,type INTEGER ,id  varchar(128) ,jsonData BLOB);");
		db.execSQL(MyAddrInfoDB.CREATE_TABLE);
		db.execSQL(MyRightDB.CREATE_TABLE);
		db.execSQL(ClassDB.CREATE_TABLE);
		db.execSQL(ClassBindInfoDB.CREATE_TABLE);
	}
	
	private String getTag() {
		return this.getClass().toString();
	}
	
	public static void execSQLASLevel(SQLiteDatabase db,String sql) {
	        try {
	        	db.execSQL(sql);
	        } catch (Exception excp){
	            Log.d("error", excp.getMessage() + "table:" + sql);
	        }
	}

}
