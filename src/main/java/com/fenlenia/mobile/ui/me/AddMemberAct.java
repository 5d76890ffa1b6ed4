/*
 * Lets the user attach phone numbers to six fixed family slots shown in a grid. The slots are
 * created locally with fixed type codes. A server fetch then fills each slot by matching type, and
 * is repeated after every successful change. A tap on an unregistered slot opens a number dialog
 * that submits the slot. A long press on an unregistered slot the server already knows submits it
 * with an empty number, which removes it. Registered slots cannot be changed.
 */
package com.fenlenia.mobile.ui.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.activity.BaseActivity;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.MemberInfo;
import com.fenlenia.mobile.net.my.FamilyMemberListRequest;
import com.fenlenia.mobile.net.my.FamilyMemberListRespone;
import com.fenlenia.mobile.net.my.FamilyMemberSetRequest;
import com.fenlenia.mobile.net.my.FamilyMemberSetRespone;
import com.fenlenia.mobile.ui.me.view.MemberAdapter;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

public class AddMemberAct extends BaseActivity implements View.OnClickListener{
    private TextView tvTitle;
    private GridView mGridView;
    private MemberAdapter mMemberAdapter;
    /**
     * Holds six entries, whose order is the grid order. The adapter, dialogs and requests all work
     * on these same objects, so any change to one shows up everywhere.
     */
    private List<MemberInfo> mList;
    private EditText tv_mobile;
    private Dialog mDialog;

    @Override
    protected void initTopView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加家庭成员");
        // The left image in the top bar closes the screen.
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getViewById() {
        return R.layout.act_add_menber;
    }

    @Override
    public void initViews() {
        mGridView=(GridView) findViewById(R.id.gr_user_member);
    }

    @Override
    public void initViewsValue() {
        // Type codes tie each slot to its server entry. For example, a server entry with type 5
        // fills the first slot.
        mList=new ArrayList<>();
        mList.add(getMemberInfo(5,"爸爸", R.drawable.baba));
        mList.add(getMemberInfo(6,"妈妈", R.drawable.mama));
        mList.add(getMemberInfo(1,"爷爷", R.drawable.yeye));
        mList.add(getMemberInfo(2,"奶奶", R.drawable.nainai));
        mList.add(getMemberInfo(3,"外公", R.drawable.waigong));
        mList.add(getMemberInfo(4,"外婆", R.drawable.laolao));
        mMemberAdapter=new MemberAdapter(this,mList);
        mGridView.setAdapter(mMemberAdapter);
        // The fetch runs after the adapter is attached, so its notifyDataSetChanged call can
        // redraw the grid.
        getFamilyMemberList();
    }

    private MemberInfo getMemberInfo(int type,String name,int heard){
        MemberInfo info=new MemberInfo();
        info.setType(type);
        info.setUserName(name);
        info.setHeard(heard);
        return info;
    }

