/*
 * Lets the user pick who receives a notice. mList holds the server's options followed by one
 * placeholder row that opens the contacts screen. Tapping a server row returns it at once; tapping
 * the placeholder starts ContactsAct and forwards the PublishNoticeSel it sends back. Either way,
 * the choice goes back to the caller under "info" with RESULT_OK.
 */
package com.fenlenia.mobile.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.adpter.xlist.PubXListView;
import com.fenlenia.mobile.bean.PublishNoticeSel;
import com.fenlenia.mobile.net.home.notice.PublishNoticeSelRequest;
import com.fenlenia.mobile.net.home.notice.PublishNoticeSelRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.adapter.NoticeReceiverAdapter;
import com.fenlenia.mobile.ui.find.ContactsAct;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通知接收人：全园/班级，或最后一行进通讯录选人；结果以 "info" 返回
 */
public class NoticeReceiverAct extends BaseTitleActivity {
	/**
	 * Request code matched in onActivityResult to recognise the contacts pick.
	 */
	private static final int TO_CONTACTS = 10002;
	/**
	 * Invariant: the last element is the contacts placeholder, and both the click handler and
	 * queryData rely on that.
	 */
	private List<PublishNoticeSel> mList = new ArrayList<PublishNoticeSel>();
	private NoticeReceiverAdapter mAdapter;

	@Override
	public String getTitleName() {
		return "选择接收人";
	}

	@Override
	public int getViewById() {
		return R.layout.act_add_receiver;
	}

	@Override
	public void initExtras() {
	}

	@Override
	public void initViews() {
		mListView = (PubXListView) findViewById(R.id.list);
	}

	@Override
	public void initViewsValue() {
		// 最后一行是“选择通讯录的人”
		mList.add(new PublishNoticeSel());
		mAdapter = new NoticeReceiverAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		initScrollView();
	}

	@Override
	public void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the list size have no item and are ignored.
				if (position >= mList.size()) {
					return;
				}
				// With server rows A and B, mList is [A, B, placeholder]: position 2 opens
				// contacts, and position 0 or 1 returns that row.
				if (position == mList.size() - 1) {
					Intent intent = new Intent(NoticeReceiverAct.this, ContactsAct.class);
					intent.putExtra("isChoise", true);
					startActivityForResult(intent, TO_CONTACTS);
				} else {
					back(mList.get(position));
				}
			}
		});
	}

	private void back(PublishNoticeSel sel) {
		Intent intent = new Intent();
		intent.putExtra("info", sel);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled contacts pick or a missing result leaves this screen open.
		if (requestCode == TO_CONTACTS && resultCode == RESULT_OK && data != null) {
			back((PublishNoticeSel) data.getSerializableExtra("info"));
		}
	}

	@Override
	protected void queryData() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		factory.setParse(new ParseBase(new PublishNoticeSelRequest(), new PublishNoticeSelRespone()));
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				// The refresh spinner is stopped in both outcomes.
				swipeLayout.setRefreshing(false);
				PublishNoticeSelRespone resp = (PublishNoticeSelRespone) respMsg;
				if (resp.code == 0 && resp.mList != null) {
					// The placeholder is saved before the clear and added back last, so a refresh
					// replaces the server rows without losing the contacts row.
					PublishNoticeSel last = mList.get(mList.size() - 1);
					mList.clear();
					mList.addAll(resp.mList);
					mList.add(last);
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				swipeLayout.setRefreshing(false);
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}
}
