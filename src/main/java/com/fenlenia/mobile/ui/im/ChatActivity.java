/*
 * Shows one Hyphenate conversation and sends text messages into it. The peer id comes from the
 * "userId" extra, and a "chatType" of 2 makes it a group chat. initViewsValue opens or creates the
 * conversation, marks it read and gives MessageAdapter the conversation's message list. Sending
 * builds a text message, hands it to the chat manager, then refreshes the adapter and scrolls to
 * the end. ImChartHelper is told the conversation changed after it is read and after each send.
 */
package com.fenlenia.mobile.ui.im;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.find.SettingGroupAct;
import com.fenlenia.mobile.util.ImChartHelper;
import com.fenlenia.mobile.widget.YouYuBaoInputMenu;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.AddrInfo;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天：单聊或群聊（"chatType"为2）。
 */
public class ChatActivity extends BaseTitleActivity {
	private String toChatUsername;
	private boolean isGroup;
	private EMConversation conversation;
	private ListView listView;
	private YouYuBaoInputMenu inputMenu;
	private MessageAdapter adapter;

	@Override
	public int getViewById() {
		return R.layout.em_activity_chat;
	}

	@Override
	public void initExtras() {
		toChatUsername = getIntent().getStringExtra("userId");
		// Any other value, including a missing extra (which defaults to 1), means a single chat.
		isGroup = getIntent().getIntExtra("chatType", 1) == 2;
	}

	@Override
	public String getTitleName() {
		// The title is the nickname lookup for toChatUsername, which in a group chat is the group
		// id.
		return EaseUserUtils.getNick(toChatUsername);
	}

	/** A group chat's right button opens the group's settings. */
	@Override
	protected boolean isShowRight() {
		return isGroup;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mImageRight) {
			// In a group chat toChatUsername is the group id, passed on as "groupId".
			startActivity(new Intent(this, SettingGroupAct.class).putExtra("groupId", toChatUsername));
		}
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.message_list);
		inputMenu = (YouYuBaoInputMenu) findViewById(R.id.input_menu);
	}

	@Override
	public void initViewsValue() {
		// The true flag makes the SDK create the conversation when none exists, so conversation is
		// not null below.
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				isGroup ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
		// 打开会话即已读
		conversation.markAllMessagesAsRead();
		ImChartHelper.getInstance().notifyConversationChanged(this);
		adapter = new MessageAdapter(conversation.getAllMessages());
		listView.setAdapter(adapter);
		// Jumps to the newest message; with no messages the selection is -1.
		listView.setSelection(adapter.getCount() - 1);
		inputMenu.init(null);
	}

	@Override
	public void initEvent() {
		inputMenu.setChatInputMenuListener(new YouYuBaoInputMenu.ChatInputMenuListener() {
			@Override
			public void onSendMessage(String content) {
				sendTextMessage(content);
			}

			@Override
			public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
				// Returning false reports the touch as not consumed.
				return false;
			}

			@Override
			public void onBigExpressionClicked(EaseEmojicon emojicon) {
			}
		});
	}

	private void sendTextMessage(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		if (isGroup) {
			// createTxtSendMessage builds a single-chat message, so a group send must switch the
			// chat type before it is sent.
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		// Refreshes the rows and jumps to the last one so the new message is in view.
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
		ImChartHelper.getInstance().notifyConversationChanged(this);
	}

	@Override
	protected void queryData() {
	}

	/**
	 * Uses two row layouts, sent and received, chosen by message direction.
	 */
	private class MessageAdapter extends BaseAdapter {
		private final List<EMMessage> messages;
		/**
		 * Timestamps show month, day, hour and minute on a 24-hour clock.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		MessageAdapter(List<EMMessage> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Sent is type 0 and received is type 1, both below getViewTypeCount, so a recycled
			// view always comes from the layout for its direction.
			return messages.get(position).direct() == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			EMMessage m = messages.get(position);
			boolean send = m.direct() == EMMessage.Direct.SEND;
			// A recycled view already has the right layout because getItemViewType keeps the two
			// directions apart.
			if (view == null) {
				view = getLayoutInflater().inflate(send ? R.layout.ease_row_sent_message
						: R.layout.ease_row_received_message, parent, false);
			}
			((TextView) view.findViewById(R.id.timestamp)).setText(format.format(new Date(m.getMsgTime())));
			((TextView) view.findViewById(R.id.tv_chatcontent)).setText(m.getBody() instanceof EMTextMessageBody
					? EaseSmileUtils.getSmiledText(ChatActivity.this, ((EMTextMessageBody) m.getBody()).getMessage())
					: "");
			AddrInfo info = EaseUserUtils.getAddrInfo(m.getFrom());
			ImageView head = (ImageView) view.findViewById(R.id.iv_userhead);
			// Without contact info or an image URL the default avatar is set, which also replaces
			// any avatar left on a recycled row.
			if (info != null && info.getImgUrl() != null) {
				ImageUtils.displayHeardImage(info.getImgUrl(), head);
			} else {
				head.setImageResource(R.drawable.ease_default_avatar);
			}
			// Only received rows set a nickname, and it is shown only in group chats.
			if (!send) {
				TextView nick = (TextView) view.findViewById(R.id.tv_userid);
				nick.setText(EaseUserUtils.getNick(m.getFrom()));
				nick.setVisibility(isGroup ? View.VISIBLE : View.GONE);
			}
			return view;
		}
	}
}
