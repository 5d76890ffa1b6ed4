/*
 * Checks the start flow from the splash screen. On a first run the guide pager shows three pages
 * and leaving it sets the "frist" flag before the login screen. A stored flag skips the guide, and
 * a stored login goes to the tab host, whose tabs each host their screen through the shadowed
 * LocalActivityManager. The user-change broadcast closes the tab host. Each test idles three
 * seconds of looper time so the splash can move on.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.ui.ACT_StartFlash;
import com.fenlenia.mobile.ui.FenleNiaTabAct;
import com.fenlenia.mobile.ui.home.tab.FindAct;
import com.fenlenia.mobile.ui.home.tab.ImAct;
import com.fenlenia.mobile.ui.home.tab.IndexAct;
import com.fenlenia.mobile.ui.home.tab.MyselfAct;
import com.fenlenia.mobile.ui.user.LoginAct;

import org.junit.Test;

public class StartTest extends AppRun {
	@Test
	public void firstRunShowsGuideThenLogin() throws Exception {
		launch(ACT_StartFlash.class, null);
		idle(3000);
		ViewPager pager = (ViewPager) current.findViewById(R.id.guide_vier_pager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		// Index 2 is the last page, the one holding the enter button.
		pager.setCurrentItem(2);
		idle(1000);
		current.findViewById(R.id.btn_enter).performClick();
		// The key is spelled as the app stores it.
		assertTrue(SharedPrefUtil.getInstance(current).getPfBoolean("frist"));
		Activity next = follow();
		assertTrue(next instanceof LoginAct);
	}

	@Test
	public void laterStartSkipsGuide() throws Exception {
		SharedPrefUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setPfBoolean("frist", true);
		launch(ACT_StartFlash.class, null);
		idle(3000);
		assertTrue(follow() instanceof LoginAct);
	}

	@Test
	public void storedUserGoesToMainTabs() throws Exception {
		login("13800000002", "123456");
		SharedPrefUtil.getInstance(current).setPfBoolean("frist", true);
		launch(ACT_StartFlash.class, null);
		idle(3000);
		FenleNiaTabAct tabs = (FenleNiaTabAct) follow();
		// The first tab opens the home screen.
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof IndexAct);
		Class<?>[] screens = { IndexAct.class, FindAct.class, ImAct.class, MyselfAct.class };
		for (int i = 0; i < screens.length; i++) {
			// Each tab click starts or reuses that tab's activity in the local activity manager.
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
			assertTrue(screens[i].isInstance(tabs.getLocalActivityManager().getCurrentActivity()));
		}
		tabs.sendBroadcast(new android.content.Intent("com.change.user"));
		idle(100);
		// Receiving com.change.user makes the tab host finish.
		assertTrue(tabs.isFinishing());
	}
}
