/*
 * Acts as a facade over two stores inherited from MyYouYuBaoMg: a JSON store written by
 * insertInTransactionJson and insertIndexJson and read back through Gson, and an object store
 * written by the insertInTransaction overloads and read back by casting. Type 2 in the JSON store
 * is read as UserDnsInfo, while type 1 in the object store is read as DNSInfo, LoginUserInfo or
 * ProfileInfo under the same id, depending on which query is called. Every query catches any
 * exception and returns null instead.
 */
package com.fenlenia.mobile.db.mydb;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlenia.mobile.bean.DNSInfo;
import com.fenlenia.mobile.bean.FunctionInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.PlatformImgInfo;
import com.fenlenia.mobile.bean.ProfileInfo;
import com.fenlenia.mobile.bean.UserDnsInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyUserMg extends MyYouYuBaoMg {

	public static MyUserMg instance = null;

	public static synchronized MyUserMg getInstance() {
		if (instance == null) {
			instance = new MyUserMg();
		}
		return instance;
	}

	private MyUserMg() {
	}

	/**
	 * 功能描述：以类型2保存json数据
	 * @param mid
	 * @param info json
	 */
	public synchronized void insertInTransactionJson(String mid, String info) {
		mMyYouYuBaoDbJsonMg.insertInTransaction(
				2, mid, info);

	}

	/**
	 * 功能描述：按指定类型保存json数据
	 * @param type
	 * @param mid
	 * @param info json
	 */
	public synchronized void insertIndexJson(int type, String mid, String info) {
		mMyYouYuBaoDbJsonMg.insertInTransaction(type, mid, info);

	}

	public synchronized List<FunctionInfo> queryFunctionInfoList(int type,
			String id) {
		List<FunctionInfo> functionInfolist = null;
		try {
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// FunctionInfo elements; a null JSON string gives a null list.
			Type listType = new TypeToken<ArrayList<FunctionInfo>>() {
			}.getType();
			Gson gson = new Gson();
			functionInfolist = gson.fromJson(
					getMyYouYuBaoDbJsonMg().findMyInfo(type, id), listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return functionInfolist;
	}

	public synchronized void insertInTransaction(int type, String mid,
			Object info) {
		getMyYouYuBaoDbMg().insertInTransaction(type, mid, info);
	}

	public synchronized List<PlatformImgInfo> queryPlatformImgList(int type,
			String id) {
		List<PlatformImgInfo> platformImgInfoList = null;
		try {
			// This cast checks only that the result is a List; the element type is not checked, so
			// a wrong element type fails later, where the elements are used.
			platformImgInfoList = (List<PlatformImgInfo>) getMyYouYuBaoDbMg()
					.findMyInfo(type, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platformImgInfoList;
	}

	public synchronized UserDnsInfo queryUserDnsInfo(String id) {
		UserDnsInfo userDnsInfo = null;
		try {
			Gson gson = new Gson();
			userDnsInfo = gson.fromJson(getMyYouYuBaoDbJsonMg().findMyInfo(
					2, id), UserDnsInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userDnsInfo;
	}

	public synchronized DNSInfo queryDNSInfoInfo(String id) {
		DNSInfo dNSInfo = null;
		try {
			// If the object stored under type 1 has a different class, the cast throws
			// ClassCastException, which is caught, and the method returns null.
			dNSInfo = (DNSInfo) getMyYouYuBaoDbMg().findMyInfo(
					1, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dNSInfo;
	}

	/**
	 * This overload always stores at type 1, the slot that the DNSInfo, LoginUserInfo and
	 * ProfileInfo queries read.
	 */
	public synchronized void insertInTransaction(String id, Object info) {
		getMyYouYuBaoDbMg().insertInTransaction(
				1, id, info);
	}

	public synchronized LoginUserInfo queryLoginUserInfo(String id) {
		LoginUserInfo loginUserInfo = null;
		try {
			loginUserInfo = (LoginUserInfo) getMyYouYuBaoDbMg().findMyInfo(
					1, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginUserInfo;
	}

	public synchronized ProfileInfo queryProfileInfo(String id) {
		ProfileInfo profileInfo = null;
		try {
			profileInfo = (ProfileInfo) getMyYouYuBaoDbMg().findMyInfo(
					1, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return profileInfo;
	}

}
