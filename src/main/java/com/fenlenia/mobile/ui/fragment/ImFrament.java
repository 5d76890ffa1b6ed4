/*
 * Shows the chat conversations held by the EMClient chat manager and opens ChatActivity for the
 * one tapped. refresh rebuilds the shared conversations list and drops entries without a last
 * message. It then sorts the list by that message's time and notifies ConversationAdapter, which
 * reads the same list for every row. refresh runs when initViewsValue builds the adapter and again
 * on every onResume.
 */
package com.fenlenia.mobile.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.ui.im.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.AddrInfo;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息：会话列表，最近的在前。
 */
public class ImFrament extends BaseFragment {
	private ListView listView;
	/**
	 * Final and shared by refresh, the click listener and the adapter, so a list-view position
	 * indexes straight into this list.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ConversationAdapter adapter;

	@Override
	public int getViewById() {
		return R.layout.ease_fragment_conversation_list;
	}

	@Override
	public void initExtras() {
	}

	@Override
	public void initViews() {
		listView = (ListView) findViewById(R.id.list);
		listView.setEmptyView(findViewById(R.id.tv_nodate));
	}

	@Override
	public void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation c = conversations.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", c.conversationId());
				// Only group chats get chatType 2; a single chat sends no chatType extra at all.
				if (c.getType() == EMConversation.EMConversationType.GroupChat) {
					intent.putExtra("chatType", 2);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void initViewsValue() {
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** 重新读取会话 */
	public void refresh() {
		// refresh does nothing until initViewsValue has built the adapter, whichever of
		// initViewsValue and onResume runs first.
		if (adapter == null) {
			return;
		}
		conversations.clear();
		for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
			// Skipping conversations with no last message also keeps the comparator and getView
			// from reading a null message.
			if (c.getLastMessage() != null) {
				conversations.add(c);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				// Example: times 2000 and 1000 compare as -1, so the 2000 one comes first.
				// Comparing instead of subtracting avoids casting a large long gap into an int
				// result.
				long ta = a.getLastMessage().getMsgTime(), tb = b.getLastMessage().getMsgTime();
				return ta == tb ? 0 : ta > tb ? -1 : 1;
			}
		});
		adapter.notifyDataSetChanged();
	}

	private class ConversationAdapter extends BaseAdapter {
		/**
		 * One formatter per adapter, used only from getView on the UI thread; SimpleDateFormat
		 * keeps state between calls.
		 */
		private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(R.layout.ease_row_chat_history, parent, false);
			}
			EMConversation c = conversations.get(position);
			// last is never null here, because refresh keeps only conversations that have one.
			// Bodies other than text show an empty preview below.
			EMMessage last = c.getLastMessage();
			AddrInfo info = EaseUserUtils.getAddrInfo(c.conversationId());
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			// The avatar comes from the contact's imgUrl when one is known. Otherwise group chats
			// get the group icon and the rest the default avatar, which also resets a recycled
			// row's image.
			if (info != null && info.getImgUrl() != null) {
				ImageUtils.displayHeardImage(info.getImgUrl(), avatar);
			} else {
				avatar.setImageResource(c.getType() == EMConversation.EMConversationType.GroupChat
						? R.drawable.ease_group_icon : R.drawable.ease_default_avatar);
			}
			((TextView) view.findViewById(R.id.name)).setText(EaseUserUtils.getNick(c.conversationId()));
			((TextView) view.findViewById(R.id.message)).setText(last.getBody() instanceof EMTextMessageBody
					? EaseSmileUtils.getSmiledText(getActivity(), ((EMTextMessageBody) last.getBody()).getMessage()) : "");
			((TextView) view.findViewById(R.id.time)).setText(format.format(new Date(last.getMsgTime())));
			TextView unread = (TextView) view.findViewById(R.id.unread_msg_number);
			// The count is always written, but the badge shows only above zero: 0 hides it and 3
			// shows "3".
			int n = c.getUnreadMsgCount();
			unread.setText(String.valueOf(n));
			unread.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
			return view;
		}
	}
}