    @Override
    public void initEvent() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A regFlag of 1 marks a registered member, and that slot only gets a toast.
                if(mList.get(i).getRegFlag()!=1){
                    showDialog(mList.get(i));
                }else {
                    showToast("已经注册，不能修改");
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Long press removes only an unregistered slot the server already knows, i.e. one
                // with an id above 0. Only a removal consumes the long press.
                if(mList.get(i).getRegFlag()!=1&&mList.get(i).getId()>0){
                    addFamilyMemberSet(mList.get(i),true);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void initExtras() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a new dialog on each tap and keeps it in mDialog until it is dismissed. It cannot be
     * cancelled by back or an outside touch, so only its two buttons close it.
     */
    private void showDialog(final MemberInfo info){
        mDialog=new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(false);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_add_member, null);
        mDialog.setContentView(contentView);
        TextView tv_member_called = (TextView) contentView.findViewById(R.id.tv_member_called);
        // This field is replaced by each new dialog, and the confirm handler reads the current
        // one.
        tv_mobile=(EditText) contentView.findViewById(R.id.tv_mobile);
        // The slot's stored number is shown so it can be edited. If there is none, the field
        // starts empty.
        if (!StringUtils.isNull(info.getMobile())){
            tv_mobile.setText(info.getMobile());
        }else {
            tv_mobile.setText("");
        }
        Button btnSure = (Button) contentView.findViewById(R.id.btn_add_member);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_add_cancel);
        tv_member_called.setText("宝宝"+info.getUserName());
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The number must pass StringUtils.isMobileNum, or the dialog stays open.
                    if (!StringUtils.isMobileNum(tv_mobile.getText().toString())){
                        showToast("请输入正确的手机号码");
                    }else {
                        mDialog.dismiss();
                        // The grid slot itself is updated before sending, because the request
                        // carries this same object.
                        info.setMobile(tv_mobile.getText().toString());
                        addFamilyMemberSet(info,false);
                    }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field on dismiss means a later tap never reuses a closed dialog.
                mDialog = null;
            }
        });
        mDialog.show();
    }

    /**
     * The result overwrites the slots in place. A failed fetch is ignored and leaves the slots
     * unchanged.
     */
    private void getFamilyMemberList(){
        ServerProxyMgJsonFactory mServerProxyMgJsonFactory = new ServerProxyMgJsonFactory(this);
        FamilyMemberListRequest request = new FamilyMemberListRequest();
        ParseBase mParseBase = new ParseBase(request,new FamilyMemberListRespone());
        mServerProxyMgJsonFactory.setParse(mParseBase);
        mServerProxyMgJsonFactory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                FamilyMemberListRespone resp = (FamilyMemberListRespone)respMsg;
                // Each server entry is copied into the slot with the same type, and a later
                // duplicate type overwrites an earlier one. Slots with no match are reset to
                // the defaults of a blank entry.
                if(resp.code == 0){
                    // A fresh MemberInfo supplies the default field values, so a slot dropped by
                    // the server loses data left over from an earlier fetch.
                    MemberInfo blank = new MemberInfo();
                    for (MemberInfo memberInfo1:mList){
                        memberInfo1.setEid(blank.getEid());
                        memberInfo1.setId(blank.getId());
                        memberInfo1.setImgUrl(blank.getImgUrl());
                        memberInfo1.setRegFlag(blank.getRegFlag());
                        memberInfo1.setMobile(blank.getMobile());
                        for (MemberInfo memberInfo2:resp.mList){
                            if (memberInfo1.getType()==memberInfo2.getType()){
                                memberInfo1.setEid(memberInfo2.getEid());
                                memberInfo1.setId(memberInfo2.getId());
                                memberInfo1.setImgUrl(memberInfo2.getImgUrl());
                                memberInfo1.setRegFlag(memberInfo2.getRegFlag());
                                memberInfo1.setMobile(memberInfo2.getMobile());
                            }
                        }
                    }
                    // The adapter holds mList itself, so a notify is enough to redraw it.
                    mMemberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void getServerDatasFail(String error) {

            }
        });
        mServerProxyMgJsonFactory.sendServerDatasFromNet();
    }

    /**
     * flag marks a delete: it chooses the progress text and clears the slot's number, and an
     * empty number asks the server to remove the member.
     */
    private void addFamilyMemberSet(MemberInfo info, final boolean flag){
        // For a delete, the number is cleared on the list entry itself.
        if(flag){
            toShowProgressMsg("正在删除...");
            info.setMobile("");
        }else{
            toShowProgressMsg("正在提交...");
        }

        ServerProxyMgJsonFactory mServerProxyMgJsonFactory = new ServerProxyMgJsonFactory(this);
        FamilyMemberSetRequest request = new FamilyMemberSetRequest();
        // The request sends the list entry itself, not a copy made here.
        request.info = info;
        ParseBase mParseBase = new ParseBase(request,new FamilyMemberSetRespone());
        mServerProxyMgJsonFactory.setParse(mParseBase);
        mServerProxyMgJsonFactory.setIOnAttachDatas(new IOnAttachDatas() {
            @Override
            public void getServerDatasSussess(Object respMsg) {
                // Both callbacks close the progress message before doing anything else.
                toCloseProgressMsg();
                FamilyMemberSetRespone resp = (FamilyMemberSetRespone)respMsg;
                if(resp.code == 0){
                    // On success the full list is fetched again, so the grid shows the server's
                    // state rather than the local edit.
                    getFamilyMemberList();
                }else{
                    // A non-zero code shows the server's message, and the slot keeps the local
                    // change until the next fetch.
                    showToast(resp.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                toCloseProgressMsg();
                showToast(error);
            }
        });
        mServerProxyMgJsonFactory.sendServerDatasFromNet();
    }

}
