/*
 * Builds one instance each of four table helpers from MyApplication.instance and hands them out
 * through getters. It also defines the int constants USER_TYPE = 1 and USER_DNS_TYPE = 2.
 */
package com.fenlenia.mobile.db.mydb;

import com.fenlenia.mobile.application.MyApplication;

public class MyYouYuBaoMg {

    public MyYouYuBaoDbJsonMg mMyYouYuBaoDbJsonMg;
    public MyAddrInfoDB mMyAddrInfoDB;
    public ClassBindInfoDB mClassBindInfoDB;
    public MyYouYuBaoDbMg mMyYouYuBaoDbMg;
    public static final int USER_TYPE = 1;
    public static final int USER_DNS_TYPE =2;
    public MyYouYuBaoMg() {
        // Every helper receives MyApplication.instance as its context, so construct this only
        // after that field is assigned.
        mMyYouYuBaoDbJsonMg = new MyYouYuBaoDbJsonMg(MyApplication.instance);
        mMyYouYuBaoDbMg = new MyYouYuBaoDbMg(MyApplication.instance);
        mMyAddrInfoDB  = new MyAddrInfoDB(MyApplication.instance);
        mClassBindInfoDB =new ClassBindInfoDB(MyApplication.instance);
    }

    public synchronized MyYouYuBaoDbJsonMg getMyYouYuBaoDbJsonMg() {
        return mMyYouYuBaoDbJsonMg;
    }

    /**
     * Unlike the other getters this one is not synchronized; all four only return the reference
     * set in the constructor.
     */
    public MyAddrInfoDB getMyAddrInfoDB() {
        return mMyAddrInfoDB;
    }

    public synchronized ClassBindInfoDB getClassBindInfoDB() {
        return mClassBindInfoDB;
    }

    public synchronized MyYouYuBaoDbMg getMyYouYuBaoDbMg() {
        return mMyYouYuBaoDbMg;
    }
}
