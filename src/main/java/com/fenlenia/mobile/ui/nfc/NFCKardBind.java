/*
 * Manages the NFC cards of one class's children. The class id did starts as the class found for
 * the logged-in user and can be changed through ChooseCheckClassAct. queryData loads that class's
 * children, shows them and rewrites the local bind table for the class; the search box then
 * filters that table by name without a request. bindDialog either waits for a card read by
 * NFCTagBaseAct, whose readTadResult fills the open dialog, or shows the current card for
 * unbinding. Confirming calls submitData, and a successful submit reloads the list.
 */
package com.fenlenia.mobile.ui.nfc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.PubRespone;
import com.fenlenia.mobile.net.nfc.CardBindRequest;
import com.fenlenia.mobile.net.nfc.EmpListRequest;
import com.fenlenia.mobile.net.nfc.EmpListResp;
import com.fenlenia.mobile.ui.home.ChooseCheckClassAct;
import com.fenlenia.mobile.ui.nfc.view.NFCBindAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Card management with the phone's NFC: the class's children and their cards. Binding waits in a
 * dialog for a card on the phone; unbinding asks first. The list reloads after either.
 */
public class NFCKardBind extends NFCTagBaseAct {
	private ListView lvContact;
	private EditText txt_search;
	/**
	 * Shared with the adapter; the server reload and the search filter both replace its contents
	 * in place.
	 */
	private List<BindClassInfo> mList;
	private NFCBindAdapter mNFCBindAdapter;
	/**
	 * Null when no class is found for the user and none has been chosen.
	 */
	private String did;
	/** Card number field of the open bind dialog; null while none waits for a card. */
	private TextView mBindCardNo;

	@Override
	public String getTitleName() {
		return "卡管理";
	}

	@Override
	public int getViewById() {
		return R.layout.act_nfc_bind;
	}

	@Override
	public void initViews() {
		lvContact = (ListView) findViewById(R.id.lvContact);
		View head = getLayoutInflater().inflate(R.layout.layout_head_search, null);
		// The search box is a list header, so it scrolls with the rows.
		lvContact.addHeaderView(head);
		txt_search = (EditText) head.findViewById(R.id.txt_search);
	}

	@Override
	public void initViewsValue() {
		// NFCTagBaseAct sets up foreground NFC reading here and finishes the screen when the phone
		// has no NFC.
		super.initViewsValue();
		mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.bangji));
		mImageRight.setVisibility(View.VISIBLE);
		mList = new ArrayList<BindClassInfo>();
		mNFCBindAdapter = new NFCBindAdapter(this, mList, true);
		lvContact.setAdapter(mNFCBindAdapter);
		ClassInfo classInfo = ClassMg.getInstance().getClassDB()
				.findById(MyUserMg.getInstance().queryLoginUserInfo("0").getUid());
		if (classInfo != null) {
			did = classInfo.getId();
			mTitle.setText(classInfo.getName() + "卡管理");
		}
		queryData();
	}

	@Override
	public void initEvent() {
		mImageRight.setOnClickListener(this);
		txt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mList.clear();
				// Filtering reads the local table written by queryData, so it only finds children
				// from the last successful load for did.
				mList.addAll(MyUserMg.getInstance().getClassBindInfoDB().findBindInfoByName(did, s.toString()));
				mNFCBindAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mImageRight) {
			Intent intent = new Intent(this, ChooseCheckClassAct.class);
			intent.putExtra("did", did);
			intent.putExtra("type", true);
			// Request code 1234 is matched in onActivityResult.
			startActivityForResult(intent, 1234);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked class replaces did and the title, then reloads; a result without "did" changes
		// nothing.
		if (resultCode == RESULT_OK && requestCode == 1234 && data.getStringExtra("did") != null) {
			did = data.getStringExtra("did");
			mTitle.setText(data.getStringExtra("className") + "卡管理");
			queryData();
		}
	}

	@Override
	public void readTadResult(String cardData) {
		// Cards read while no bind dialog is open are dropped.
		if (mBindCardNo != null)
			mBindCardNo.setText(cardData);
	}

	/** isBind: wait for a card and bind it to info's child; otherwise confirm unbinding its card. */
	public void bindDialog(final BindClassInfo info, final boolean isBind) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(false);
		// The bind and unbind layouts differ but share the ids looked up below.
		View view = getLayoutInflater().inflate(isBind ? R.layout.act_nfc_bind_dialog : R.layout.item_nfc_bind_dialog, null);
		dialog.setContentView(view);
		final TextView cardNo = (TextView) view.findViewById(R.id.tv_nfc_id);
		((TextView) view.findViewById(R.id.tv_nfc_name)).setText(info.getName());
		// Only the bind dialog takes its number from NFC; the unbind dialog shows the stored card
		// number.
		if (isBind)
			mBindCardNo = cardNo;
		else
			cardNo.setText(info.getCardNo());
		view.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until a card has been read, the bind button only shows a toast; the same check
				// stops unbinding a child who has no stored card number.
				if (StringUtils.isNull(cardNo.getText().toString())) {
					showToastShort("卡号不能为空");
					return;
				}
				dialog.dismiss();
				// The read number is stored on info so that submitData sends it.
				if (isBind)
					info.setCardNo(cardNo.getText().toString());
				// submitData takes an unbind flag, hence the negation.
				submitData(info, !isBind);
			}
		});
		view.findViewById(R.id.dialog_diss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Clearing on every dismissal, from either button, keeps later card reads from
				// writing into a closed dialog.
				mBindCardNo = null;
			}
		});
		dialog.show();
	}

	@Override
	protected void queryData() {
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		EmpListRequest request = new EmpListRequest();
		request.did = did;
		factory.setParse(new ParseBase(request, new EmpListResp()));
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				EmpListResp resp = (EmpListResp) respMsg;
				if (resp.code == 0) {
					mList.clear();
					mList.addAll(resp.mList);
					mNFCBindAdapter.notifyDataSetChanged();
					// This class's old rows are deleted before the new ones are inserted, so the
					// local table matches the server's reply.
					MyUserMg.getInstance().getClassBindInfoDB().deleteInfoByType(did);
					for (BindClassInfo info : mList)
						MyUserMg.getInstance().getClassBindInfoDB().insertInTransaction(info, did);
				} else {
					showToast(resp.msg);
				}
			}

			@Override
			public void getServerDatasFail(String error) {
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}

	private void submitData(BindClassInfo info, boolean isUnBind) {
		toShowProgressMsg("正在提交...");
		ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);
		CardBindRequest request = new CardBindRequest();
		request.eid = info.getEid();
		request.cardNo = info.getCardNo();
		// Binding keeps the URL that CardBindRequest sets; only unbinding overrides it.
		if (isUnBind)
			request.url = "nfc/unbindCard.json";
		factory.setParse(new ParseBase(request, new PubRespone()));
		factory.setIOnAttachDatas(new IOnAttachDatas() {
			@Override
			public void getServerDatasSussess(Object respMsg) {
				toCloseProgressMsg();
				PubRespone resp = (PubRespone) respMsg;
				// On success the list is reloaded from the server instead of the row being edited
				// locally.
				if (resp.code == 0)
					queryData();
				else
					showToast(resp.msg);
			}

			@Override
			public void getServerDatasFail(String error) {
				toCloseProgressMsg();
				showToast(error);
			}
		});
		factory.sendServerDatasFromNet();
	}
}
