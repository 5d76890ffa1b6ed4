/*
 * Robolectric tests of the home-tab screens against the stub server. They cover homework
 * publishing and lists, the weekly recipe, the comment calendar, notice detail and lists, class
 * choosing, service web pages, the home page, the function dispatch in ToAct and the discover
 * list. Screens are mostly launched directly, so where one starts another for a result the test
 * takes the started intent and replays the result by hand with receiveResult. Helpers read through
 * the inherited current screen, and tab logs in through the tab host and, for the home tab, waits
 * for its data.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.widget.MyImgGridView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.Arrays;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.ui.WebViewAct;
import com.fenlenia.mobile.ui.home.ChooseClassAct;
import com.fenlenia.mobile.ui.home.HomeworkPublishAct;
import com.fenlenia.mobile.ui.home.CommentAct;
import com.fenlenia.mobile.ui.FenleNiaTabAct;
import com.fenlenia.mobile.ui.home.HomeworkAct;
import com.fenlenia.mobile.ui.home.HomeworkListAct;
import com.fenlenia.mobile.ui.home.NoticeAct;
import com.fenlenia.mobile.ui.home.NoticeDetailAct;
import com.fenlenia.mobile.ui.home.NoticeReceiverAct;
import com.fenlenia.mobile.ui.home.tab.ToAct;
import com.fenlenia.mobile.ui.home.RecipeAct;
import com.fenlenia.mobile.util.Constant;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

public class HomeTest extends AppRun {
	/**
	 * Both accounts log in with the password 123456.
	 */
	static final String TEACHER = "13800000001", PARENT = "13800000002";

	/** The class and rights stores are singletons too: a fresh app gets fresh ones (AppRun resets the others). */
	private Activity open(Class<? extends Activity> c, String... extras) {
		Intent i = new Intent();
		// Extras come in key/value pairs. open(NoticeDetailAct.class, "noticeId", "n1") puts one
		// string extra, and an odd count throws at extras[k + 1].
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return launch(c, i);
	}

	private String text(int id) {
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	private int rows(int id) {
		AdapterView<?> v = (AdapterView<?>) current.findViewById(id);
		// Returns 0 while no adapter is set, so waits can poll before the data arrives. Header
		// rows are counted.
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	private int dataRows(int id) {
		ListAdapter a = ((ListView) current.findViewById(id)).getAdapter();
		// Unwraps a header adapter so only data rows count; a plain adapter is counted as it is.
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		return a == null ? 0 : a.getCount();
	}

	private List<String> row(int listId, int pos) {
		ListView l = (ListView) current.findViewById(listId);
		// pos is the raw adapter position, headers included, and the row is bound afresh each
		// time.
		return texts(l.getAdapter().getView(pos, null, l));
	}

	/** Picks row pos of the list in the dialog on top. */
	private void pickInDialog(int pos) {
		// Every shown dialog that is still up and has a list gets the click, not only the topmost
		// one.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.list) != null)
				((ListView) d.findViewById(R.id.list)).performItemClick(null, pos, pos);
	}

	/** Class, subject, content required; the homework is then listed. */
	@Test
	public void publishHomeworkThenListed() throws Exception {
		tab(TEACHER, 0);
		Activity list = open(HomeworkListAct.class);
		click(R.id.img_right);
		// The publish screen is not followed but launched from this intent, so the result can be
		// replayed against it.
		Intent publish = shadowOf(list).getNextStartedActivityForResult().intent;
		HomeworkPublishAct a = (HomeworkPublishAct) launch(HomeworkPublishAct.class, publish);
		click(R.id.tv_right);
		// Validation runs in order: class, then subject, then content.
		assertEquals("请选择班级", lastToast());
		click(R.id.rl_class);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		ChooseClassAct c = (ChooseClassAct) launch(ChooseClassAct.class, pick);
		waitUntil(() -> rows(R.id.list) >= 2);
		((ListView) c.findViewById(R.id.list)).performItemClick(null, 0, 0);
		current = a;
		// The chooser's result intent is handed over by hand. Row 0 is 大一班.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertEquals("大一班", text(R.id.tv_classname));
		// After a class is picked a subject dialog with a list opens, and submitting before
		// choosing keeps the subject check failing.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
		click(R.id.tv_right);
		assertEquals("请选择课程", lastToast());
		pickInDialog(1);
		assertEquals("数学", text(R.id.tv_subject));
		click(R.id.tv_right);
		assertEquals("请填写作业内容", lastToast());
		type(R.id.et_content, "练习 10 以内加法");
		// a photo from the camera goes up as soon as it is taken
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// FakeMedia serves MediaStore, so the camera output uri points at a file the test can
		// write.
		Robolectric.buildContentProvider(MediaTest.FakeMedia.class).create(MediaStore.AUTHORITY);
		waitUntil(() -> Constant.qiniuToken != null);
		click(R.id.gr_bjq_img_hint);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_itme2).performClick();
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		// The id at the end of the EXTRA_OUTPUT uri indexes MediaTest.media, giving the file the
		// camera would fill.
		FileOutputStream out = new FileOutputStream(MediaTest.media.get((int) ContentUris.parseId((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
		// The latest dialog closes once the photo is handled, and only then is the publish sent.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(R.id.tv_right);
		waitUntil(a::isFinishing);
		assertEquals("发布成功", lastToast());
		current = list;
		// The list gets the publish screen's own result code, after which it reloads to 2
		// homeworks with the new one first.
		shadowOf(list).receiveResult(publish, shadowOf(a).getResultCode(), null);
		waitUntil(() -> dataRows(R.id.list) == 2);
		assertTrue(row(R.id.list, 0).containsAll(Arrays.asList("数学", "练习 10 以内加法")));
		// The stored homework carries an uploaded picture path.
		assertTrue(AttendTest.list("homeworks").toString().contains("store/img/"));
	}

	/** The week's recipe per weekday, and the next week through the week offset. */
	@Test
	public void recipeShowsWeekAndDays() throws Exception {
		login(PARENT, "123456");
		open(RecipeAct.class);
		waitUntil(() -> text(R.id.tv_time).length() > 0);
		Calendar c = Calendar.getInstance();
		// With Monday as the first day, setting Monday gives this week's Monday. On a Sunday that
		// is six days back, not one day forward.
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// The range starts at this Monday in yyyy-MM-dd, followed by " ~ ".
		assertTrue(text(R.id.tv_time).startsWith(f.format(c.getTime()) + " ~ "));
		assertEquals(5, rows(R.id.list));
		assertTrue(row(R.id.list, 0).contains("牛奶、鸡蛋、花卷"));
		click(R.id.ll_tuesday);
		assertTrue(current.findViewById(R.id.ll_tuesday).isSelected());
		// Choosing Tuesday selects its tab and swaps the list to that day's entries.
		assertTrue(row(R.id.list, 0).contains("豆浆、油条"));
		click(R.id.iv_right);
		// The right arrow moves one week on, so the start date must be the next Monday.
		c.add(Calendar.DAY_OF_MONTH, 7);
		waitUntil(() -> text(R.id.tv_time).startsWith(f.format(c.getTime())));
	}

	/** The comment calendar slides in and out. */
	@Test
	public void commentCalendarToggles() throws Exception {
		login(PARENT, "123456");
		open(CommentAct.class);
		assertEquals("宝贝评语", text(R.id.tv_title));
		// No comment rows are shown for this parent.
		assertEquals(0, rows(R.id.list));
		View menu = current.findViewById(R.id.layout_cal);
		assertEquals(View.GONE, menu.getVisibility());
		click(R.id.btn_calendar);
		// Each toggle runs the looper for 1000 ms so the slide animation ends before the
		// visibility is checked.
		idle(1000);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(R.id.btn_calendar);
		idle(1000);
		assertEquals(View.GONE, menu.getVisibility());
	}

	/** Reading a notice shows it and counts as read in the publisher's unread figure. */
	@Test
	public void noticeDetailMarksRead() throws Exception {
		login(TEACHER, "123456");
		open(NoticeDetailAct.class, "noticeId", "n1");
		waitUntil(() -> text(R.id.tv_unread).length() > 0);
		assertEquals("开学通知", text(R.id.tv_notice_title));
		// Before the parent reads it, all 3 receivers are unread, and the grid lists those 3.
		assertEquals("未读 3/3人", text(R.id.tv_unread));
		assertEquals(3, rows(R.id.grid_view));
		login(PARENT, "123456");
		open(NoticeDetailAct.class, "noticeId", "n1");
		waitUntil(() -> text(R.id.tv_content).length() > 0);
		assertEquals("李老师", text(R.id.tv_name));
		// A parent sees the content and publisher but not the unread list.
		assertEquals(View.GONE, current.findViewById(R.id.rl_unread_list).getVisibility());
		login(TEACHER, "123456");
		open(NoticeDetailAct.class, "noticeId", "n1");
		waitUntil(() -> text(R.id.tv_unread).length() > 0);
		// The parent's visit counts as a read, so the teacher now sees 2 of 3 unread.
		assertEquals("未读 2/3人", text(R.id.tv_unread));
	}

	@Test
	public void noticeDetailUnknownIdShowsServerMessage() throws Exception {
		login(PARENT, "123456");
		open(NoticeDetailAct.class, "noticeId", "nope");
		waitUntil(() -> lastToast() != null);
		// The toast is the server's own message for an unknown id, and no title is filled in.
		assertEquals("记录不存在", lastToast());
		assertEquals("", text(R.id.tv_notice_title));
	}

	/** The teacher's classes, the current one ticked; the pick is stored and returned. */
	@Test
	public void chooseClassReturnsAndStoresPick() throws Exception {
		login(TEACHER, "123456");
		ChooseClassAct a = (ChooseClassAct) open(ChooseClassAct.class, "did", "101");
		waitUntil(() -> rows(R.id.list) >= 2);
		ListView l = (ListView) a.findViewById(R.id.list);
		// The class whose id came in as did, 101, is ticked at row 0.
		assertTrue(l.getAdapter().getView(0, null, l).findViewById(R.id.iv_checkbox).isSelected());
		assertEquals("中二班", row(R.id.list, 1).get(0));
		l.performItemClick(null, 1, 1);
		ShadowActivity s = shadowOf(a);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		// Picking row 1 returns its id and name.
		assertEquals("102", s.getResultIntent().getStringExtra("did"));
		assertEquals("中二班", s.getResultIntent().getStringExtra("className"));
		String uid = MyUserMg.getInstance().queryLoginUserInfo("0").getUid();
		// The pick is also saved as the logged-in user's current class.
		assertEquals("102", ClassMg.getInstance().getClassDB().findById(uid).getId());
	}

	/** A service page opens with its url and title. */
	@Test
	public void webViewLoadsUrl() throws Exception {
		// No login is needed: the page is shown from the intent's url and title alone.
		open(WebViewAct.class, "url", "http://www.example.com/baike?a=1", "title", "育儿百科");
		assertEquals("育儿百科", text(R.id.tv_title));
		WebView w = (WebView) current.findViewById(R.id.webView);
		assertEquals("http://www.example.com/baike?a=1", shadowOf(w).getLastLoadedUrl());
	}

	/** Every view of the given type under root, in layout order. */
	private static <T extends View> List<T> all(View root, Class<T> c) {
		List<T> out = new ArrayList<T>();
		// Preorder, depth first: a matching parent comes before its children.
		if (c.isInstance(root)) out.add(c.cast(root));
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), c));
		return out;
	}

	private Intent next() {
		// Reads screens started through the application; each call consumes one, and it returns
		// null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Logs in and opens the main tabs on the given tab; current becomes that tab's screen. */
	private Activity tab(String mobile, int index) throws Exception {
		FenleNiaTabAct tabs = (FenleNiaTabAct) launch(FenleNiaTabAct.class, login(mobile, "123456"));
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		current = tabs.getLocalActivityManager().getCurrentActivity();
		// Only the home tab waits for its list of 2 and the f1 right, so tests on other tabs do
		// not wait for home data.
		if (index == 0) waitUntil(() -> rows(R.id.list) == 2 && MyRightMg.getInstance().getMyRightDB().findById("f1", 2));
		return current;
	}

	/** School name, banners, paged functions, latest notifications; taps lead on. */
	@Test
	public void homePageShowsAndLeadsOn() throws Exception {
		tab(TEACHER, 0);
		assertEquals("阳光幼儿园", text(R.id.tv_title));
		ViewPager pages = (ViewPager) current.findViewById(R.id.guide_vier_pager);
		waitUntil(() -> pages.getAdapter().getCount() == 2);
		// Two banners give two indicator children in linearLayout2.
		assertEquals(2, ((ViewGroup) current.findViewById(R.id.linearLayout2)).getChildCount());
		waitUntil(() -> ((ViewPager) current.findViewById(R.id.viewPager)).getAdapter().getCount() == 2);
		// The latest list holds a homework at row 0 and a notice at row 1, each opening its detail
		// with its id.
		assertTrue(row(R.id.list, 0).contains("语言作业"));
		((ListView) current.findViewById(R.id.list)).performItemClick(null, 1, 1);
		Intent n = next();
		assertEquals(NoticeDetailAct.class.getName(), n.getComponent().getClassName());
		assertEquals("n1", n.getStringExtra("noticeId"));
		((ListView) current.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertEquals("h1", next().getStringExtra("homeworkId"));
		// Gives the function pager time to build its page grids before they are collected.
		idle(100);
		List<MyImgGridView> grids = all(pages, MyImgGridView.class);
		// Sorted by item count, largest first, so the 8-item grid comes first whatever the page
		// order.
		grids.sort((a, b) -> b.getAdapter().getCount() - a.getAdapter().getCount());
		assertEquals(8, grids.get(0).getAdapter().getCount());
		assertEquals(4, grids.get(1).getAdapter().getCount());
		// Position 3 opens the recipe on the 8-item grid and a web page on the 4-item grid. The
		// web page url gets &shid=1 appended and a title from the item.
		grids.get(0).performItemClick(null, 3, 3);
		assertEquals(RecipeAct.class.getName(), next().getComponent().getClassName());
		grids.get(1).performItemClick(null, 3, 3);
		n = next();
		assertEquals(WebViewAct.class.getName(), n.getComponent().getClassName());
		assertEquals("http://www.example.com/ketang?a=1&shid=1", n.getStringExtra("url"));
		assertEquals("育儿课堂", n.getStringExtra("title"));
	}

	/** ToAct: a url wins over the id and loses its share tail; each id opens its screen; 1 and 5 open nothing. */
	@Test
	public void functionDispatchRules() throws Exception {
		login(TEACHER, "123456");
		LoginUserInfo u = MyUserMg.getInstance().queryLoginUserInfo("0");
		// ToAct is built on current, the screen login left, and started screens are read back
		// through next.
		ToAct to = new ToAct(current);
		to.funCtionOnclick(7, "http://x.example/p?a=1", u);
		Intent n = next();
		// With a url, function 7 opens the web page, not its screen, with &shid=1 appended and no
		// title.
		assertEquals("http://x.example/p?a=1&shid=1", n.getStringExtra("url"));
		assertNull(n.getStringExtra("title"));
		// Even entries are function ids and odd entries are the class-name endings they must
		// start. The ending doubles as the assertion message.
		String[] screens = { "2", ".home.NoticeAct", "5", ".pay.PendingPayAct", "3", ".home.CheckonAct", "6", ".home.CommentAct", "7", ".home.RecipeAct",
				"8", ".home.HomeworkListAct", "9", ".home.MyCheckAct", "10", ".home.CheckonGridAct",
				"11", ".home.CheckonSchoolActivity", "13", ".scanner.ScannerKardBind", "14", ".scanner.ScannerTagAct" };
		for (int i = 0; i < screens.length; i += 2) {
			to.funCtionOnclick(Integer.parseInt(screens[i]), "", u);
			n = next();
			assertTrue(screens[i + 1], n.getComponent().getClassName().endsWith(screens[i + 1]));
		}
		// Function 12 with a null url starts a screen given type "group".
		to.funCtionOnclick(12, null, u);
		assertEquals("group", next().getStringExtra("type"));
		to.funCtionOnclick(1, "", u);
		// Function 1 starts nothing, so next returns null.
		assertNull(next());
	}

	/** The discover tab lists the services; a tap opens the service page. */
	@Test
	public void discoverListsServices() throws Exception {
		tab(PARENT, 1);
		// Two service rows are added to li_find once the server's list arrives.
		waitUntil(() -> ((ViewGroup) current.findViewById(R.id.li_find)).getChildCount() == 2);
		View first = ((ViewGroup) current.findViewById(R.id.li_find)).getChildAt(0);
		assertTrue(texts(first).contains("育儿百科"));
		first.performClick();
		Intent n = next();
		assertEquals(WebViewAct.class.getName(), n.getComponent().getClassName());
		assertEquals("http://www.example.com/baike?a=1", n.getStringExtra("url"));
		click(R.id.tv_txl);
		assertTrue(next().getComponent().getClassName().endsWith(".find.ContactsAct"));
	}

	/** A parent's class homework, and its detail. */
	@Test
	public void homeworkListAndDetail() throws Exception {
		login(PARENT, "123456");
		open(HomeworkListAct.class);
		waitUntil(() -> dataRows(R.id.list) == 1);
		// A parent cannot publish, so the add button is hidden.
		assertEquals(View.GONE, current.findViewById(R.id.img_right).getVisibility());
		assertTrue(row(R.id.list, 0).containsAll(Arrays.asList("李老师", "语言", "和孩子一起读一本绘本。")));
		((ListView) current.findViewById(R.id.list)).performItemClick(null, 0, 0);
		assertTrue(follow() instanceof HomeworkAct);
		waitUntil(() -> text(R.id.tv_content).length() > 0);
		assertEquals("和孩子一起读一本绘本。", text(R.id.tv_content));
		// The detail shows the homework content and its time as the server stores them.
		assertEquals("2024-02-21 16:00:00", text(R.id.tv_time));
	}

	/** A teacher switching class through the title lists that class's homework. */
	@Test
	public void homeworkListSwitchesClass() throws Exception {
		tab(TEACHER, 0);
		Activity l = open(HomeworkListAct.class);
		waitUntil(() -> dataRows(R.id.list) == 1);
		// For a teacher the add button shows.
		assertEquals(View.VISIBLE, current.findViewById(R.id.img_right).getVisibility());
		click(R.id.tv_title);
		Intent pick = shadowOf(l).getNextStartedActivityForResult().intent;
		// The chooser is skipped: its result, class 102 named 中二班, goes straight to the list.
		shadowOf(l).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("did", "102").putExtra("className", "中二班"));
		// The title becomes the class name followed by "作业", and that class has no homework.
		assertEquals("中二班作业", text(R.id.tv_title));
		waitUntil(() -> "暂无数据".equals(text(R.id.tv_nodate)));
		assertEquals(0, dataRows(R.id.list));
	}

	/** All / unread tabs; opening an unread notice moves it out of the unread list on return. */
	@Test
	public void noticeListUnreadThenRead() throws Exception {
		login(PARENT, "123456");
		// A controller is kept so the list can be paused while the detail opens and resumed after,
		// like a real return.
		ActivityController<NoticeAct> ctl = Robolectric.buildActivity(NoticeAct.class, new Intent()).setup();
		current = ctl.get();
		waitUntil(() -> rows(R.id.list) > 0);
		assertEquals(View.GONE, current.findViewById(R.id.re_published).getVisibility());
		assertEquals(View.GONE, current.findViewById(R.id.img_right).getVisibility());
		assertTrue(row(R.id.list, 0).containsAll(Arrays.asList("开学通知", "未读", "李老师")));
		// The unread tab reloads, and the wait ends when the refresh spinner stops.
		click(R.id.tv_unread);
		waitUntil(() -> !((SwipeRefreshLayout) current.findViewById(R.id.swipe_container)).isRefreshing());
		assertEquals(1, dataRows(R.id.list));
		((ListView) current.findViewById(R.id.list)).performItemClick(null, 0, 0);
		ctl.pause();
		Activity d = follow();
		assertTrue(d instanceof NoticeDetailAct);
		waitUntil(() -> text(R.id.tv_content).length() > 0);
		current = ctl.get();
		// Resuming reloads the unread tab, which is now empty because the detail marked the notice
		// read.
		ctl.resume();
		waitUntil(() -> !((SwipeRefreshLayout) current.findViewById(R.id.swipe_container)).isRefreshing());
		assertEquals(0, dataRows(R.id.list));
		assertEquals("暂无数据", text(R.id.tv_nodate));
		click(R.id.tv_all);
		waitUntil(() -> dataRows(R.id.list) == 1);
		// Under all, the notice no longer carries the unread mark.
		assertFalse(row(R.id.list, 0).contains("未读"));
	}

	@Test
	public void noticeListWithoutServerAsksToCheckNetwork() throws Exception {
		login(PARENT, "123456");
		// The server is stopped before the list opens, so its first load fails.
		StubServer.stop();
		open(NoticeAct.class);
		waitUntil(() -> current.findViewById(R.id.tv_nodate).getVisibility() == View.VISIBLE);
		// The failure text is used as the assertion message so a mismatch shows it.
		assertTrue(text(R.id.tv_nodate), text(R.id.tv_nodate).contains("请检查您的网络"));
		assertEquals(View.GONE, current.findViewById(R.id.list).getVisibility());
	}

	/** Receiver from the list, subject and content required; the notice reaches the class's parents. */
	@Test
	public void publishNoticeThenParentsSeeIt() throws Exception {
		tab(TEACHER, 0);
		open(NoticeAct.class);
		// The published-notices tab is shown only to a teacher.
		assertEquals(View.VISIBLE, current.findViewById(R.id.re_published).getVisibility());
		click(R.id.img_right);
		Activity w = follow();
		click(R.id.tv_right);
		// Validation runs in order: receiver, then subject, then content.
		assertEquals("接收人不能为空", lastToast());
		click(R.id.iv_add_receiver);
		Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
		Activity r = launch(NoticeReceiverAct.class, pick);
		// The receiver list has 4 rows, with the contacts entry last at row 3.
		waitUntil(() -> dataRows(R.id.list) == 4);
		assertEquals("选择通讯录的人", row(R.id.list, 3).get(0));
		((ListView) r.findViewById(R.id.list)).performItemClick(null, 3, 3);
		Intent contacts = shadowOf(r).getNextStartedActivityForResult().intent;
		// Row 3 starts the contacts screen in choose mode; the test does not follow it and picks
		// row 1, the class, instead.
		assertTrue(contacts.getBooleanExtra("isChoise", false));
		((ListView) r.findViewById(R.id.list)).performItemClick(null, 1, 1);
		current = w;
		shadowOf(w).receiveResult(pick, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		// The receiver line shows the chosen class.
		assertEquals("大一班", text(R.id.iv_receiver));
		click(R.id.tv_right);
		assertEquals("主题不能为空", lastToast());
		type(R.id.tv_subject_title, "春游通知");
		click(R.id.tv_right);
		assertEquals("内容不能为空", lastToast());
		type(R.id.tv_comment, "周五去植物园");
		click(R.id.gr_bjq_img_hint);
		// tv_itme3 opens the album picker, whose intent is replayed with one 40 by 30 JPEG.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_itme3).performClick();
		Intent choose = shadowOf(w).getNextStartedActivityForResult().intent;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		waitUntil(() -> Constant.qiniuToken != null);
		File img = new File(w.getCacheDir(), "a.jpg");
		FileOutputStream out = new FileOutputStream(img);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(w).receiveResult(choose, Activity.RESULT_OK,
				new Intent().putExtra("SelectedImage", new ArrayList<String>(Arrays.asList(img.getPath()))));
		click(R.id.tv_right);
		waitUntil(w::isFinishing);
		assertEquals("保存成功", lastToast());
		// Saving leaves NoticeAct.isFrist set.
		assertTrue(NoticeAct.isFrist);
		open(NoticeAct.class);
		click(R.id.tv_published);
		// The teacher's published tab now holds 2 notices.
		waitUntil(() -> dataRows(R.id.list) == 2);
		login(PARENT, "123456");
		open(NoticeAct.class);
		waitUntil(() -> dataRows(R.id.list) == 2);
		// For the parent the new notice is first, and its detail shows one image.
		assertEquals("春游通知", row(R.id.list, 0).get(0));
		((ListView) current.findViewById(R.id.list)).performItemClick(null, 0, 0);
		follow();
		waitUntil(() -> ((ViewGroup) current.findViewById(R.id.li_noticeimg)).getChildCount() == 1);
	}
}
