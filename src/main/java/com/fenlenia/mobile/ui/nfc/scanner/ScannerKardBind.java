/*
 * Card management screen that lists the card bindings of one class id (did) and searches them
 * locally. queryData fetches the list for did and replaces both the in-memory list and the local
 * bind-info table; the search box filters that table by name. Binding goes through
 * BindScannerCardAct (request 1001) or the scan dialog bindCardDialog, which accepts a read in
 * readTadResult while isShowBind is set. Unbinding goes through a confirmation dialog. Every
 * submitData success re-queries, and picking a class through ChooseCheckClassAct (request 1234)
 * changes did and the title, then re-queries.
 */
package com.fenlenia.mobile.ui.nfc.scanner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.BindClassInfo;
import com.fenlenia.mobile.bean.LoginUserInfo;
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
 * 绑定卡
 *
 */
public class ScannerKardBind extends ScannerTagBaseAct {
    /*NFC读取ID begin*/
    /**
     * nfc所需要的布局
     */
    private Dialog mBindDialog;

    /**
     * Views of the scan dialog, set by bindCardDialog. readTadResult writes a read into it only
     * once mBind_tv_nfc_id is non-null.
     */
    private TextView mBind_tv_nfc_id;
    private TextView mBind_tv_nfc_name;
    private TextView mBind_tv_bind_title;
    private ImageView mBind_dialog_diss;
    private Button mBind_btn_bind;

    /*NFC读取ID end*/

    private Dialog mDialog;

    /**
     * Class id whose bindings are shown. It comes from initDid or from the chooser result, and it
     * keys both the server query and the local table.
     */
    private String did;
    private String className;

    private ListView lvContact;
    /**
     * Header holding the search box. It is added to the list before initViewsValue sets the
     * adapter, which older ListView versions require.
     */
    private View layout_head;// listview添加的头部布局
    private EditText txt_search;

    /**
     * Backing list shared with the adapter. It is changed in place with clear and addAll, then
     * notifyDataSetChanged, so the adapter keeps the same reference.
     */
    private List<BindClassInfo> mList;

    private NFCBindAdapter mNFCBindAdapter;

    @Override
    public String getTitleName() {
        return "卡管理";
    }


    public int getViewById() {
        return R.layout.act_nfc_bind;
    }


    public void initViews() {
        lvContact = (ListView) findViewById(R.id.lvContact);
        layout_head = getLayoutInflater().inflate(R.layout.layout_head_search, null);
        lvContact.addHeaderView(layout_head);
        txt_search = (EditText) layout_head.findViewById(R.id.txt_search);
    }


    public void initViewsValue() {
        mImageRight.setImageDrawable(getResources().getDrawable(R.drawable.bangji));
        mImageRight.setVisibility(View.VISIBLE);
        mList = new ArrayList<BindClassInfo>();
        mNFCBindAdapter = new NFCBindAdapter(this, mList, false);
        lvContact.setAdapter(mNFCBindAdapter);
        // initDid runs before queryData so the first request carries the default class id.
        initDid();
        queryData();
        super.initViewsValue();
    }

