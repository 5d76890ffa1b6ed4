package com.fenlenia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
		if (chatType == 2) i.putExtra("chatType", 2);
		return launch(ChatActivity.class, i);
	}

	private void send(String text) {
		type(R.id.et_sendmessage, text);
		click(R.id.btn_send);
		idle(10);
	}

	@Test
	public void j26_sentMessageShowsInChatAndConversationList() throws Exception {
		login("13800000001", "123456");
		assertEquals("im_u1", EMClient.getInstance().getCurrentUser());
		ImAct im = launch(ImAct.class, null);
		ChatActivity c = chat("im_u2", 0);
		send("明天见 j26");
		assertTrue(texts(c.findViewById(R.id.message_list)).contains("明天见 j26"));
		assertEquals("", ((android.widget.TextView) c.findViewById(R.id.et_sendmessage)).getText().toString());
		assertTrue(texts(im.findViewById(R.id.list)).contains("明天见 j26"));
	}

	@Test
	public void receivedMessageIsUnreadUntilOpened_emptyTextNotSent_groupStaysGroup() throws Exception {
		login("13800000002", "123456");
		ListView msgs = (ListView) chat("im_u1", 0).findViewById(R.id.message_list);
		int n = msgs.getCount();
		send("");
		assertEquals(n, msgs.getCount());
		send("请带水杯 r1");
		assertEquals(n + 1, msgs.getCount());
		chat("g_r1", 2);
		send("群消息 r1");
		ListView list = (ListView) launch(ImAct.class, null).findViewById(R.id.list);
		assertEquals("g_r1", open(list, 0).getStringExtra("userId"));
		assertEquals(2, open(list, 0).getIntExtra("chatType", 0));

		login("13800000001", "123456");
		list = (ListView) launch(ImAct.class, null).findViewById(R.id.list);
		assertEquals("[1, im_u2, 请带水杯 r1]", row(list, 0).toString().replaceAll(", \\d\\d-\\d\\d \\d\\d:\\d\\d", ""));
		assertFalse(texts(list).contains("群消息 r1"));
		Intent i = open(list, 0);
		assertFalse(i.hasExtra("chatType"));
		assertTrue(texts(launch(ChatActivity.class, i).findViewById(R.id.message_list)).contains("请带水杯 r1"));
		idle(10);
		assertFalse(row(list, 0).contains("1"));
	}

	private java.util.List<String> row(ListView list, int i) {
		return texts(list.getAdapter().getView(i, null, list));
	}

	private Intent open(ListView list, int i) {
		list.performItemClick(null, i, i);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
