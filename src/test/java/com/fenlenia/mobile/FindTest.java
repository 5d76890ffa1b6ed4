package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import android.view.MotionEvent;
import android.widget.ListView;

import com.fenlenia.mobile.bean.PublishNoticeSel;
import com.fenlenia.mobile.ui.find.AddGroupAct;
import com.fenlenia.mobile.ui.find.ContactsAct;
import com.fenlenia.mobile.ui.find.GroupContactAct;
import com.fenlenia.mobile.ui.im.ChatActivity;
import com.fenlenia.mobile.ui.widget.SideBar;
import com.fenlenia.mobile.ui.find.MyTtrelateAct;
import com.fenlenia.mobile.ui.find.TrelateDetailAct;
import com.fenlenia.mobile.ui.find.ComplaintsAct;
import com.fenlenia.mobile.ui.find.GroupAddPeopleAct;
import com.fenlenia.mobile.ui.find.SettingGroupAct;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;

import com.hyphenate.easeui.model.AddrInfo;
import com.hyphenate.easeui.utils.EaseUserUtils;

import stubserver.FindApi;
import stubserver.StubServer;

public class FindTest extends AppRun {

	/** The contacts cache of the chat screens is static: a later test's app must start without it. */
	@After
	public void forgetContacts() throws Exception {
		Field f = EaseUserUtils.class.getDeclaredField("addrInfos");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}

	/** Hands the result of a finished screen back to the one that started it. */
	private void back(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		current = parent;
	}

	private void tapRow(int id, int position) {
		AdapterView<?> v = (AdapterView<?>) current.findViewById(id);
		v.performItemClick(null, position, position);
	}

