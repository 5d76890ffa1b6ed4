/*
 * Robolectric tests that drive the discover-tab screens against the stub server and check both
 * what the screens show and what FindApi.state reports the server stored. The areas covered are
 * class-circle posts, their visibility and likes, comments, collects, deletes and complaints,
 * switching class, related posts, group chats and contacts. Helpers act on the inherited current
 * screen, and screens that return a result must be closed with back so the parent gets it. Tests
 * usually enter through loginToTabs or circle, which wait for the login data to land in the
 * rights, class and user stores before they click through.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.bean.PublishNoticeSel;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyRightMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.ui.FenleNiaTabAct;
import com.fenlenia.mobile.ui.find.AddGroupAct;
import com.fenlenia.mobile.ui.find.BjCircleAct;
import com.fenlenia.mobile.ui.find.BjCircleAddAct;
import com.fenlenia.mobile.ui.find.ContactsAct;
import com.fenlenia.mobile.ui.find.GroupAddPeopleAct;
import com.fenlenia.mobile.ui.find.GroupContactAct;
import com.fenlenia.mobile.ui.find.MyTtrelateAct;
import com.fenlenia.mobile.ui.find.SettingGroupAct;
import com.fenlenia.mobile.ui.find.TrelateDetailAct;
import com.fenlenia.mobile.ui.home.ChooseClassAct;
import com.fenlenia.mobile.ui.home.tab.FindAct;
import com.fenlenia.mobile.ui.home.tab.ImAct;
import com.fenlenia.mobile.ui.im.ChatActivity;
import com.fenlenia.mobile.ui.widget.SideBar;
import com.fenlenia.mobile.util.Constant;

import com.hyphenate.easeui.model.AddrInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FindApi;
import stubserver.StubServer;

public class FindTest extends AppRun {

	/** Hands the result of a finished screen back to the one that started it. */
	private void back(Activity child, Activity parent) {
		// Robolectric does not deliver results to the parent on its own, so the result is replayed
		// against the child's starting intent. Moving current to the parent makes later click,
		// type and rows act on the screen that got the result.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		current = parent;
	}

	/**
	 * The view argument is null, so this only suits item listeners that work from the position or
	 * id.
	 */
	private void tapRow(int id, int position) {
		AdapterView<?> v = (AdapterView<?>) current.findViewById(id);
		v.performItemClick(null, position, position);
	}

	/**
	 * On a ListView with a header this count includes the header rows, unlike posts below.
	 */
	private int rows(int id) {
		return ((AdapterView<?>) current.findViewById(id)).getAdapter().getCount();
	}

	private void confirm() {
		// Used for the confirm step of delete, member removal, dissolve and leave, each of which
		// shows its confirm button under this same id.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_member).performClick();
	}

	/**
	 * Kept so a test can later switch to another tab of the same host, as the private-post test
	 * does with tab 3.
	 */
	private FenleNiaTabAct tabs;

	/** Logs in and takes the discover tab, once the home tab that the tab host opens first has its answers in. */
	private void loginToTabs(String mobile, String password) throws Exception {
		tabs = launch(FenleNiaTabAct.class, login(mobile, password));
		// The tab is only clicked once all three stores hold the logged-in user's data: the f1
		// right, a class id for the user and the profile for this mobile.
		waitUntil(() -> MyRightMg.getInstance().getMyRightDB().findById("f1", 2)
				&& ClassMg.getInstance().getClassDB().findById(MyUserMg.getInstance().queryLoginUserInfo("0").getUid()).getId() != null
				&& MyUserMg.getInstance().queryProfileInfo(mobile) != null);
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		// The tab host runs each tab as an embedded activity, so the local activity manager gives
		// the screen the discover tab now shows.
		current = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(current instanceof FindAct);
	}

	/** From the discover tab to the class circle, with its posts in. */
	private BjCircleAct circle(String mobile, String password, int posts) throws Exception {
		loginToTabs(mobile, password);
		click(R.id.tv_bjq);
		BjCircleAct c = (BjCircleAct) awaitNext();
		// Besides the post count, this waits for the title to change from "班级圈", which shows the
		// class name has arrived. For example, circle(..., 1) waits until exactly one post is
		// listed.
		waitUntil(() -> posts(c) == posts && !"班级圈".equals(((TextView) c.findViewById(R.id.tv_title)).getText().toString()));
		return c;
	}

	private int posts(BjCircleAct c) {
		// Unwraps the header adapter so only real posts are counted, not the list header.
		return ((HeaderViewListAdapter) ((ListView) c.findViewById(R.id.list)).getAdapter()).getWrappedAdapter().getCount();
	}

	/** The row of one post, bound afresh. */
	private View post(int i) {
		// Each call binds a new row with no recycled view, so it reflects the adapter data at that
		// moment.
		ListView l = (ListView) current.findViewById(R.id.list);
		ListAdapter a = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		// Returns null past the end, so waits can poll a row that has not loaded yet.
		return i < a.getCount() ? a.getView(i, null, l) : null;
	}

	@Test
	public void newPostWithPictureAndPlaceShowsInTheFeed() throws Exception {
		// The picture step needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BjCircleAct c = circle("13800000001", "123456", 1);
		click(R.id.img_right);
		Activity add = awaitNext();
		assertTrue(add instanceof BjCircleAddAct);
		// Submitting is only tried once Constant.qiniuToken is set, since the saved post must
		// carry an uploaded picture path.
		waitUntil(() -> Constant.qiniuToken != null);
		// The fields are checked in a fixed order, text then place then picture, and each submit
		// with the next field empty gives its own toast.
		click(R.id.tv_right);
		assertEquals("文字描述不能为空", lastToast());
		type(R.id.tv_comment, "春游照片");
		click(R.id.tv_right);
		assertEquals("地点不能为空", lastToast());
		click(R.id.tv_loacation);
		Activity place = awaitNext();
		// Polls at most 300 times, each running the main looper for 50 ms and sleeping 50 ms of
		// real time, so about 15 seconds for the place list to show at least 2 rows. The tap at
		// row 0 follows whether or not that happened.
		for (int i = 0; i < 300 && rows(R.id.list) < 2; i++) {
			idle(50);
			Thread.sleep(50);
		}
		tapRow(R.id.list, 0);
		back(place, add);
		assertTrue(screen().contains("阳光幼儿园"));
		click(R.id.tv_right);
		assertEquals("图片/视频不能为空", lastToast());

		pickPicture(add);
		click(R.id.tv_right);
		waitUntil(() -> add.isFinishing());
		assertEquals("保存成功", lastToast());
		// The stored post must have the text, followed later by a store/img/ picture path.
		assertTrue(FindApi.state("posts").matches(".*春游照片.*store/img/.*"));
		back(add, c);
		// The feed now holds 2 posts, with the new one at the top.
		waitUntil(() -> posts(c) == 2 && texts(post(0)).contains("春游照片"));
		assertEquals(View.VISIBLE, post(0).findViewById(R.id.iv_notice).getVisibility());
	}

	/** On the post screen: picks one picture from the album. */
	private void pickPicture(Activity add) throws Exception {
		// Relies on current being the post screen, since click acts on current.
		click(R.id.gr_bjq_img_hint);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_itme3).performClick();
		// The album is not opened for real: the intent it was started with is taken so that a
		// result can be replayed against it.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		File jpg = new File(add.getCacheDir(), "kite.jpg");
		FileOutputStream out = new FileOutputStream(jpg);
		// A real 40 by 30 JPEG at quality 90 is written to the cache, so later decoding and upload
		// have a valid file.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result carries the one file path in the SelectedImage list.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("SelectedImage", new ArrayList<String>(Arrays.asList(jpg.getPath()))));
	}

	@Test
	public void parentsPostForThemselvesIsOnTheChildsTimelineNotInOthersCircle() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BjCircleAct c = circle("13800000002", "123456", 1);
		click(R.id.img_right);
		Activity add = awaitNext();
		waitUntil(() -> Constant.qiniuToken != null);
		type(R.id.tv_comment, "只给自己看");
		click(R.id.tv_loacation);
		// Here the place screen is skipped: its result, with an address and a "lat,lng" style loc
		// string, is handed straight to the post screen.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("address", "阳光幼儿园").putExtra("loc", "30.5,114.3"));
		click(R.id.re_see);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
		assertTrue(screen().contains("仅自己可见"));
		pickPicture(add);
		click(R.id.tv_right);
		waitUntil(() -> add.isFinishing());
		back(add, c);
		waitUntil(() -> posts(c) == 2 && texts(post(0)).contains("只给自己看"));

		// Tab 3 holds the user's own moments, where the self-only post must still appear.
		tabs.getTabWidget().getChildTabViewAt(3).performClick();
		current = tabs.getLocalActivityManager().getCurrentActivity();
		click(R.id.rl_moments);
		awaitNext();
		waitUntil(() -> post(0) != null && texts(post(0)).contains("只给自己看"));

		// Logging in as the teacher and waiting for exactly one post is what checks the private
		// post stays out of that circle.
		circle("13800000001", "123456", 1);
	}

	@Test
	public void teacherSwitchesTheClassParentCannot() throws Exception {
		BjCircleAct c = circle("13800000001", "123456", 1);
		click(R.id.tv_title);
		Activity choose = awaitNext();
		assertTrue(choose instanceof ChooseClassAct);
		// The chooser is started with the current class id, 101.
		assertEquals("101", choose.getIntent().getStringExtra("did"));
		waitUntil(() -> rows(R.id.list) > 1);
		// Row 1 is the second class. After the result it names the title, and the circle reloads
		// with no posts.
		tapRow(R.id.list, 1);
		back(choose, c);
		waitUntil(() -> screen().contains("中二班") && posts(c) == 0);
		assertTrue(screen().contains("暂无数据"));

		// For the parent the title is not clickable into the chooser, so no screen is started.
		circle("13800000002", "123456", 1);
		click(R.id.tv_title);
		assertNull(shadowOf(current).getNextStartedActivity());
	}

	@Test
	public void classCircleLikeCommentCollectAndDelete() throws Exception {
		BjCircleAct c = circle("13800000002", "123456", 1);
		// The parent's circle shows the class name and the poster's name.
		assertTrue(screen().containsAll(Arrays.asList("大一班", "小明妈妈")));
		assertTrue(texts(post(0)).containsAll(Arrays.asList("李老师", "今天的手工课，孩子们做了漂亮的风筝！", "小明妈妈", "孩子很喜欢[):]")));
		// A like adds the parent's name followed by two spaces to the likes line, and the wait
		// matches that exact text.
		post(0).findViewById(R.id.itme_favor).performClick();
		waitUntil(() -> texts(post(0)).contains("小明妈妈  "));
		post(0).findViewById(R.id.itme_msg).performClick();
		// Tapping comment opens the input bar. Sending hides it again once the comment shows in
		// the post.
		assertEquals(View.VISIBLE, c.findViewById(R.id.input_menu).getVisibility());
		type(R.id.et_sendmessage, "谢谢老师");
		click(R.id.btn_send);
		waitUntil(() -> texts(post(0)).contains("谢谢老师"));
		assertEquals(View.GONE, c.findViewById(R.id.input_menu).getVisibility());
		post(0).findViewById(R.id.itme_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.shoucang).performClick();
		// The collect is confirmed both by the toast and by the post id p1 in the server's
		// collects.
		waitUntil(() -> "收藏成功".equals(lastToast()));
		assertTrue(FindApi.state("collects").contains("p1"));
		// A second tap on the like button removes the like.
		post(0).findViewById(R.id.itme_favor).performClick();
		waitUntil(() -> !texts(post(0)).contains("小明妈妈  "));
		String posts = FindApi.state("posts");
		// The comment remains on the server while no "type":1 entry is left in posts after the
		// unlike.
		assertTrue(posts.contains("谢谢老师") && !posts.contains("\"type\":1"));

		// the teacher sees the comment as related to him, and deletes his post
		c = circle("13800000001", "123456", 1);
		// The teacher's screen shows 2, the related count after the parent's like and comment.
		assertTrue(screen().contains("2"));
		post(0).findViewById(R.id.itme_more).performClick();
		// On the poster's own post the complaint entry is hidden and delete is offered.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.juebao).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.shangchu).performClick();
		confirm();
		// c was reassigned above, so it is not effectively final; the lambda needs this final
		// copy.
		BjCircleAct teacher = c;
		waitUntil(() -> posts(teacher) == 0);
		assertEquals("[]", FindApi.state("posts"));
	}

	private List<String> screen() {
		// Texts of the whole window of current, dialogs excluded.
		return texts(current.getWindow().getDecorView());
	}

	@Test
	public void relatedPostOpensItsDetail() throws Exception {
		BjCircleAct c = circle("13800000001", "123456", 1);
		// The teacher starts with a related count of 1.
		assertTrue(screen().contains("1"));
		c.findViewById(R.id.li_abgout).performClick();
		// Tapping the related bar hides it and opens the related list.
		assertEquals(View.GONE, c.findViewById(R.id.li_abgout).getVisibility());
		assertTrue(awaitNext() instanceof MyTtrelateAct);
		waitUntil(() -> rows(R.id.list) > 1);
		assertTrue(screen().containsAll(Arrays.asList("小明妈妈", "孩子很喜欢[):]")));
		// Row 0 is the parent's comment, and it opens the post detail.
		tapRow(R.id.list, 0);
		assertTrue(awaitNext() instanceof TrelateDetailAct);
		waitUntil(() -> screen().contains("今天的手工课，孩子们做了漂亮的风筝！"));
		assertTrue(screen().containsAll(Arrays.asList("李老师", "浏览4次", "小明妈妈")));
		TextView msg = (TextView) current.findViewById(R.id.tv_bj_comment_msg);
		// The bracketed code shown as raw text in the list becomes exactly one ImageSpan in the
		// detail comment.
		assertEquals(1, ((Spanned) msg.getText()).getSpans(0, msg.length(), ImageSpan.class).length);
	}

	/** On the group-create screen: picks the first contact through the add tile. */
	private void pickFirstMember(Activity add) throws Exception {
		// Position 0 of the member grid is the add tile when no member is picked yet.
		tapRow(R.id.gr_group_people, 0);
		assertTrue(awaitNext() instanceof GroupAddPeopleAct);
		waitUntil(() -> rows(R.id.list) > 1);
		tapRow(R.id.list, 0);
		click(R.id.tv_right);
		// The picker is closed onto the group-create screen, which must then show one member.
		back(current, add);
		assertTrue(texts(add.getWindow().getDecorView()).contains("全部群成员(1)"));
	}

	private String createGroup(String name) throws Exception {
		// Starts from a freshly launched group-create screen, not one reached through the discover
		// tab.
		return createGroup(launch(AddGroupAct.class, null), name);
	}

	private String createGroup(Activity add, String name) throws Exception {
		pickFirstMember(add);
		type(R.id.group_name, name);
		click(R.id.next_submit);
		waitUntil(() -> {
			// Each poll first runs the looper for 1000 ms, giving the create request time to
			// answer before the finish check.
			idle(1000);
			return add.isFinishing();
		});
		assertEquals("创建成功", lastToast());
		String s = FindApi.state("groups");
		// The search for the 13-character key "imGroupId":" starts 80 characters before the group
		// name, with a negative start treated as 0. If that key sits at index 100, i is 113, and
		// the id runs up to the next quote. The group's own key must be the first one after that
		// start.
		int i = s.indexOf("\"imGroupId\":\"", s.indexOf(name) - 80) + 13;
		return s.substring(i, s.indexOf('"', i));
	}

	private void openSettings(String id, String button, int members) throws Exception {
		launch(SettingGroupAct.class, new Intent().putExtra("groupId", id));
		// The member count in the title of the member grid tells the settings have loaded.
		waitUntil(() -> screen().contains("全部群成员(" + members + ")"));
		// The button tells the role: "解散群" for the owner, "退出群" for a member.
		assertTrue(screen().contains(button));
	}

	@Test
	public void groupIsCreatedThenOpenedRenamedAndDissolved() throws Exception {
		loginToTabs("13800000001", "123456");
		click(R.id.tv_ql);
		Activity groups = awaitNext();
		click(R.id.img_right);
		Activity add = awaitNext();
		String id = createGroup(add, "家长群");
		back(add, groups);
		waitUntil(() -> screen().contains("家长群"));
		tapRow(R.id.list, 0);
		Intent chat = shadowOf(groups).getNextStartedActivity();
		assertEquals(id, chat.getStringExtra("userId"));
		// chatType 2 is the value group chats are opened with, both here and in the leave test.
		assertEquals(2, chat.getIntExtra("chatType", 0));
		launch(ChatActivity.class, chat);
		click(R.id.img_right);
		assertTrue(awaitNext() instanceof SettingGroupAct);
		// Two members: the creator and the one contact picked.
		waitUntil(() -> screen().contains("全部群成员(2)"));
		assertTrue(screen().contains("解散群"));
		Activity settings = current;
		// With 2 members, position 2 is the first tile after them, which opens the add-member
		// list.
		tapRow(R.id.gr_group_people, 2);
		Activity more = awaitNext();
		waitUntil(() -> ((ListView) more.findViewById(R.id.list)).getItemAtPosition(0) instanceof AddrInfo);
		tapRow(R.id.list, 0);
		click(R.id.tv_right);
		waitUntil(() -> more.isFinishing());
		// The server's group now lists member a3.
		assertTrue(FindApi.state("groups").contains("\"a3\""));
		back(more, settings);
		waitUntil(() -> screen().contains("全部群成员(3)"));
		// With 3 members, position 4 is the second tile after them, which opens the remove list.
		tapRow(R.id.gr_group_people, 4);
		Activity fewer = awaitNext();
		tapRow(R.id.list, 1);
		confirm();
		// Removing row 1 after the confirm drops member a2 on the server.
		waitUntil(() -> !FindApi.state("groups").contains("\"a2\""));
		fewer.onBackPressed();
		back(fewer, settings);
		waitUntil(() -> screen().contains("全部群成员(2)"));
		// The owner renames from settings and saves with the right button.
		type(R.id.group_name, "大一班家长");
		click(R.id.tv_right);
		waitUntil(() -> FindApi.state("groups").contains("大一班家长"));
		openSettings(id, "解散群", 2);
		click(R.id.next_submit);
		confirm();
		// After the dissolve is confirmed, the group id no longer appears anywhere in the server's
		// groups.
		waitUntil(() -> !FindApi.state("groups").contains(id));
	}

	@Test
	public void groupRulesAMessageToTheMembersAndAMemberLeaving() throws Exception {
		login("13800000001", "123456");
		Activity add = launch(AddGroupAct.class, null);
		// Creation is refused first for no member, then for no name.
		click(R.id.next_submit);
		assertEquals("请添加群成员", lastToast());
		pickFirstMember(add);
		click(R.id.next_submit);
		assertEquals("请填写群名称", lastToast());
		String id = createGroup("兴趣群");
		login("13800000002", "123456");
		// The parent opens the group chat straight from its id and sends one message.
		launch(ChatActivity.class, new Intent().putExtra("userId", id).putExtra("chatType", 2));
		type(R.id.et_sendmessage, "周五聚会");
		click(R.id.btn_send);
		openSettings(id, "退出群", 2);
		click(R.id.group_name);
		// A member tapping the name gets the owner-only toast, and the server still lists a2.
		assertEquals("只有群主才能修改群名", lastToast());
		assertTrue(FindApi.state("groups").contains("\"a2\""));
		click(R.id.next_submit);
		confirm();
		waitUntil(() -> current.isFinishing());
		assertEquals("退出群成功", lastToast());
		assertFalse(FindApi.state("groups").contains("\"a2\""));
		login("13800000001", "123456");
		ListView chats = (ListView) launch(ImAct.class, null).findViewById(R.id.list);
		List<String> row = texts(chats.getAdapter().getView(0, null, chats));
		// The first text of the owner's first chat row is the unread count 1, and the row shows
		// the group id and the parent's message.
		assertTrue(row.get(0).equals("1") && row.containsAll(Arrays.asList(id, "周五聚会")));
	}

	@Test
	public void cachedGroupsOpenTheirChatWhenTheServerIsDown() throws Exception {
		login("13800000001", "123456");
		String id = createGroup("家长群");
		launch(GroupContactAct.class, null);
		// The first load, while the server is up, fills the local group cache.
		waitUntil(() -> screen().contains("家长群"));
		StubServer.stop();
		launch(GroupContactAct.class, null);
		tapRow(R.id.list, 0);
		// With the server stopped, the cached row still opens a chat with the stored group id.
		assertEquals(id, shadowOf(current).getNextStartedActivity().getStringExtra("userId"));
	}

	@Test
	public void contactsByLetterOpenAChatOrAreChosen() throws Exception {
		loginToTabs("13800000001", "123456");
		click(R.id.tv_txl);
		assertTrue(awaitNext() instanceof ContactsAct);
		ListView list = (ListView) current.findViewById(R.id.lvContact);
		// 3 rows, where the letter heads X and Z show inside the contact rows.
		waitUntil(() -> list.getCount() == 3);
		assertTrue(screen().containsAll(Arrays.asList("X", "小明妈妈", "Z", "张爸爸")));
		SideBar bar = (SideBar) current.findViewById(R.id.sideBar);
		// Views are laid out by hand so the side bar has a height to map a touch onto and the list
		// can scroll. The touch at y 265 of a 270-high bar falls in its lowest letter and must
		// select position 2.
		bar.layout(0, 0, 20, 270);
		list.layout(0, 0, 200, 2000);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 265, 0));
		assertEquals(2, list.getSelectedItemPosition());
		type(R.id.txt_search, "张");
		// Filtering to one contact leaves 2 rows. Position 0 holds no contact, since position 1 is
		// the first contact in both this and the choose mode below.
		assertEquals(2, list.getCount());
		assertEquals("张爸爸", ((AddrInfo) list.getItemAtPosition(1)).getNickName());
		list.performItemClick(null, 1, 1);
		Intent chat = shadowOf(current).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// A normal tap opens a one-to-one chat with that contact's im id.
		assertEquals("im_u3", chat.getStringExtra("userId"));

		// In choose mode a tap returns the contact as a PublishNoticeSel instead of opening a
		// chat.
		launch(ContactsAct.class, new Intent().putExtra("isChoise", true));
		ListView pick = (ListView) current.findViewById(R.id.lvContact);
		waitUntil(() -> pick.getCount() == 3);
		pick.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(current).getResultCode());
		assertEquals("小明妈妈", ((PublishNoticeSel) shadowOf(current).getResultIntent().getSerializableExtra("info")).getName());
	}

	@Test
	public void complaintIsSent() throws Exception {
		circle("13800000002", "123456", 1);
		post(0).findViewById(R.id.itme_more).performClick();
		// On another user's post delete is hidden and complaint is offered.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.shangchu).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.juebao).performClick();
		assertEquals("p1", awaitNext().getIntent().getStringExtra("pid"));
		// More than 4 reasons must load before the test picks one.
		waitUntil(() -> rows(R.id.list) > 4);
		click(R.id.tv_right);
		assertEquals("投诉原因不能为空", lastToast());
		tapRow(R.id.list, 1);
		click(R.id.tv_right);
		waitUntil(() -> FindApi.state("complaints").contains("p1"));
		// Row 1 is stored as reason "2", for post p1.
		assertTrue(FindApi.state("complaints").contains("\"reason\":\"2\""));
		waitUntil(() -> current.isFinishing());
		assertEquals("感谢您的反馈", lastToast());
	}
}