    /**
     * Tag id passed from readTadResult to nfcHandler.
     */
    private String bindCardId;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread. The card id is therefore set on the UI thread whatever thread readTadResult ran
     * on.
     */
    protected Handler nfcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mBind_tv_nfc_id != null)
                mBind_tv_nfc_id.setText(bindCardId);

        }
    };

    /**
     * True only while the scan dialog waits for a card. bindCardDialog sets it; accepting a read,
     * the bind or close button, and dismissal clear it.
     */
    private boolean isShowBind = false;

    /**
     * nfc硬件
     */
    @Override
    public void readTadResult(String tadId) {
        // Only the first read while the scan dialog is open is taken, and clearing the flag
        // ignores later reads until the dialog reopens. Otherwise a 10001 message is posted to
        // readHandler after 1500 ms.
        if (isShowBind && mBind_tv_nfc_id != null) {
            isRead = true;
            bindCardId = tadId;
            nfcHandler.sendEmptyMessage(0);
            isShowBind = false;
        } else {
            readHandler.sendEmptyMessageDelayed(10001, 1500);
        }

    }

    /**
     * 第一次进来查询默认班级
     */
    private void initDid() {
        // Runs only while no class is chosen. The default class is looked up by the login user's
        // uid, and the title changes only if it is found. If it is not found, did stays null and
        // queryData sends a null did.
        if (did == null) {
            LoginUserInfo user = MyUserMg.getInstance().queryLoginUserInfo("0");
            ClassInfo classInfo = ClassMg.getInstance().getClassDB().findById(user.getUid());
            if (classInfo != null) {
                did = classInfo.getId();
                className = classInfo.getName();
                mTitle.setText(className + "卡管理");
            }
        }

    }


    public void initExtras() {

    }

    @Override
    public void initEvent() {
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Search reads the local bind-info table for the current did, not the server, so
                // it sees the data saved by the last successful queryData.
                String inputValue = txt_search.getText().toString();
                initBindValue(MyUserMg.getInstance().getClassBindInfoDB().findBindInfoByName(did, inputValue));

                // After the list refresh, the cursor moves to the end and focus stays on the
                // search box.
                txt_search.setSelection(inputValue.length());
                txt_search.setFocusable(true);
                txt_search.setFocusableInTouchMode(true);
                txt_search.requestFocus();
                txt_search.findFocus();
            }
        });
    }

    /**
     * The parameter shadows the field; its contents are copied into the adapter's list.
     */
    private void initBindValue(List<BindClassInfo> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        mNFCBindAdapter.notifyDataSetChanged();
    }

    TextView tv_nfc_id;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindDialog(final BindClassInfo info, boolean isBind) {
        // With isBind true it opens BindScannerCardAct with info as request 1001. Otherwise it
        // shows a confirmation dialog with the name and card number, whose button submits an
        // unbind (isUnBind true).
        if (isBind) {
            startActivityForResult(new Intent(this, BindScannerCardAct.class).putExtra("info", info), 1001);
        } else {
            mDialog = new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Transparent background; setCancelable(false) means only the two buttons close the
            // dialog.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mDialog.setCancelable(false);
            View contentView = getLayoutInflater().inflate(R.layout.item_nfc_bind_dialog, null);
            mDialog.setContentView(contentView);
            tv_nfc_id = (TextView) contentView.findViewById(R.id.tv_nfc_id);
            TextView tv_nfc_name = (TextView) contentView.findViewById(R.id.tv_nfc_name);
            TextView tv_bind_title = (TextView) contentView.findViewById(R.id.tv_bind_title);
            ImageView dialog_diss = (ImageView) contentView.findViewById(R.id.dialog_diss);
            Button btn_bind = (Button) contentView.findViewById(R.id.btn_bind);

            tv_nfc_name.setText(info.getName());
            tv_nfc_id.setText(info.getCardNo());

            btn_bind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    submitData(info, true);
                }
            });

            dialog_diss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dropping the reference on dismiss lets the next call build a new dialog.
                    mDialog = null;
                }
            });

            mDialog.show();


        }
    }

    /**
     * 刷卡绑定弹出框
     */
    private void bindCardDialog(final BindClassInfo info) {
        // Scan-to-bind dialog. It shows the name, and its id field is filled later by
        // readTadResult through nfcHandler.
        mBindDialog = new Dialog(this);

        mBindDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBindDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mBindDialog.setCancelable(false);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_scanner_bind, null);
        mBindDialog.setContentView(contentView);
        mBind_tv_nfc_id = (TextView) contentView.findViewById(R.id.tv_nfc_id);
        mBind_tv_nfc_name = (TextView) contentView.findViewById(R.id.tv_nfc_name);
        mBind_tv_bind_title = (TextView) contentView.findViewById(R.id.tv_bind_title);
        mBind_dialog_diss = (ImageView) contentView.findViewById(R.id.dialog_diss);
        mBind_btn_bind = (Button) contentView.findViewById(R.id.btn_bind);
        // Points the inherited tv_scanner field at this dialog's view.
        tv_scanner = (TextView) contentView.findViewById(R.id.tv_scanner);

        mBind_tv_nfc_name.setText(info.getName());

        mBind_btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty id. Otherwise the shown id is copied into info and submitted as
                // a bind (isUnBind false).
                if (StringUtils.isNull(mBind_tv_nfc_id.getText().toString()))
                    showToastShort("卡号不能为空");
                else {
                    mBindDialog.dismiss();
                    isShowBind = false;
                    info.setCardNo(mBind_tv_nfc_id.getText().toString());
                    submitData(info, false);
                }
            }
        });

        mBind_dialog_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindDialog.dismiss();
                isShowBind = false;
            }
        });

        mBindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal resets the flags so readTadResult stops feeding the dialog. It also
                // clears the inherited isRead and sets isRunTage.
                mBindDialog = null;
                isShowBind = false;
                isRead = false;
                isRunTage = true;
            }
        });
        // isShowBind is set before the dialog shows and before 10001 is posted after 500 ms, so
        // the first read is accepted.
        isShowBind = true;
        mBindDialog.show();
        readHandler.sendEmptyMessageDelayed(10001, 500);
    }


    public void onClick(View v) {
        super.onClick(v);

        // The chooser listener is attached each time onClick runs. Tapping mImageRight then opens
        // ChooseCheckClassAct with the current did and type true as request 1234.
        mImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScannerKardBind.this, ChooseCheckClassAct.class);
                intent.putExtra("did", did);
                intent.putExtra("type", true);
                startActivityForResult(intent, 1234);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1234 with a non-null did switches the class, updates the title and re-queries.
        // Request 1001 (a successful BindScannerCardAct) only re-queries.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                String did = data.getStringExtra("did");
                if (did != null) {
                    this.did = did;
                    className = data.getStringExtra("className");
                    mTitle.setText(className + "卡管理");

                    queryData();
                }

            } else if (requestCode == 1001) {
                queryData();
            }
        }
    }

    /**
     * 查询网络数据
     */
    protected void queryData() {
        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);

        EmpListRequest request = new EmpListRequest();
        // The captured id lets a late reply for an earlier class be dropped. For example, did "A"
        // is requested, the user switches to "B", and A's reply then fails the equality check and
        // is ignored.
        final String reqDid = did;
        request.did = reqDid;

        ParseBase mParseBase = new ParseBase(request, new EmpListResp());

        factory.setParse(mParseBase);

        factory.setIOnAttachDatas(new IOnAttachDatas() {

            public void getServerDatasSussess(Object object) {
                // 插入数据库
                EmpListResp mResp = (EmpListResp) object;
                if (!TextUtils.equals(reqDid, did)) {
                    return;
                }
                if (mResp.code == 0) {
                    // On code 0 the list is replaced, then the local rows for did are deleted and
                    // each entry is inserted again, which is the table the search reads.
                    mList.clear();
                    mList.addAll(mResp.mList);
                    mNFCBindAdapter.notifyDataSetChanged();//更新UI

                    MyUserMg.getInstance().getClassBindInfoDB().deleteInfoByType(did);
                    for (BindClassInfo info : mList) {
                        MyUserMg.getInstance().getClassBindInfoDB().insertInTransaction(info, did);
                    }

                } else {
                    showToast(mResp.msg);
                }
            }

            public void getServerDatasFail(String value) {
                showToast(value);
            }
        });

        factory.sendServerDatasFromNet();

    }


    // 提交数据(绑定，解绑)
    @SuppressWarnings("null")
    private void submitData(BindClassInfo info, boolean isUnBind) {
        toShowProgressMsg("正在提交...");

        ServerProxyMgJsonFactory factory = new ServerProxyMgJsonFactory(this);

        CardBindRequest request = new CardBindRequest();
        request.eid = info.getEid();
        request.cardNo = info.getCardNo();

        // isUnBind switches the request to the unbind endpoint; otherwise CardBindRequest's own
        // url is used.
        if (isUnBind)
            request.url = "nfc/unbindCard.json";

        ParseBase mParseBase = new ParseBase(request, new PubRespone());

        factory.setParse(mParseBase);

        factory.setIOnAttachDatas(new IOnAttachDatas() {

            public void getServerDatasSussess(Object object) {
                toCloseProgressMsg();
                PubRespone mBaseResp = (PubRespone) object;
                // Success reloads the list so the change shows; both callbacks close the progress
                // message.
                if (mBaseResp.code == 0) {
                    queryData();
                } else
                    showToast(mBaseResp.msg);

            }

            public void getServerDatasFail(String value) {
                toCloseProgressMsg();
                showToast(value);

            }
        });
        factory.sendServerDatasFromNet();

    }

}
