/*
 * Stores arbitrary objects in an SQLite table as BLOBs, keyed by an integer type and a string id.
 * getBytesFromObject turns the object into bytes on the way in, and getObjectFromBytes rebuilds it
 * on the way out. insertInTransaction uses findById to decide between updating an existing row and
 * inserting a new one. Lookups return one object per pair or all objects of a type, and deletes
 * work by pair or by type. Each method is synchronized and brackets its work with checkDb and
 * closeDbAndCursor.
 */
package com.fenlenia.mobile.db.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyYouYuBaoDbMg extends BaseDb {
  
   public final static String TABLE_NAME = "myPubMsgDb";// 表名
   public final static String TYPE = "type";// 类型
   public final static String ID = "id";// 编号
   public final static String JSONDATA = "jsonData";// 序列化数据

   // 创建表
   public static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER primary key autoincrement ,"
           + TYPE + " INTEGER ,"
           + ID + "  varchar(128) ,"
           + JSONDATA + " BLOB);";
   public MyYouYuBaoDbMg(Context context) {
     super(context);
   }

  /**
   * 获取表名
   */
  @Override
  String getTableName() {
    return TABLE_NAME;
  }

  /**
   * 保存网络数据 在事务里面执行
   */
  public synchronized long insertInTransaction(int type, String id, Object dataObject) {
    // The existence check comes before beginTransaction; without it, repeated saves of one pair
    // would pile up duplicate rows, since nothing in the schema makes the pair unique.
    boolean isUpdate = findById(type, id);
    // Stays -1 when the write throws; otherwise it is the inserted row id or the number of rows
    // updated.
    long result = -1;
    checkDb();
    beginTransaction();
    ContentValues values = new ContentValues();
    values.put(TYPE, type);
    // The object is converted to bytes before the try block, so a failure in getBytesFromObject
    // happens after beginTransaction and is not caught here.
    values.put(JSONDATA, getBytesFromObject(dataObject));
    values.put(ID, id);
    try {
      checkDb();
      if (isUpdate) {
        String sqlWhere  = TYPE + "=? and " + ID + "=?";
        String args[] = {type + "", id};
        result = db.update(TABLE_NAME, values, sqlWhere, args);
      } else {
        result = db.insert(TABLE_NAME, null, values);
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
   * 根据 type id 查询是否存在
   */
  private synchronized boolean findById(int type, String id) {
    boolean res = false;
    String sql = "select * from " + TABLE_NAME + " where " + TYPE + "=? and "
            + ID + "=?";
    try {
      checkDb();
      cursor = db.rawQuery(sql, new String[]{type + "", id});
      if (cursor == null) {
        return false;
      }
      // Any positive count counts as present, including a pair that was stored more than once.
      if (cursor.getCount() > 0) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // This runs on the early returns too, so the cursor and database are released whichever
      // branch returns.
      closeDbAndCursor();
    }
    return res;
  }


  /**
   * 根据 type id 查询jsonData
   */
  public synchronized Object findMyInfo(int type, String id) {
    Object res = null;
    String sql = "select * from " + TABLE_NAME + " where " + TYPE + "=? and "
            + ID + "=?";
    try {
      checkDb();
      cursor = db.rawQuery(sql, new String[]{type + "", id});
      if (cursor != null && cursor.getCount() > 0) {
        // Only the first match is decoded. The result is null when nothing matches or when reading
        // or decoding throws.
        cursor.moveToFirst();
        res = getObjectFromBytes(cursor.getBlob(cursor.getColumnIndex(JSONDATA)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeDbAndCursor();
    }
    return res;
  }
  /**
   * 根据type 查询jsonData
   */
  public synchronized List<Object> findMyInfoByType(int type) {

    // type is an int, so concatenating it into the SQL cannot alter the query's structure.
    String sql = "select * from " + TABLE_NAME + " where " + TYPE + "="
            + type;
    List<Object> mList = new ArrayList<>();
    try {
      checkDb();
      cursor = db.rawQuery(sql, null);

      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          // Each BLOB is decoded separately. A decoding failure ends the loop, and the objects
          // already added are still returned.
          mList.add(getObjectFromBytes(cursor.getBlob(cursor.getColumnIndex(JSONDATA))));
        }
      }
    } catch (Exception e) {
      // Unlike the text table, a failure here yields the possibly partial list rather than null.
      e.printStackTrace();
    } finally {
      closeDbAndCursor();
    }
    return mList;
  }

  /**
   * 删除表中数据
   * return 是否成功
   */
  public synchronized boolean deleteInfo(int type,String id) {
    boolean result = true;
    try {
      checkDb();
      String sqlWhere  = TYPE + "=? AND " + ID + "=?";
      String arg[] = {type + "",id};
      // The deleted-row count is not checked, so a pair that does not exist still returns true.
      db.delete(TABLE_NAME, sqlWhere, arg);
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    } finally {
      closeDbAndCursor();
    }
    return result;
  }
  /**
   * 删除表中数据
   * return 是否成功
   */
  public synchronized boolean deleteInfoByType(int type) {
    boolean result = true;
    try {
      checkDb();
      String sqlWhere  = TYPE + "=?";
      String arg[] = {type + ""};
      // Removes every row with this type regardless of id; false only if delete throws.
      db.delete(TABLE_NAME, sqlWhere, arg);
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    } finally {
      closeDbAndCursor();
    }
    return result;
  }

}
