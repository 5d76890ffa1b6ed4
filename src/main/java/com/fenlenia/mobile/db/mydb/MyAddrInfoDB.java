/*
 * Keeps contact entries (AddrInfo) in the SQLite table myAddrDb, tagging each row with an addrType
 * group given by the caller, kept apart from the contact's own type field. Saving works as an
 * upsert keyed by addrType and imId: findById checks for a matching row, and insertInTransaction
 * then updates it or inserts a new one. Lookups return one entry by imId, one group sorted by
 * nickname, one group filtered by a nickname substring, or the whole table; deletes remove one
 * entry or a whole group. All public methods are synchronized, read through the inherited cursor
 * field and end with closeDbAndCursor.
 */
package com.fenlenia.mobile.db.mydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.hyphenate.easeui.model.AddrInfo;

import java.util.ArrayList;
import java.util.List;

public class MyAddrInfoDB extends BaseDb{

	public final static String TABLE_NAME = "myAddrDb";
	/**
	 * There are two integer columns: type holds the AddrInfo's own type, and addrType holds the
	 * group argument passed by the caller.
	 */
	public static final String CREATE_TABLE = "create table IF NOT EXISTS " + TABLE_NAME +
			"(_id INTEGER primary key autoincrement ," +
			"nickName varchar(128) ," + "id  varchar(128) ," + "type  INTEGER ," + "addrType  INTEGER ," +  "imId  varchar(128) ," 
			+"imgUrl  varchar(128) ," + "pyt varchar(128)"
			+ ");";
	public final static String NICKNAME = "nickName";
	public final static String ID = "id";
	public final static String TYPE = "type";
	public final static String ADDRTYPE = "addrType";
	public final static String IMID = "imId";
	public final static String IMGURL= "imgUrl";
	public final static String PYT= "pyt";

	public MyAddrInfoDB(Context context) {
		super(context);
	}

