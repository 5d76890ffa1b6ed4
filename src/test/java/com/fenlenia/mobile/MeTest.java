/*
 * Robolectric tests that drive the Me tab's screens against the stub server: profile and baby
 * info, the timeline, the gallery, collections, family members, feedback and about. Helpers such
 * as text, click and row read from the inherited current activity, so a test must reassign current
 * (directly or through back) whenever focus moves to another screen. Robolectric does not deliver
 * activity results by itself, so a test waits for the started screen to finish and then hands its
 * result back with back or receiveResult.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.api.wheel.widget.WheelView;
import com.fenlenia.mobile.bean.NoticeAttInfo;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.find.PublishDynRequest;
import com.fenlenia.mobile.ui.FenleNiaTabAct;
import com.fenlenia.mobile.ui.home.BabyInfoAct;
import com.fenlenia.mobile.ui.home.tab.MyselfAct;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;
import com.fenlenia.mobile.ui.me.AboutUsAct;
import com.fenlenia.mobile.ui.me.FeedBackAct;
import com.fenlenia.mobile.ui.me.IntroduceACT;
import com.fenlenia.mobile.ui.me.MyInfoAct;
import com.fenlenia.mobile.ui.me.UpdateMyInfoAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.text.SimpleDateFormat;

import stubserver.StubServer;

public class MeTest extends AppRun {

	/**
	 * Reads from current, so it fails with a cast error if the id is not a TextView there.
	 */
	private String text(int id) {
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	/**
	 * The exact text must appear before waitUntil gives up; its AssertionError is replaced by one
	 * naming the toast actually shown, which makes a failure readable.
	 */
	private void toast(String t) throws Exception {
		try {
			waitUntil(() -> t.equals(lastToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast: " + lastToast());
		}
	}

	/**
	 * Returns the most recent dialog even if it is already dismissed, so callers use it right
	 * after the tap that opens one.
	 */
	private Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private void back(Activity caller, Activity callee) {
		// The callee must already have set its result and finished (tests wait on isFinishing
		// first); receiveResult then looks up the request code of the callee's intent and calls
		// the caller's onActivityResult.
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		// Later text and click calls now act on the caller.
		current = caller;
	}

	/** The latest screen started for a result, of the named class. */
	private Intent forResult(Activity a, String name) {
		// Other starts for result are popped and discarded, and the loop has no other exit, so the
		// wanted start must already be queued.
		Intent i;
		while (!(i = shadowOf(a).getNextStartedActivityForResult().intent).getComponent().getClassName().endsWith(name)) ;
		return i;
	}

	/** Answers the picture picker the screen opened with one picture file. */
	private void pick(Activity a) throws Exception {
		// The nanoTime suffix keeps a second pick in the same test from overwriting the first
		// file.
		File f = new File(a.getCacheDir(), "pic" + System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A real 40x30 JPEG, so the screen can decode and upload it.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent req = forResult(a, "ChooseImgAct");
		// The picker's answer is a list of paths under "SelectedImage", here with a single entry.
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("SelectedImage", new ArrayList<>(Arrays.asList(f.getPath()))));
	}

	/** Logs a parent in and opens the fourth tab, waiting for the profile. */
	private MyselfAct meTab() throws Exception {
		// Index 3 is the fourth tab.
		FenleNiaTabAct tabs = launch(FenleNiaTabAct.class, login("13800000002", "123456"));
		tabs.getTabWidget().getChildTabViewAt(3).performClick();
		// The tab host embeds its screens through the LocalActivityManager, so the Me screen comes
		// from there rather than from follow.
		MyselfAct me = (MyselfAct) tabs.getLocalActivityManager().getCurrentActivity();
		current = me;
		// The name only appears once the profile has loaded from the server.
		waitUntil(() -> "小明妈妈".equals(text(R.id.me_name)));
		return me;
	}

	/** Posts to the class circle through the app's request, as the post screen does. */
	private void post(Activity a, String content) throws Exception {
		PublishDynRequest req = new PublishDynRequest();
		req.content = content;
		// No location and no attachments, so the post is text only.
		req.lng = "";
		req.attList = new ArrayList<NoticeAttInfo>();
		// A one-element array lets the anonymous callback set the flag.
		final boolean[] done = {false};
		ServerProxyMgJsonFactory f = new ServerProxyMgJsonFactory(a);
		f.setParse(new ParseBase(req, new PubRespone()));
		f.setIOnAttachDatas(new IOnAttachDatas() {
			public void getServerDatasSussess(Object o) { done[0] = true; }
			// Failure is ignored, so a failed post shows up as a waitUntil timeout.
			public void getServerDatasFail(String e) { }
		});
		f.sendServerDatasFromNet();
		waitUntil(() -> done[0]);
	}

	/** A freshly bound row of the screen's list (below its header). */
	private View row(int i) {
		ListView l = (ListView) current.findViewById(R.id.list);
		// Unwrapping skips the header, so index 0 is the first data row; a null convertView binds
		// a new view whose click listeners act on the real data.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getView(i, null, l);
	}

	private int rows() {
		ListView l = (ListView) current.findViewById(R.id.list);
		// Counts data rows only, without header or footer.
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
	}

	private void chooseRow(int row) {
		ListView l = (ListView) dialog().findViewById(R.id.list);
		// Fires the dialog list's item listener with position and id both equal to row.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
	}

	@Test
	public void profileEditedAndReloadedOnTheTab() throws Exception {
		MyselfAct me = meTab();
		assertEquals("这个粑粑/麻麻还没有签名", text(R.id.me_info_wanshang));
		click(R.id.rl_info);
		MyInfoAct info = (MyInfoAct) follow();
		assertEquals("13800000002", text(R.id.tv_phone));
		click(R.id.rl_nickname);
		Activity upd = follow();
		assertEquals("修改昵称", text(R.id.tv_title));
		type(R.id.tv_sign, "明明妈");
		click(R.id.tv_right);
		waitUntil(upd::isFinishing);
		// The toast is checked only after the update screen finishes saving.
		assertEquals("保存成功", lastToast());
		back(info, upd);
		assertEquals("明明妈", text(R.id.tv_nickname));

		click(R.id.rl_head);
		// tv_itme3 is the album entry of the bottom menu.
		dialog().findViewById(R.id.tv_itme3).performClick();
		pick(info);
		toast("提交成功");
		// Finishing the info screen sets its result so the Me tab reloads the name.
		info.onBackPressed();
		back(me, info);
		waitUntil(() -> "明明妈".equals(text(R.id.me_name)));
		String img = MyUserMg.getInstance().queryProfileInfo("13800000002").getImgUrl();
		// The avatar upload is stored by the stub server under a store/img/ key, which the last
		// assertion fetches back.
		assertTrue(img.startsWith("store/img/"));
		assertNotNull(StubServer.file(img));
	}

	@Test
	public void emptyProfileValueIsRefused() throws Exception {
		login("13800000002", "123456");
		// Property 4 with an empty value opens the signature editor, as its title shows.
		launch(UpdateMyInfoAct.class, new Intent().putExtra("property", 4).putExtra("value", ""));
		assertEquals("修改个性签名", text(R.id.tv_title));
		click(R.id.tv_right);
		assertEquals("个性签名不能为空", lastToast());
		assertFalse(current.isFinishing());
	}

	@Test
	public void babyInfoSavedAndSeenOnNextLoad() throws Exception {
		meTab();
		click(R.id.rl_moments);
		Activity m = follow();
		click(R.id.img_head);
		BabyInfoAct a = (BabyInfoAct) follow();
		// The blood type is waited on as a sign that the baby record has loaded.
		waitUntil(() -> "A型".equals(text(R.id.tv_blood_type)));
		assertEquals("王小明", text(R.id.tv_study_name));
		assertEquals("男", text(R.id.tv_gender));
		assertEquals("2019-03-12", text(R.id.tv_birthday));

		click(R.id.re_sex);
		// Row 1 selects 女, as the reload below confirms.
		chooseRow(1);
		click(R.id.re_blood);
		// Four blood types are offered; row 2 later reads back as O型.
		assertEquals(4, ((ListView) dialog().findViewById(R.id.list)).getCount());
		chooseRow(2);
		click(R.id.re_birthday);
		Dialog picker = dialog();
		idle(200);
		WheelView year = (WheelView) picker.findViewById(R.id.wv_moth);
		// The year wheel's laid-out item count is tied to the current year minus 2000.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, year.getItemsLayout().getChildCount());
		// Wheels at 18, 5 and 0 give 2018-6-1, which also yields the constellation 双子座.
		year.setCurrentItem(18);
		((WheelView) picker.findViewById(R.id.wv_day)).setCurrentItem(5);
		((WheelView) picker.findViewById(R.id.wv_time)).setCurrentItem(0);
		picker.findViewById(R.id.submit).performClick();
		assertEquals("2018-6-1", text(R.id.tv_birthday));
		assertEquals("双子座", text(R.id.tv_constellation));
		type(R.id.tv_study_name, "王明");
		type(R.id.tv_name, "小明明");
		click(R.id.tv_right);
		waitUntil(a::isFinishing);
		back(m, a);
		// The moments screen shows the new nickname once it has received the result.
		waitUntil(() -> "小明明".equals(text(R.id.my_name)));

		// A fresh screen reloads from the server, which returns the birthday zero-padded, unlike
		// the picker's text.
		launch(BabyInfoAct.class, new Intent());
		waitUntil(() -> "王明".equals(text(R.id.tv_study_name)));
		assertEquals("女", text(R.id.tv_gender));
		assertEquals("O型", text(R.id.tv_blood_type));
		assertEquals("2018-06-01", text(R.id.tv_birthday));
	}

	@Test
	public void babyNameIsRequired() throws Exception {
		login("13800000002", "123456");
		BabyInfoAct a = launch(BabyInfoAct.class, new Intent());
		waitUntil(() -> "王小明".equals(text(R.id.tv_study_name)));
		type(R.id.tv_study_name, "");
		click(R.id.tv_right);
		assertEquals("请填写姓名", lastToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void noBabyClosesTheScreen() throws Exception {
		// This account has no baby, so the screen shows a toast and closes itself.
		login("13800000001", "123456");
		BabyInfoAct a = launch(BabyInfoAct.class, new Intent());
		waitUntil(a::isFinishing);
		assertEquals("宝宝信息不存在", lastToast());
	}

	@Test
	public void timelineLikeCommentCoverDelete() throws Exception {
		MyselfAct me = meTab();
		post(me, "宝宝第一次自己吃饭");
		click(R.id.rl_moments);
		Activity m = follow();
		waitUntil(() -> rows() == 1 && "明明".equals(text(R.id.my_name)));
		assertTrue(texts(row(0)).contains("宝宝第一次自己吃饭"));

		row(0).findViewById(R.id.itme_favor).performClick();
		// A like adds the liker's name, followed by two spaces, to the row's text.
		waitUntil(() -> texts(row(0)).contains("小明妈妈  "));
		row(0).findViewById(R.id.itme_msg).performClick();
		((TextView) m.findViewById(R.id.et_sendmessage)).setText("真棒");
		m.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> texts(row(0)).contains("真棒"));
		// A second tap removes the like, and the likes line hides when none remain.
		row(0).findViewById(R.id.itme_favor).performClick();
		waitUntil(() -> row(0).findViewById(R.id.tv_favor).getVisibility() == View.GONE);

		click(R.id.tv_my_pingluan);
		// The comments tab lists the parent's own post first, then a seeded post they also
		// commented on.
		waitUntil(() -> rows() == 2 && texts(row(0)).contains("真棒"));
		assertTrue(texts(row(1)).contains("今天的手工课，孩子们做了漂亮的风筝！"));

		// Changes the cover through the content entry of the dialog, then the album.
		m.findViewById(R.id.bj_circle).performClick();
		dialog().findViewById(R.id.tv_content).performClick();
		dialog().findViewById(R.id.tv_itme3).performClick();
		pick(m);
		toast("修改成功");

		click(R.id.tv_dongtai);
		waitUntil(() -> rows() == 1);
		row(0).findViewById(R.id.itme_more).performClick();
		// shangchu opens a confirmation; its btn_add_member confirms the delete.
		dialog().findViewById(R.id.shangchu).performClick();
		dialog().findViewById(R.id.btn_add_member).performClick();
		waitUntil(() -> rows() == 0);
		// A fresh launch proves the delete reached the server and was not just removed from the
		// local list.
		launch(m.getClass(), new Intent());
		idle(1000);
		waitUntil(() -> "暂无数据".equals(text(R.id.tv_nodate)));
	}

	@Test
	public void pictureAddedShowsInItsMonth() throws Exception {
		MyselfAct me = meTab();
		click(R.id.rl_moments);
		follow();
		click(R.id.tv_xiangce);
		Activity g = follow();
		waitUntil(() -> "暂无数据".equals(text(R.id.tv_nodate)));
		click(R.id.img_right);
		Activity add = follow();
		click(R.id.gr_bjq_img_hint);
		// The video entry is hidden when adding to the gallery.
		assertEquals(View.GONE, dialog().findViewById(R.id.tv_itme1).getVisibility());
		dialog().findViewById(R.id.tv_itme3).performClick();
		pick(add);
		click(R.id.tv_loacation);
		// The location screen is answered by hand with an address and coordinates.
		Intent loc = forResult(add, "SelectLocationAct");
		shadowOf(add).receiveResult(loc, Activity.RESULT_OK, new Intent().putExtra("address", "阳光幼儿园").putExtra("loc", "30.5,114.3"));
		assertEquals("阳光幼儿园", text(R.id.tv_loacation));
		type(R.id.tv_comment, "春游");
		click(R.id.tv_right);
		// On timeout the last toast becomes the failure message.
		try { waitUntil(add::isFinishing); } catch (AssertionError e) { throw new AssertionError("" + lastToast()); }
		assertEquals("保存成功", lastToast());
		back(g, add);
		waitUntil(() -> rows() == 1);
		// The first line of the first row is a month header in the "- MM/yyyy -" pattern for the
		// current month.
		assertEquals(new SimpleDateFormat("- MM/yyyy -").format(new Date()), texts(row(0)).get(0).split("\n")[0]);

		click(R.id.img_head);
		Activity baby = follow();
		waitUntil(() -> "王小明".equals(text(R.id.tv_study_name)));
		type(R.id.tv_name, "明宝");
		click(R.id.tv_right);
		waitUntil(baby::isFinishing);
		back(g, baby);
		waitUntil(() -> "明宝".equals(text(R.id.my_name)));
	}

	@Test
	public void galleryPostNeedsContentAndPlace() throws Exception {
		login("13800000002", "123456");
		// Validation runs in order: an empty picture and text fail first, then a missing place.
		launch(com.fenlenia.mobile.ui.me.GalleryAddAct.class, new Intent());
		click(R.id.tv_right);
		assertEquals("图片和文本不能同时为空", lastToast());
		type(R.id.tv_comment, "春游");
		click(R.id.tv_right);
		assertEquals("地点不能为空", lastToast());
	}

	@Test
	public void collectedPostListed() throws Exception {
		MyselfAct me = meTab();
		post(me, "运动会照片");
		click(R.id.rl_moments);
		Activity m = follow();
		waitUntil(() -> rows() == 1);
		row(0).findViewById(R.id.itme_more).performClick();
		dialog().findViewById(R.id.shoucang).performClick();
		toast("收藏成功");
		// The Me tab is still alive in the tab host, so focus returns to it directly.
		current = me;
		click(R.id.rl_collect);
		follow();
		waitUntil(() -> rows() == 1);
		assertTrue(texts(row(0)).contains("运动会照片"));
		// Collected posts show their author's name.
		assertTrue(texts(row(0)).contains("小明妈妈"));
	}

	private View slot(int i) {
		GridView g = (GridView) current.findViewById(R.id.gr_user_member);
		// Builds a fresh view for slot i of the member grid.
		return g.getAdapter().getView(i, null, g);
	}

	private void tapSlot(int i) {
		GridView g = (GridView) current.findViewById(R.id.gr_user_member);
		g.performItemClick(slot(i), i, i);
	}

	/** Opens family members from the Me tab and waits until the list marks 妈妈 registered. */
	private void members(MyselfAct me) throws Exception {
		current = me;
		click(R.id.rl_add_member);
		follow();
		// Clears old toasts so an earlier message cannot end the wait below.
		ShadowToast.reset();
		waitUntil(() -> {
			// Slot 1 is the logged-in mother; until the member list loads, the tap opens an edit
			// dialog, which is dismissed before retrying.
			tapSlot(1);
			if (dialog() != null && dialog().isShowing()) dialog().dismiss();
			return "已经注册，不能修改".equals(lastToast());
		});
	}

	private String slotMobile(int i) {
		tapSlot(i);
		// An empty number means the slot has no member bound.
		String m = ((TextView) dialog().findViewById(R.id.tv_mobile)).getText().toString();
		dialog().dismiss();
		return m;
	}

	@Test
	public void familyMemberAddedThenDeleted() throws Exception {
		MyselfAct me = meTab();
		members(me);
		// An unbound slot hides its delete mark.
		assertEquals(View.INVISIBLE, slot(0).findViewById(R.id.itemImage_delete).getVisibility());
		tapSlot(0);
		Dialog d = dialog();
		assertEquals("宝宝爸爸", ((TextView) d.findViewById(R.id.tv_member_called)).getText().toString());
		((TextView) d.findViewById(R.id.tv_mobile)).setText("123");
		d.findViewById(R.id.btn_add_member).performClick();
		// The number format is checked locally before any request.
		assertEquals("请输入正确的手机号码", lastToast());
		((TextView) d.findViewById(R.id.tv_mobile)).setText("13900000009");
		d.findViewById(R.id.btn_add_member).performClick();
		waitUntil(() -> slot(0).findViewById(R.id.itemImage_delete).getVisibility() == View.VISIBLE);

		members(me);
		tapSlot(0);
		dialog().findViewById(R.id.btn_add_member).performClick();
		// Resubmitting an unchanged member only closes the dialog.
		waitUntil(() -> !dialog().isShowing());
		members(me);
		assertEquals(View.VISIBLE, slot(0).findViewById(R.id.itemImage_delete).getVisibility());
		assertEquals("13900000009", slotMobile(0));
		GridView g = (GridView) current.findViewById(R.id.gr_user_member);
		// The long-click listener is called directly, which deletes the member behind slot 0.
		g.getOnItemLongClickListener().onItemLongClick(g, slot(0), 0, 0);
		waitUntil(() -> !dialog().isShowing());

		members(me);
		assertEquals("", slotMobile(0));
	}

	@Test
	public void feedbackWithPicture() throws Exception {
		meTab();
		click(R.id.rl_feedback);
		FeedBackAct a = (FeedBackAct) follow();
		click(R.id.btn_commit);
		// The message text is asserted exactly as the app spells it.
		assertEquals("请填写类容", lastToast());
		click(R.id.gr_bjq_img_hint);
		assertEquals(View.GONE, dialog().findViewById(R.id.tv_itme1).getVisibility());
		dialog().findViewById(R.id.tv_itme3).performClick();
		pick(a);
		// The hint tile hides once a picture is attached.
		assertEquals(View.GONE, current.findViewById(R.id.gr_bjq_img_hint).getVisibility());
		idle(2000);
		type(R.id.et_feedback, "希望增加作业提醒");
		click(R.id.btn_commit);
		waitUntil(a::isFinishing);
		assertEquals("感谢您的反馈", lastToast());
	}

	@Test
	public void aboutAndIntro() throws Exception {
		login("13800000002", "123456");
		launch(AboutUsAct.class, new Intent());
		assertFalse(text(R.id.tv_version).isEmpty());
		click(R.id.re_about);
		IntroduceACT intro = (IntroduceACT) follow();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.guide_vier_pager);
		// The guide has three pages; the enter button is used on the last one.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		idle(500);
		intro.findViewById(R.id.btn_enter).performClick();
		// Entering closes the guide.
		assertTrue(intro.isFinishing());
	}
}
