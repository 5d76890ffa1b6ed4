/*
 * Tests chat, the conversation list and settings after logging in through AppRun. The flows
 * covered are messages between the two stub accounts, a group chat, the message and sound switches
 * and their effect on JPush, the version check with APK download, the about page and logout. Chat
 * screens are launched directly with a userId extra, plus chatType 2 for groups. Version checks
 * run against the stub server's responses and files.
 */
package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.widget.ListView;

import com.fenlenia.mobile.api.util.SharedPrefUtil;
import com.fenlenia.mobile.ui.home.tab.ImAct;
import com.fenlenia.mobile.ui.im.ChatActivity;
import com.fenlenia.mobile.ui.me.SettingAct;
import com.fenlenia.mobile.update.UpdateService;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

public class ChatTest extends AppRun {

	private ChatActivity chat(String userId, int chatType) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", userId);
		// Only chatType 2 is put as an extra; for any other value the extra is absent, which is
		// what opened one-to-one conversations are compared against.
		if (chatType == 2) i.putExtra("chatType", 2);
		return launch(ChatActivity.class, i);
	}

	private void send(String text) {
		type(R.id.et_sendmessage, text);
		click(R.id.btn_send);
		// Lets posted UI updates land before the lists are checked.
		idle(10);
	}

	@Test
	public void sentMessageShowsInChatAndConversationList() throws Exception {
		login("13800000001", "123456");
		// Logging in also signs the chat client in as im_u1.
		assertEquals("im_u1", EMClient.getInstance().getCurrentUser());
		// The conversation list is launched before the message is sent and checked for the new
		// text afterwards.
		ImAct im = launch(ImAct.class, null);
		ChatActivity c = chat("im_u2", 0);
		send("明天见");
		assertTrue(texts(c.findViewById(R.id.message_list)).contains("明天见"));
		assertEquals("", ((android.widget.TextView) c.findViewById(R.id.et_sendmessage)).getText().toString());
		assertTrue(texts(im.findViewById(R.id.list)).contains("明天见"));
	}

	@Test
	public void receivedMessageIsUnreadUntilOpened_emptyTextNotSent_groupStaysGroup() throws Exception {
		login("13800000002", "123456");
		ListView msgs = (ListView) chat("im_u1", 0).findViewById(R.id.message_list);
		// The message count before sending, used to show that an empty text adds nothing.
		int n = msgs.getCount();
		send("");
		assertEquals(n, msgs.getCount());
		send("请带水杯 r1");
		assertEquals(n + 1, msgs.getCount());
		// Opens g_r1 as a group chat.
		chat("g_r1", 2);
		send("群消息 r1");
		ListView list = (ListView) launch(ImAct.class, null).findViewById(R.id.list);
		// Row 0 is expected to be the group conversation, and opening it must carry chatType 2.
		assertEquals("g_r1", open(list, 0).getStringExtra("userId"));
		assertEquals(2, open(list, 0).getIntExtra("chatType", 0));

		// Logs in as the other account to see the message as its receiver.
		login("13800000001", "123456");
		list = (ListView) launch(ImAct.class, null).findViewById(R.id.list);
		// row returns the row's texts; the regex strips the ", MM-dd HH:mm" time, leaving the
		// unread count 1, the sender id and the text.
		assertEquals("[1, im_u2, 请带水杯 r1]", row(list, 0).toString().replaceAll(", \\d\\d-\\d\\d \\d\\d:\\d\\d", ""));
		// The group message does not show in this account's list.
		assertFalse(texts(list).contains("群消息 r1"));
		Intent i = open(list, 0);
		// One-to-one conversations open without a chatType extra.
		assertFalse(i.hasExtra("chatType"));
		assertTrue(texts(launch(ChatActivity.class, i).findViewById(R.id.message_list)).contains("请带水杯 r1"));
		idle(10);
		// After the chat has been opened and the looper has run, the row no longer shows the
		// unread count.
		assertFalse(row(list, 0).contains("1"));
	}

	@Test
	public void j6_switchesPersistAndReachPush() throws Exception {
		login("13800000001", "123456");
		SettingAct s = launch(SettingAct.class, null);
		// Both switches start selected.
		assertTrue(s.findViewById(R.id.iv_msg).isSelected() && s.findViewById(R.id.iv_tip).isSelected());
		click(R.id.iv_msg);
		click(R.id.iv_tip);
		// Turning the message switch off stops push, and turning the tip switch off clears builder
		// 1's notification defaults to 0.
		assertTrue(JPushInterface.isPushStopped(s));
		assertEquals(0, JPushInterface.getPushNotificationBuilder(1).notificationDefaults);
		// A new SettingAct reads the stored switch states back.
		s = launch(SettingAct.class, null);
		assertFalse(s.findViewById(R.id.iv_msg).isSelected() || s.findViewById(R.id.iv_tip).isSelected());
		assertFalse(SharedPrefUtil.getInstance(s).getPfBoolean("isMessage", true));
		click(R.id.iv_msg);
		click(R.id.iv_tip);
		assertFalse(JPushInterface.isPushStopped(s));
		// Turning both switches on again restarts push and restores the sound, vibrate and lights
		// defaults.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS,
				JPushInterface.getPushNotificationBuilder(1).notificationDefaults);
		assertTrue(SharedPrefUtil.getInstance(s).getPfBoolean("isSounds", false));
	}

	private Dialog updateDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Counts only a dialog that is showing and has btn_sure, and returns null for anything
		// else.
		return d != null && d.isShowing() && d.findViewById(R.id.btn_sure) != null ? d : null;
	}

	@Test
	public void j6_newerVersionIsOfferedAndDownloaded() throws Exception {
		login("13800000001", "123456");
		launch(SettingAct.class, null);
		click(R.id.rl_version);
		waitUntil(() -> updateDialog() != null);
		assertTrue(texts(updateDialog().findViewById(R.id.tv_content)).get(0).startsWith("最新版本：1.1"));
		updateDialog().findViewById(R.id.btn_sure).performClick();
		// Robolectric only records the service start, so UpdateService is built and started by
		// hand.
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(UpdateService.class, svc).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// The download ends by starting the package installer with the saved file.
		waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The saved file must equal the stub's APK byte for byte.
		assertArrayEquals(StubServer.file("apk/youyubao_1.1.apk"),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		assertEquals("下载完成", lastToast());
	}

	@Test
	public void j6_sameVersionIsUpToDate_failedCheckSaysWhy() throws Exception {
		login("13800000001", "123456");
		// With versionCode 2, the check finds nothing newer than the installed app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.fenlenia.mobile").versionCode = 2;
		launch(SettingAct.class, null);
		click(R.id.rl_version);
		waitUntil(() -> "已是最新版本".equals(lastToast()));
		assertNull(updateDialog());
		// The stub rejects this token, so the next check fails with the login-expired message.
		com.fenlenia.mobile.net.UrlConfig.token = "expired";
		click(R.id.rl_version);
		waitUntil(() -> "登录已失效，请重新登录".equals(lastToast()));
	}

	@Test
	public void j6_aboutOpensWebPage_logOutReturnsToLoginAndClosesTabs() throws Exception {
		login("13800000001", "123456");
		SettingAct s = launch(SettingAct.class, null);
		click(R.id.rl_aboutus);
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.fenlenia.mobile.ui.WebViewAct", web.getComponent().getClassName());
		assertEquals("http://about.example/", web.getStringExtra("url"));
		click(R.id.btn_exit);
		// Cancel keeps the user logged in.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_cancel).performClick();
		assertTrue(SharedPrefUtil.getInstance(s).getPfBoolean("islogin", false));
		click(R.id.btn_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_member).performClick();
		assertFalse(SharedPrefUtil.getInstance(s).getPfBoolean("islogin", true));
		assertNull(EMClient.getInstance().getCurrentUser());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.fenlenia.mobile.ui.user.LoginAct", next.getComponent().getClassName());
		// The login screen starts with CLEAR_TASK, and the settings screen finishes.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(s.isFinishing());
		// After logout, a newly launched ImAct finishes at once.
		assertTrue(launch(ImAct.class, null).isFinishing());
	}

	private java.util.List<String> row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	private Intent open(ListView list, int i) {
		// Clicks row i and returns the intent that the click started, or null if none.
		list.performItemClick(null, i, i);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