	@Override
	String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * 功能描述：按addrType和imId更新已有记录，否则插入新记录
	 * @param addrInfo
	 * @param type
	 * @return
	 */
	public synchronized long insertInTransaction(AddrInfo addrInfo,int type) {
		long result = -1;
		// The lookup runs before beginTransaction because findById ends with closeDbAndCursor;
		// checkDb is therefore called again afterwards.
		boolean b = findById(type, addrInfo.getImId());
		checkDb();
		beginTransaction();
		ContentValues initialValues = new ContentValues();
		initialValues.put(TYPE, addrInfo.getType());
		initialValues.put(NICKNAME, addrInfo.getNickName());
		initialValues.put(ID, addrInfo.getId());
		initialValues.put(PYT, addrInfo.getPyt());
		// addrType comes from the type parameter, not from addrInfo.getType(), which fills the
		// separate type column.
		initialValues.put(ADDRTYPE, type);
		initialValues.put(IMID, addrInfo.getImId());
		initialValues.put(IMGURL, addrInfo.getImgUrl());
		try {
			checkDb();
			// Example: for group 1, if imId "u9" already exists, the update returns the number of
			// rows changed (1 unless duplicates exist); otherwise the insert returns the new row
			// id. If either throws, result stays -1.
			if (b) {
				String where = ADDRTYPE + "=? and " + IMID + "=?";
		        String[] whereValue ={type + "",addrInfo.getImId()};
				result = db.update(TABLE_NAME, initialValues,
						where, whereValue);
			}else {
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
     * 功能描述：根据addrType和imId判断记录是否存在
     *
     * @param type
     * @param id
     * @return
     */
    private boolean findById(int type, String id) {
        boolean msg = false;
        // type is concatenated as an int literal while imId is bound as a parameter;
        // String.valueOf turns a null imId into the text "null".
        String sql = "select * from " + TABLE_NAME + " where "+ADDRTYPE+"=" + type + " and " + IMID + "=?";
        try {
            checkDb();
            cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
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

	public  synchronized AddrInfo findAddrInfo(String imId) {
		// Returns null when no row matches or the query throws, unlike the list lookups, which
		// return an empty list.
		AddrInfo addrInfo = null;
        String sql = "select * from " + TABLE_NAME + " where " + IMID + "=?";
        try {
            checkDb();
            cursor = db.rawQuery(sql, new String[] { String.valueOf(imId) });
            if (cursor == null) {
                return addrInfo;
            }
            if (cursor.getCount() > 0) {
            	// The same imId can appear in several groups; only the first row the cursor yields
            	// is returned.
            	cursor.moveToFirst();
            	addrInfo = addrInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDbAndCursor();
        }

        return addrInfo;
    }
	
	/**
	 * 功能描述：从游标读取地址信息
	 * @param cursor
	 * @return
	 */
	private AddrInfo addrInfo(Cursor cursor) {
		AddrInfo addrInfo = new AddrInfo();
		addrInfo.setImId(cursor.getString(cursor.getColumnIndex(IMID)));
		addrInfo.setNickName(cursor.getString(cursor.getColumnIndex(NICKNAME)));
		addrInfo.setId(cursor.getString(cursor.getColumnIndex(ID)));
		addrInfo.setImgUrl(cursor.getString(cursor.getColumnIndex(IMGURL)));
		addrInfo.setPyt(cursor.getString(cursor.getColumnIndex(PYT)));
		// type is read with getInt and the other fields as strings; addrType is not copied into
		// the object.
		addrInfo.setType(cursor.getInt(cursor.getColumnIndex(TYPE)));
		return addrInfo;
	}
	
	public  synchronized List<AddrInfo> findMyInfoByType (int type) {
        // Example: type 3 gives where addrType=3 ORDER BY nickName.
        String sql = "select * from " + TABLE_NAME + " where " + ADDRTYPE + "=" + type + " ORDER BY "+NICKNAME;
        List<AddrInfo> addrInfoList = new ArrayList<AddrInfo>();
        try {
            checkDb();
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return addrInfoList;
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	AddrInfo addrInfo = addrInfo(cursor);
                    addrInfoList.add(addrInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDbAndCursor();
        }

        return addrInfoList;
    }
	
	public  synchronized List<AddrInfo> findMyInfoByName (int type, String value) {
        // Rows are filtered by group and nickname substring but sorted by the type column; for
        // example, value "an" binds '%an%', and an empty value matches every non-null nickname in
        // the group.
        String sql = "select * from " + TABLE_NAME + " where " + ADDRTYPE + "=" + type + " and " +NICKNAME+" like ?"+ " ORDER BY "+TYPE;
        List<AddrInfo> addrInfoList = new ArrayList<AddrInfo>();
        try {
            checkDb();
            cursor = db.rawQuery(sql, new String[] { "%" + value + "%" });
            if (cursor == null) {
                return addrInfoList;
            }
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	AddrInfo addrInfo = addrInfo(cursor);
                    addrInfoList.add(addrInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDbAndCursor();
        }

        return addrInfoList;
    }
	
	
	public  synchronized List<AddrInfo> findMyInfoByAll () {
        // There is no filter, so rows from every group come back, in no specified order.
        String sql = "select * from " + TABLE_NAME ;
        List<AddrInfo> addrInfoList = new ArrayList<AddrInfo>();
        try {
            checkDb();
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return addrInfoList;
            }
            if (cursor.getCount() > 0) {
            	while (cursor.moveToNext()) {
            		AddrInfo addrInfo = addrInfo(cursor);
            		addrInfoList.add(addrInfo);
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDbAndCursor();
        }

        return addrInfoList;
    }
	
	public synchronized boolean deleteInfo(int type, String mid) {
        boolean result = true;
        try {
            checkDb();
            // The match uses the id column, not the imId used when saving, so the caller must pass
            // the entry's id value here.
            String where =  ADDRTYPE + "=? AND "+ ID +"=?";
            String[] whereValue ={type + "",mid};
            db.delete(TABLE_NAME, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDbAndCursor();
        }
        return result;
    }
	
	
    public synchronized boolean deleteInfoByType(int type) {
        // Removes the whole group; returns true even when nothing matched, and false only when the
        // delete throws.
        boolean result = true;
        try {
            checkDb();
            String where =  ADDRTYPE + "=?";
            String[] whereValue ={type + ""};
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
