/*
 * Shows the address book: first contacts stored locally with type 1, then the list returned by
 * addrList for the user's did. A search box in the list header re-queries the local store by name
 * on every edit. initAddr refills mList in place, and mList is the same object the adapter holds.
 * A floating letter label is added straight to the WindowManager for the SideBar and removed in
 * onDestroy. Tapping a contact either returns it as a PublishNoticeSel result when isChoise is
 * set, or opens ChatActivity with the contact's IM id, refusing the user's own id.
 */
package com.fenlenia.mobile.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.model.AddrInfo;
import com.fenlenia.mobile.R;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.PublishNoticeSel;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.find.AddrListRequest;
import com.fenlenia.mobile.net.find.AddrListRespone;
import com.fenlenia.mobile.ui.BaseTitleActivity;
import com.fenlenia.mobile.ui.find.view.ContactAdapter;
import com.fenlenia.mobile.ui.im.ChatActivity;
import com.fenlenia.mobile.ui.widget.SideBar;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 *** 通讯录
 */
public class ContactsAct extends BaseTitleActivity {

	private ListView lvContact;
	private SideBar indexBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private View layout_head;
	private EditText txt_search;
	private LoginUserInfo mLoginUserInfo;

	/**
	 * Replaced in initViewsValue before the adapter is built; after that it is only refilled, so
	 * the adapter and this field keep sharing one list.
	 */
	private List<AddrInfo> mList = new ArrayList<>();
	private ContactAdapter mContactAdapter;
	/**
	 * Read from the "isChoise" extra and false when absent; it decides whether a tap returns a
	 * result or opens a chat.
	 */
	private boolean isChoise;

	@Override
	public String getTitleName() {
		return "通讯录";
	}

	@Override
	public int getViewById() {
		return R.layout.act_contacts;
	}

	@Override
	public void initViews() {
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		lvContact = (ListView) findViewById(R.id.lvContact);
		indexBar = (SideBar) findViewById(R.id.sideBar);
	}

	@Override
	public void initViewsValue() {
		indexBar.setListView(lvContact);
		// Inflated without a parent because it goes into its own window, and it starts invisible.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The label wraps its content and is neither focusable nor touchable, so it never takes
		// input meant for the list under it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Because the view is added to the window manager directly, onDestroy must remove it.
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		layout_head = getLayoutInflater().inflate(R.layout.layout_head_search, null);
		// The header takes list position 0, so item positions are one ahead of mList indexes.
		lvContact.addHeaderView(layout_head);
		txt_search = (EditText) layout_head.findViewById(R.id.txt_search);
		// The login record supplies the did for addrList and the own IM id checked on tap, so it
		// must be loaded before addrList runs.
		mLoginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
		mList = MyUserMg.getInstance().getMyAddrInfoDB().findMyInfoByType(1);
		mContactAdapter = new ContactAdapter(this, mList);
		lvContact.setAdapter(mContactAdapter);
		// The server list replaces the locally stored contacts once it arrives.
		addrList();
		
		txt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) { 
				// Each edit searches the local store with the full current text, and the result
				// replaces whatever list is shown, including a server-loaded one.
				String inputValue = txt_search.getText().toString();
				initAddr(MyUserMg.getInstance().getMyAddrInfoDB().findMyInfoByName(1, inputValue));
				// Keeps the cursor at the end of the text and focus in the search box after the
				// list redraws.
				txt_search.setSelection(inputValue.length());
				txt_search.setFocusable(true);
				txt_search.setFocusableInTouchMode(true);
				txt_search.requestFocus();
				txt_search.findFocus();
			}
		});
	}

	@Override
	public void initEvent() {

		lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the search header
				if (position > 0) {
					// Example: a tap on position 3 reads mList index 2.
					AddrInfo info = mList.get(position - 1);
					if (isChoise) {
						PublishNoticeSel infos = new PublishNoticeSel();
						infos.setName(info.getNickName());
						infos.setId(info.getId());
						Intent intent = new Intent();
						intent.putExtra("info", infos);
						// -1 is Activity.RESULT_OK.
						setResult(-1, intent);
						finish();
					} else {
						// Any exception thrown while comparing IDs or launching the chat is
						// caught, and the tap then does nothing.
						try {
							if (info.getImId().equals(mLoginUserInfo.getImId())) {
								showToast("自己不能跟自己聊天");
								return;
							}
							Intent mIntent = new Intent(ContactsAct.this, ChatActivity.class);
							mIntent.putExtra("userId", info.getImId());
							startActivity(mIntent);
						} catch (Exception e) {
						}
					}
				}
			}
		});
	}
	
	@Override
	public void initExtras() {
		isChoise = getIntent().getBooleanExtra("isChoise", false);
	}
	
	@Override
	protected void queryData() {
	}

	@Override
	protected void onDestroy() {
		// The view is removed only while it is still attached to a window.
		if (mDialogText != null && mDialogText.getParent() != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}

	private void initAddr(List<AddrInfo> dataList) {
		mList.clear();
		mList.addAll(dataList);
		mContactAdapter.notifyDataSetChanged();
	}

	private void addrList() {

		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		AddrListRequest request = new AddrListRequest();
		request.did = mLoginUserInfo.getDid();

		ParseBase mParseBase = new ParseBase(request, new AddrListRespone());
		factory.setParse(mParseBase);
		factory.setIOnAttachDatas(new IOnAttachDatas() {

			@Override
			public void getServerDatasSussess(Object respMsg) {
				AddrListRespone resp = (AddrListRespone) respMsg;
				if (resp.code == 0) {
					// On a nonzero code or a failure, the locally stored list stays on screen.
					initAddr(resp.info.getDataList());
				}
			}

			@Override
			public void getServerDatasFail(String error) {
			}
		});
		factory.sendServerDatasFromNet();
	}

	/**
	 * Orders contacts by nickname, reducing compareTo to -1, 0 or 1; for example "Amy" against
	 * "Bob" gives -1.
	 */
	class SortByName implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			AddrInfo s1 = (AddrInfo) o1;
			AddrInfo s2 = (AddrInfo) o2;
			return s1.getNickName().compareTo(s2.getNickName()) < 0 ? -1
					: s1.getNickName().compareTo(s2.getNickName()) > 0 ? 1 : 0;
		}
	}

}