	private int rows(int id) {
		return ((AdapterView<?>) current.findViewById(id)).getAdapter().getCount();
	}

	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_member).performClick();
	}

	/** Logs in and stores the class as the home tab does on its start. */
	private void loginToTabs(String mobile, String password) throws Exception {
		login(mobile, password);
		LoginUserInfo u = MyUserMg.getInstance().queryLoginUserInfo("0");
		ClassMg.getInstance().getClassDB().insertInTransaction(u.getClassName(), u.getDid(), u.getUid());
	}

	private List<String> screen() {
		return texts(current.getWindow().getDecorView());
	}

	@Test
	public void relatedPostOpensItsDetail() throws Exception {
		loginToTabs("13800000001", "123456");
		launch(MyTtrelateAct.class, new Intent());
		waitUntil(() -> rows(R.id.list) > 1);
		assertTrue(screen().containsAll(Arrays.asList("小明妈妈", "孩子很喜欢[):]")));
		tapRow(R.id.list, 0);
		assertTrue(awaitNext() instanceof TrelateDetailAct);
		waitUntil(() -> screen().contains("今天的手工课，孩子们做了漂亮的风筝！"));
		assertTrue(screen().containsAll(Arrays.asList("李老师", "浏览4次", "小明妈妈")));
		TextView msg = (TextView) current.findViewById(R.id.tv_bj_comment_msg);
		assertEquals(1, ((Spanned) msg.getText()).getSpans(0, msg.length(), ImageSpan.class).length);
	}

	/** On the group-create screen: picks the first contact through the add tile. */
	private void pickFirstMember(Activity add) throws Exception {
		tapRow(R.id.gr_group_people, 0);
		assertTrue(awaitNext() instanceof GroupAddPeopleAct);
		waitUntil(() -> rows(R.id.list) > 1);
		tapRow(R.id.list, 0);
		click(R.id.tv_right);
		back(current, add);
		assertTrue(texts(add.getWindow().getDecorView()).contains("全部群成员(1)"));
	}

	private String createGroup(String name) throws Exception {
		return createGroup(launch(AddGroupAct.class, null), name);
	}

	private String createGroup(Activity add, String name) throws Exception {
		pickFirstMember(add);
		type(R.id.group_name, name);
		click(R.id.next_submit);
		waitUntil(() -> FindApi.state("groups").contains(name));
		idle(5000);
		assertTrue(add.isFinishing());
		assertEquals("创建成功", lastToast());
		String s = FindApi.state("groups");
		int i = s.indexOf("\"imGroupId\":\"", s.indexOf(name) - 80) + 13;
		return s.substring(i, s.indexOf('"', i));
	}

	private void openSettings(String id, String button, int members) throws Exception {
		launch(SettingGroupAct.class, new Intent().putExtra("groupId", id));
		waitUntil(() -> screen().contains("全部群成员(" + members + ")"));
		assertTrue(screen().contains(button));
	}

	@Test
	public void groupIsCreatedThenOpenedRenamedAndDissolved() throws Exception {
		login("13800000001", "123456");
		Activity groups = launch(GroupContactAct.class, null);
		click(R.id.img_right);
		Activity add = awaitNext();
		String id = createGroup(add, "家长群");
		back(add, groups);
		waitUntil(() -> screen().contains("家长群"));
		tapRow(R.id.list, 0);
		Intent chat = shadowOf(groups).getNextStartedActivity();
		assertEquals(id, chat.getStringExtra("userId"));
		assertEquals(2, chat.getIntExtra("chatType", 0));
		launch(ChatActivity.class, chat);
		click(R.id.img_right);
		assertTrue(awaitNext() instanceof SettingGroupAct);
		waitUntil(() -> screen().contains("全部群成员(2)"));
		assertTrue(screen().contains("解散群"));
		type(R.id.group_name, "大一班家长");
		click(R.id.tv_right);
		waitUntil(() -> FindApi.state("groups").contains("大一班家长"));
		openSettings(id, "解散群", 2);
		click(R.id.next_submit);
		confirm();
		waitUntil(() -> !FindApi.state("groups").contains(id));
	}

	@Test
	public void groupRulesAndAMemberLeaving() throws Exception {
		login("13800000001", "123456");
		Activity add = launch(AddGroupAct.class, null);
		click(R.id.next_submit);
		assertEquals("请添加群成员", lastToast());
		pickFirstMember(add);
		click(R.id.next_submit);
		assertEquals("请填写群名称", lastToast());
		String id = createGroup("兴趣群");
		login("13800000002", "123456");
		openSettings(id, "退出群", 2);
		click(R.id.group_name);
		assertEquals("只有群主才能修改群名", lastToast());
		assertTrue(FindApi.state("groups").contains("\"a2\""));
		click(R.id.next_submit);
		confirm();
		waitUntil(() -> current.isFinishing());
		assertEquals("退出群成功", lastToast());
		assertFalse(FindApi.state("groups").contains("\"a2\""));
	}

	@Test
	public void cachedGroupsOpenTheirChatWhenTheServerIsDown() throws Exception {
		login("13800000001", "123456");
		String id = createGroup("家长群");
		launch(GroupContactAct.class, null);
		waitUntil(() -> screen().contains("家长群"));
		StubServer.stop();
		launch(GroupContactAct.class, null);
		tapRow(R.id.list, 0);
		assertEquals(id, shadowOf(current).getNextStartedActivity().getStringExtra("userId"));
	}

	@Test
	public void contactsByLetterOpenAChatOrAreChosen() throws Exception {
		login("13800000001", "123456");
		launch(ContactsAct.class, null);
		ListView list = (ListView) current.findViewById(R.id.lvContact);
		waitUntil(() -> list.getCount() == 3);
		assertTrue(screen().containsAll(Arrays.asList("X", "小明妈妈", "Z", "张爸爸")));
		SideBar bar = (SideBar) current.findViewById(R.id.sideBar);
		bar.layout(0, 0, 20, 270);
		list.layout(0, 0, 200, 2000);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 265, 0));
		assertEquals(2, list.getSelectedItemPosition());
		type(R.id.txt_search, "张");
		assertEquals(2, list.getCount());
		assertEquals("张爸爸", ((AddrInfo) list.getItemAtPosition(1)).getNickName());
		list.performItemClick(null, 1, 1);
		Intent chat = shadowOf(current).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("im_u3", chat.getStringExtra("userId"));

		launch(ContactsAct.class, new Intent().putExtra("isChoise", true));
		ListView pick = (ListView) current.findViewById(R.id.lvContact);
		waitUntil(() -> pick.getCount() == 3);
		pick.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(current).getResultCode());
		assertEquals("小明妈妈", ((PublishNoticeSel) shadowOf(current).getResultIntent().getSerializableExtra("info")).getName());
	}

	@Test
	public void complaintIsSent() throws Exception {
		login("13800000002", "123456");
		launch(ComplaintsAct.class, new Intent().putExtra("pid", "p1"));
		waitUntil(() -> rows(R.id.list) > 4);
		click(R.id.tv_right);
		assertEquals("投诉原因不能为空", lastToast());
		tapRow(R.id.list, 1);
		click(R.id.tv_right);
		waitUntil(() -> FindApi.state("complaints").contains("p1"));
		assertTrue(FindApi.state("complaints").contains("\"reason\":\"2\""));
		waitUntil(() -> current.isFinishing());
		assertEquals("感谢您的反馈", lastToast());
	}
}
