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
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.api.wheel.widget.WheelView;
import com.fenlenia.mobile.ui.home.BabyInfoAct;
import com.fenlenia.mobile.ui.me.AboutUsAct;
import com.fenlenia.mobile.ui.me.AddMemberAct;
import com.fenlenia.mobile.ui.me.FeedBackAct;
import com.fenlenia.mobile.ui.me.IntroduceACT;
import com.fenlenia.mobile.ui.me.MyInfoAct;
import com.fenlenia.mobile.ui.me.UpdateMyInfoAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import stubserver.StubServer;

public class MeTest extends AppRun {

	private String text(int id) {
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	private Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private void back(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		current = caller;
	}

	/** The latest screen started for a result, of the named class. */
	private Intent forResult(Activity a, String name) {
		Intent i;
		while (!(i = shadowOf(a).getNextStartedActivityForResult().intent).getComponent().getClassName().endsWith(name)) ;
		return i;
	}

	/** Answers the picture picker the screen opened with one picture file. */
	private String pick(Activity a) throws Exception {
		File f = new File(a.getCacheDir(), "pic" + System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent req = forResult(a, "ChooseImgAct");
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("SelectedImage", new ArrayList<>(Arrays.asList(f.getPath()))));
		return f.getPath();
	}


	private void chooseRow(int row) {
		ListView l = (ListView) dialog().findViewById(R.id.list);
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
	}

	@Test
	public void j27EditNicknameAndAvatar() throws Exception {
		login("13800000002", "123456");
		MyInfoAct info = launch(MyInfoAct.class, new Intent());
		click(R.id.rl_nickname);
		Activity upd = follow();
		assertEquals("修改昵称", text(R.id.tv_title));
		type(R.id.tv_sign, "明明妈");
		click(R.id.tv_right);
		waitUntil(upd::isFinishing);
		assertEquals("保存成功", lastToast());
		back(info, upd);
		assertEquals("明明妈", text(R.id.tv_nickname));

		click(R.id.rl_head);
		dialog().findViewById(R.id.tv_itme3).performClick();
		pick(info);
		waitUntil(() -> "提交成功".equals(lastToast()));
		info.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
	}

	@Test
	public void j27EmptyValueIsRefused() throws Exception {
		login("13800000002", "123456");
		launch(UpdateMyInfoAct.class, new Intent().putExtra("property", 4).putExtra("value", ""));
		assertEquals("修改个性签名", text(R.id.tv_title));
		click(R.id.tv_right);
		assertEquals("个性签名不能为空", lastToast());
		assertFalse(current.isFinishing());
	}

	@Test
	public void j28BabyInfoSavedAndSeenOnNextLoad() throws Exception {
		login("13800000002", "123456");
		BabyInfoAct a = launch(BabyInfoAct.class, new Intent());
		waitUntil(() -> "A型".equals(text(R.id.tv_blood_type)));
		assertEquals("王小明", text(R.id.tv_study_name));
		assertEquals("男", text(R.id.tv_gender));
		assertEquals("2019-03-12", text(R.id.tv_birthday));

		click(R.id.re_sex);
		chooseRow(1);
		click(R.id.re_blood);
		assertEquals(4, ((ListView) dialog().findViewById(R.id.list)).getCount());
		chooseRow(2);
		click(R.id.re_birthday);
		Dialog picker = dialog();
		idle(200);
		WheelView year = (WheelView) picker.findViewById(R.id.wv_moth);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000 + 1, year.getItemsLayout().getChildCount());
		year.setCurrentItem(18);
		((WheelView) picker.findViewById(R.id.wv_day)).setCurrentItem(5);
		((WheelView) picker.findViewById(R.id.wv_time)).setCurrentItem(0);
		picker.findViewById(R.id.submit).performClick();
		assertEquals("2018-6-1", text(R.id.tv_birthday));
		assertEquals("双子座", text(R.id.tv_constellation));
		type(R.id.tv_study_name, "王明");
		click(R.id.tv_right);
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		launch(BabyInfoAct.class, new Intent());
		waitUntil(() -> "王明".equals(text(R.id.tv_study_name)));
		assertEquals("女", text(R.id.tv_gender));
		assertEquals("O型", text(R.id.tv_blood_type));
		assertEquals("2018-06-01", text(R.id.tv_birthday));
	}

	@Test
	public void j28NameIsRequired() throws Exception {
		login("13800000002", "123456");
		BabyInfoAct a = launch(BabyInfoAct.class, new Intent());
		waitUntil(() -> "王小明".equals(text(R.id.tv_study_name)));
		type(R.id.tv_study_name, "");
		click(R.id.tv_right);
		assertEquals("请填写姓名", lastToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void j28NoBabyClosesTheScreen() throws Exception {
		login("13800000001", "123456");
		BabyInfoAct a = launch(BabyInfoAct.class, new Intent());
		waitUntil(a::isFinishing);
		assertEquals("宝宝信息不存在", lastToast());
	}

	private View slot(int i) {
		GridView g = (GridView) current.findViewById(R.id.gr_user_member);
		return g.getAdapter().getView(i, null, g);
	}

	private void tapSlot(int i) {
		GridView g = (GridView) current.findViewById(R.id.gr_user_member);
		g.performItemClick(slot(i), i, i);
	}

	@Test
	public void j31FamilyMemberAddedThenDeleted() throws Exception {
		login("13800000002", "123456");
		launch(AddMemberAct.class, new Intent());
		idle(500);
		tapSlot(1);
		assertEquals("已经注册，不能修改", lastToast());
		assertEquals(View.INVISIBLE, slot(0).findViewById(R.id.itemImage_delete).getVisibility());
		tapSlot(0);
		Dialog d = dialog();
		assertEquals("宝宝爸爸", ((TextView) d.findViewById(R.id.tv_member_called)).getText().toString());
		((TextView) d.findViewById(R.id.tv_mobile)).setText("123");
		d.findViewById(R.id.btn_add_member).performClick();
		assertEquals("请输入正确的手机号码", lastToast());
		((TextView) d.findViewById(R.id.tv_mobile)).setText("13900000009");
		d.findViewById(R.id.btn_add_member).performClick();
		waitUntil(() -> slot(0).findViewById(R.id.itemImage_delete).getVisibility() == View.VISIBLE);

		launch(AddMemberAct.class, new Intent());
		waitUntil(() -> slot(0).findViewById(R.id.itemImage_delete).getVisibility() == View.VISIBLE);
		tapSlot(0);
		assertEquals("13900000009", ((TextView) dialog().findViewById(R.id.tv_mobile)).getText().toString());
		dialog().dismiss();
		GridView g = (GridView) current.findViewById(R.id.gr_user_member);
		g.getOnItemLongClickListener().onItemLongClick(g, slot(0), 0, 0);
		idle(1000);

		launch(AddMemberAct.class, new Intent());
		idle(1000);
		assertEquals(View.INVISIBLE, slot(0).findViewById(R.id.itemImage_delete).getVisibility());
	}

	@Test
	public void j34AboutAndIntro() throws Exception {
		login("13800000002", "123456");
		launch(AboutUsAct.class, new Intent());
		assertFalse(text(R.id.tv_version).isEmpty());
		click(R.id.re_about);
		IntroduceACT intro = (IntroduceACT) follow();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.guide_vier_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		idle(500);
		intro.findViewById(R.id.btn_enter).performClick();
		assertTrue(intro.isFinishing());
	}
}
