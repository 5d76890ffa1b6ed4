package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.ui.WebViewAct;
import com.fenlenia.mobile.net.BaseRequest;
import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.mobile.net.home.homework.HomeworkListRequest;
import com.fenlenia.mobile.net.home.homework.HomeworkListResponse;
import com.fenlenia.mobile.ui.home.ChooseClassAct;
import com.fenlenia.mobile.ui.home.HomeworkPublishAct;
import com.fenlenia.mobile.ui.home.CommentAct;
import com.fenlenia.mobile.ui.home.NoticeDetailAct;
import com.fenlenia.mobile.ui.home.RecipeAct;

import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HomeTest extends AppRun {
	static final String TEACHER = "13800000001", PARENT = "13800000002";

	private Activity open(Class<? extends Activity> c, String... extras) {
		Intent i = new Intent();
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return launch(c, i);
	}

	private String text(int id) {
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	private int rows(int id) {
		AdapterView<?> v = (AdapterView<?>) current.findViewById(id);
		return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
	}

	private List<String> row(int listId, int pos) {
		ListView l = (ListView) current.findViewById(listId);
		return texts(l.getAdapter().getView(pos, null, l));
	}

	/** Sends a request through the app's network path and waits for the parsed answer. */
	private <T extends BaseRespone> T call(BaseRequest req, T resp) throws Exception {
		final boolean[] done = new boolean[1];
		ServerProxyMgJsonFactory f = new ServerProxyMgJsonFactory(current);
		f.setParse(new ParseBase(req, resp));
		f.setIOnAttachDatas(new IOnAttachDatas() {
			public void getServerDatasSussess(Object o) { done[0] = true; }
			public void getServerDatasFail(String e) { done[0] = true; }
		});
		f.sendServerDatasFromNet();
		waitUntil(() -> done[0]);
		return resp;
	}

	/** Picks row pos of the list in the dialog on top. */
	private void pickInDialog(int pos) {
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		l.performItemClick(null, pos, pos);
	}

	/** J11: class, subject, content; the homework is then listed for the class's parents. */
	@Test
	public void publishHomeworkThenListed() throws Exception {
		login(TEACHER, "123456");
		HomeworkPublishAct a = (HomeworkPublishAct) open(HomeworkPublishAct.class);
		click(R.id.tv_right);
		assertEquals("请选择班级", lastToast());
		click(R.id.rl_class);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		ChooseClassAct c = (ChooseClassAct) launch(ChooseClassAct.class, pick);
		waitUntil(() -> rows(R.id.list) >= 2);
		((ListView) c.findViewById(R.id.list)).performItemClick(null, 0, 0);
		current = a;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		assertEquals("大一班", text(R.id.tv_classname));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		click(R.id.tv_right);
		assertEquals("请选择课程", lastToast());
		pickInDialog(1);
		assertEquals("数学", text(R.id.tv_subject));
		click(R.id.tv_right);
		assertEquals("请填写作业内容", lastToast());
		type(R.id.et_content, "练习 10 以内加法");
		click(R.id.tv_right);
		waitUntil(a::isFinishing);
		assertEquals("发布成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		login(PARENT, "123456");
		HomeworkListRequest req = new HomeworkListRequest();
		req.page = 1;
		req.pageSize = 10;
		HomeworkListResponse r = call(req, new HomeworkListResponse());
		assertEquals("练习 10 以内加法", r.info.getDataList().get(0).getContent());
		assertEquals("数学", r.info.getDataList().get(0).getSubject());
	}

	/** J12: the week's recipe per weekday, and the next week through the week offset. */
	@Test
	public void recipeShowsWeekAndDays() throws Exception {
		login(PARENT, "123456");
		open(RecipeAct.class);
		waitUntil(() -> text(R.id.tv_time).length() > 0);
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		assertTrue(text(R.id.tv_time).startsWith(f.format(c.getTime()) + " ~ "));
		assertEquals(5, rows(R.id.list));
		assertTrue(row(R.id.list, 0).contains("牛奶、鸡蛋、花卷"));
		click(R.id.ll_tuesday);
		assertTrue(current.findViewById(R.id.ll_tuesday).isSelected());
		assertTrue(row(R.id.list, 0).contains("豆浆、油条"));
		click(R.id.iv_right);
		c.add(Calendar.DAY_OF_MONTH, 7);
		waitUntil(() -> text(R.id.tv_time).startsWith(f.format(c.getTime())));
	}

	/** J13: the comment calendar slides in and out. */
	@Test
	public void commentCalendarToggles() throws Exception {
		login(PARENT, "123456");
		open(CommentAct.class);
		assertEquals("宝贝评语", text(R.id.tv_title));
		assertEquals(0, rows(R.id.list));
		View menu = current.findViewById(R.id.layout_cal);
		assertEquals(View.GONE, menu.getVisibility());
		click(R.id.btn_calendar);
		idle(1000);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(R.id.btn_calendar);
		idle(1000);
		assertEquals(View.GONE, menu.getVisibility());
	}

	/** J8: reading a notice shows it and counts as read in the publisher's unread figure. */
	@Test
	public void noticeDetailMarksRead() throws Exception {
		login(TEACHER, "123456");
		open(NoticeDetailAct.class, "noticeId", "n1");
		waitUntil(() -> text(R.id.tv_unread).length() > 0);
		assertEquals("开学通知", text(R.id.tv_notice_title));
		assertEquals("未读 3/3人", text(R.id.tv_unread));
		assertEquals(3, rows(R.id.grid_view));
		login(PARENT, "123456");
		open(NoticeDetailAct.class, "noticeId", "n1");
		waitUntil(() -> text(R.id.tv_content).length() > 0);
		assertEquals("李老师", text(R.id.tv_name));
		assertEquals(View.GONE, current.findViewById(R.id.rl_unread_list).getVisibility());
		login(TEACHER, "123456");
		open(NoticeDetailAct.class, "noticeId", "n1");
		waitUntil(() -> text(R.id.tv_unread).length() > 0);
		assertEquals("未读 2/3人", text(R.id.tv_unread));
	}

	@Test
	public void noticeDetailUnknownIdShowsServerMessage() throws Exception {
		login(PARENT, "123456");
		open(NoticeDetailAct.class, "noticeId", "nope");
		waitUntil(() -> lastToast() != null);
		assertEquals("记录不存在", lastToast());
		assertEquals("", text(R.id.tv_notice_title));
	}

	/** J11 (class step): the teacher's classes, the current one ticked; the pick is stored and returned. */
	@Test
	public void chooseClassReturnsAndStoresPick() throws Exception {
		login(TEACHER, "123456");
		ChooseClassAct a = (ChooseClassAct) open(ChooseClassAct.class, "did", "101");
		waitUntil(() -> rows(R.id.list) >= 2);
		ListView l = (ListView) a.findViewById(R.id.list);
		assertTrue(l.getAdapter().getView(0, null, l).findViewById(R.id.iv_checkbox).isSelected());
		assertEquals("中二班", row(R.id.list, 1).get(0));
		l.performItemClick(null, 1, 1);
		ShadowActivity s = shadowOf(a);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		assertEquals("102", s.getResultIntent().getStringExtra("did"));
		assertEquals("中二班", s.getResultIntent().getStringExtra("className"));
		String uid = MyUserMg.getInstance().queryLoginUserInfo("0").getUid();
		assertEquals("102", ClassMg.getInstance().getClassDB().findById(uid).getId());
	}

	/** J14 (web step): a service page opens with its url and title. */
	@Test
	public void webViewLoadsUrl() throws Exception {
		open(WebViewAct.class, "url", "http://www.example.com/baike?a=1", "title", "育儿百科");
		assertEquals("育儿百科", text(R.id.tv_title));
		WebView w = (WebView) current.findViewById(R.id.webView);
		assertEquals("http://www.example.com/baike?a=1", shadowOf(w).getLastLoadedUrl());
	}
}
