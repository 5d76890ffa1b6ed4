package com.fenlenia.mobile;

import static org.junit.Assert.*;

import android.content.Intent;

import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.db.mydb.MyUserMg;

import org.junit.Test;

public class UserTest extends AppRun {
	@Test
	public void loginWithOneIdentityReachesTabs() throws Exception {
		Intent tabs = login("13800000001", "123456");
		assertNotNull(tabs);
		assertTrue(SharedPrefUtil.getInstance(current).getPfBoolean("islogin"));
		assertNotNull(MyUserMg.getInstance().queryLoginUserInfo("0").getUid());
	}
}
