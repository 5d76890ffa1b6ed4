/*
 * Lets the user compose and publish homework. Choosing a class in ChooseClassAct immediately
 * queries that class's subjects from the server and shows them in a picker dialog. Images taken or
 * chosen, up to nine, are uploaded as soon as they are added. The publish button sends the class,
 * the subject, the text and the uploaded image addresses in one request. mList holds local paths
 * plus an empty-string placeholder that renders the add cell, and upload callbacks fill two
 * parallel lists of server and local paths. Changing class clears the chosen subject, and
 * checkData must pass before publishHomework runs.
 */
package com.fenlenia.mobile.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.util.StringUtils;
import com.fenlenia.mobile.bean.LoginUserInfo;
import com.fenlenia.mobile.bean.homework.ClassInfo;
import com.fenlenia.mobile.bean.homework.HomeworkAttachInfo;
import com.fenlenia.mobile.bean.homework.SubjectClassInfo;
import com.fenlenia.mobile.bean.homework.SubjectInfo;
import com.fenlenia.mobile.db.mydb.ClassMg;
import com.fenlenia.mobile.db.mydb.MyUserMg;
import com.fenlenia.mobile.net.BaseRespone;
import com.fenlenia.mobile.net.home.homework.PublishRequest;
import com.fenlenia.mobile.net.home.homework.SubjectListRequest;
import com.fenlenia.mobile.net.home.homework.SubjectListResponse;
import com.fenlenia.mobile.ui.CameraVideoActivity;
import com.fenlenia.mobile.ui.adapter.ChooseSubjectAdapter;
import com.fenlenia.mobile.ui.find.view.ChioseImgGridView;
import com.fenlenia.mobile.widget.MyImgGridView;
import com.fenlenia.mobile.widget.PopBottomDialog;
import com.fenlenia.network.ServerProxyMgJsonFactory;
import com.fenlenia.network.message.IOnAttachDatas;
import com.fenlenia.network.message.ParseBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeworkPublishAct extends CameraVideoActivity{
    private TextView gr_bjq_img_hint;
    private TextView tv_subject;
    private TextView tv_classname;
    private EditText et_content;
    /**
     * Local image paths in display order, with an empty string as the add placeholder kept last
     * while there are fewer than nine entries; the grid adapter is built on this same list.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Selected class id; stays empty until a class is chosen or getDid fills it from the stored
     * class record.
     */
    private String mDid = "";
    private ChioseImgGridView mChioseImgGridView;
    /**
     * Server paths of successful uploads, appended together with uploadedImageLocalList in
     * uploadResult so that equal indices refer to the same image.
     */
    private List<String> uploadedImageServerList = new ArrayList<>();
    /**
     * Local paths already uploaded, consulted so that uploadImage does not send them again.
     */
    private List<String> uploadedImageLocalList = new ArrayList<>();
    private PopBottomDialog mPopBottomDialog;
    private Dialog mDialog;
    /**
     * Selected subject id, required by checkData and cleared when a different class comes back
     * from the chooser.
     */
    private String mSubjectId = "";
    private MyImgGridView gr_bjq_img;
    private RelativeLayout rl_class;
    private RelativeLayout rl_subject;

    @Override
    public String getTitleName() {
        return "发布作业";
    }

    @Override
    public String getRightName() {
        return "发布";
    }

    @Override
    public int getViewById() {
        return R.layout.act_homework_publish;
    }

    @Override
    public void initViews() {
        gr_bjq_img_hint = (TextView) findViewById(R.id.gr_bjq_img_hint);
        gr_bjq_img = (MyImgGridView) findViewById(R.id.gr_bjq_img);
        rl_class = (RelativeLayout) findViewById(R.id.rl_class);
        rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_classname = (TextView) findViewById(R.id.tv_classname);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void initViewsValue() {
        // Seed the single placeholder so the grid starts with one add cell.
        mList.add("");
        mChioseImgGridView = new ChioseImgGridView(this,mList);
        gr_bjq_img.setAdapter(mChioseImgGridView);
    }

    @Override
    public void initEvent() {
        rl_class.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        gr_bjq_img_hint.setOnClickListener(this);
        gr_bjq_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Only the placeholder cell opens the picker; taps on image cells do nothing.
                if(StringUtils.isNull(mList.get(position))){
                    showDialog();
                }
            }
        });
    }

    @Override
    public void initExtras() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_right is not declared here and is matched by reference, so the publish check sits
        // outside the id chain below.
        if(v == tv_right) {
            if(checkData()){
                publishHomework();
            }
        }
        if(v.getId() == R.id.gr_bjq_img_hint){
            showDialog();
        }else if(v.getId() == R.id.rl_class){
            Intent intent = new Intent(this, ChooseClassAct.class);
            // The current class id is passed only when one is set.
            if(!StringUtils.isEmpty(mDid)) {
                intent.putExtra("did",mDid);
            }
            startActivityForResult(intent, 1234);
        }else if(v.getId() == R.id.rl_subject){
            querySubjectList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the class chooser result is handled here; other request codes get just the base
        // class call above.
        if (resultCode == RESULT_OK && requestCode ==1234)
        {
            String did = data.getStringExtra("did");
            String className = data.getStringExtra("className");
            if(did != null) {
                // A different class makes the chosen subject invalid, so its id, text and tag are
                // cleared before the new class's subjects are fetched.
                if(!did.equals(mDid)) {
                    mSubjectId = "";
                    tv_subject.setText("");
                    tv_subject.setTag(null);
                }
                mDid = did;
                // Fetching at once opens the subject picker for the new class without another tap.
                querySubjectList();
            }
            if(className != null) {
                tv_classname.setText(className);
            }
        }
    }

    private void showDialog(){
        boolean flag = false;
        // flag becomes true once at least one image sits beside the placeholder.
        if(mList.size()>1){
            flag = true;
        }
        mPopBottomDialog = new PopBottomDialog(this, new PopBottomDialog.OnCallBackResult() {
            @Override
            public void result(boolean falg, int value) {
                mPopBottomDialog.dismiss();
                if (falg) {
                    if (value == 2) {// 相机
                        startCamera();
                    } else if (value == 3) {// 相册
                        // The placeholder counts as a free slot: 3 images plus the placeholder is
                        // size 4, so 9 - 4 + 1 = 6 more can be chosen.
                        startChios(9 - mList.size() + 1);
                    }else if (value == 1){// 视频
                        startVideo();
                    }
                }
            }
        }, flag);
        mPopBottomDialog.show();
        mPopBottomDialog.hideVideoItem();
    }

    @Override
    protected void cameraResult(String camerPath) {
        // The new path lands after the placeholder; showImg then moves the placeholder back to the
        // end.
        mList.add(camerPath);
        showImg();
        uploadImage();
    }

    @Override
    protected void chioseImgResult(List<String> mSelectedImage) {
        for (String value : mSelectedImage) {
            mList.add(value);
        }
        showImg();
        uploadImage();
    }

    private void showImg() {
        // Only the first empty entry is removed, and the loop breaks right away so the for-each
        // never continues over the list it just changed.
        for (String value : mList) {
            if (StringUtils.isNull(value)) {
                mList.remove(value);
                break;
            }
        }
        // The placeholder is added back at the end unless nine entries are present, so a full grid
        // shows no add cell.
        if (mList.size() < 9) {
            mList.add("");
        }
        // Size 1 means only the placeholder is left, so the clickable text hint is shown.
        if (mList.size() == 1) {
            gr_bjq_img_hint.setVisibility(View.VISIBLE);
        } else {
            gr_bjq_img_hint.setVisibility(View.GONE);
        }
        mChioseImgGridView.notifyDataSetChanged();
    }

    /**
     * Starts an upload for each non-empty path not yet recorded as uploaded; an image whose
     * earlier upload failed is sent again here, because failures are never recorded.
     */
    private void uploadImage(){
        // The progress stays open until uploadResult sees every image confirmed or any single
        // failure.
        toShowProgressMsg("正在上传图片");
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                final String localUrl = mList.get(i);
                if (localUrl != null
                        && localUrl.length() != 0
                        && !uploadedImageLocalList.contains(localUrl)) {
                    uploadQiniuFile(localUrl);
                }
            }
        }
    }

    @Override
    protected void uploadResult(boolean isOk, String serverPath,String localUrl) {
        if (isOk && serverPath != null && serverPath.length() > 0) {
            uploadedImageServerList.add(serverPath);
            uploadedImageLocalList.add(localUrl);
            System.out.println("---------" + serverPath);
            // Close progress once every image except the placeholder is confirmed; e.g. 3 images
            // plus placeholder is size 4, closing after the 3rd success; a full list has no
            // placeholder.
            int imageCount = mList.contains("") ? mList.size() - 1 : mList.size();
            if(uploadedImageLocalList.size() == imageCount){
                toCloseProgressMsg();
            }
        }else{
            // Any failed upload closes the progress even if other uploads are still running; the
            // failed path stays in mList and is sent again on the next uploadImage call.
            toCloseProgressMsg();
        }
    }

    @Override
    protected void queryData() {


    }

    /**
     * Needs a class id, falling back to the stored class through getDid; with none, the user is
     * told to pick a class first.
     */
    private void querySubjectList(){
        if (getDid()!=null && getDid().length()!=0)
        {
            toShowProgressMsg("正在请求");
            ServerProxyMgJsonFactory jp = new ServerProxyMgJsonFactory(
                    this);
            SubjectListRequest request = new SubjectListRequest();
            request.did = getDid();

            ParseBase mParseBase = new ParseBase(request,
                    new SubjectListResponse());
            jp.setParse(mParseBase);
            jp.setIOnAttachDatas(new IOnAttachDatas() {

                @Override
                public void getServerDatasSussess(Object object) {
                    toCloseProgressMsg();
                    final SubjectListResponse resopnse = (SubjectListResponse) object;
                    // Code 0 with a missing or empty list only closes the progress and shows no
                    // picker.
                    if (resopnse.code == 0) {
                        if(resopnse.mList!=null && resopnse.mList.size()>0) {
                            showSubjectDialog(resopnse.mList);
                        }
                    }else{
                        showToast(resopnse.msg);
                    }
                }

                @Override
                public void getServerDatasFail(String error) {
                    toCloseProgressMsg();
                    showToast(error);
                }
            });
            jp.sendServerDatasFromNet();
        }else{
            showToast("请先选择班级");
        }
    }

    /**
     * When no class is chosen yet, looks up the logged-in user's record and the class record found
     * by that user's uid, then caches its id in mDid. This also lets checkData pass for a class
     * never picked on this screen. The returned mDid may still be empty.
     */
    private String getDid(){
        if(StringUtils.isEmpty(mDid)){
            LoginUserInfo loginUserInfo = MyUserMg.getInstance().queryLoginUserInfo("0");
            ClassInfo classInfo = ClassMg.getInstance().getClassDB().findById(loginUserInfo.getUid());
            if(classInfo != null){
                mDid = classInfo.getId();
            }
        }
        return mDid;
    }

    private void showSubjectDialog(final List<SubjectInfo> listData){
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside taps cannot close the dialog; choosing an item does.
        mDialog.setCancelable(false);
        View view = getLayoutInflater().inflate(
                R.layout.dialog_select_subject, null);
        mDialog.setContentView(view);
        ListView listView = (ListView) view
                .findViewById(R.id.list);
        final ChooseSubjectAdapter chooseAreaAdapter = new ChooseSubjectAdapter(this, listData);
        listView.setAdapter(chooseAreaAdapter);
        // 选择项
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final SubjectInfo subjectInfo = listData.get(position);
                tv_subject.setText(subjectInfo.getName());
                // The tag mirrors mSubjectId and is cleared along with it when the class changes.
                tv_subject.setTag(subjectInfo.getId());
                mSubjectId = subjectInfo.getId();
                // mDialog is set to null here and again by the dismiss listener, so neither path
                // leaves a stale reference.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        // 设置Dialog 消失的事件监听
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDialog != null) {
                    mDialog = null;
                }
            }
        });
        mDialog.show();
    }

    /**
     * Checks class, then subject, then content, and shows a toast only for the first one missing.
     */
    private boolean checkData(){
        boolean flag = true;
        if(mDid == null || mDid.length() == 0){
            showToast("请选择班级");
            flag = false;
        }else if(mSubjectId == null || mSubjectId.length() == 0){
            showToast("请选择课程");
            flag = false;
        }else if(StringUtils.isEmpty(et_content.getText())){
            showToast("请填写作业内容");
            flag = false;
        }
        return flag;
    }

    private void publishHomework(){
        toShowProgressMsg("正在请求");
        ServerProxyMgJsonFactory jp = new ServerProxyMgJsonFactory(
                this);
        PublishRequest request = new PublishRequest();
        // Only server paths are sent, so images still uploading or whose upload failed are left
        // out.
        request.attList = getAttachList();
        request.classList = getClassSubjectList();
        request.subjectId = mSubjectId;
        request.content = et_content.getText().toString();

        // Only code and msg of the result are read, so this subclass parses nothing further.
        ParseBase mParseBase = new ParseBase(request,
                new BaseRespone() {
                    @Override
                    protected void parseJson(String json) throws JSONException {

                    }
                });
        jp.setParse(mParseBase);
        jp.setIOnAttachDatas(new IOnAttachDatas() {

            @Override
            public void getServerDatasSussess(Object object) {
                toCloseProgressMsg();
                final BaseRespone resopnse = (BaseRespone) object;
                if (resopnse.code == 0) {
                    showToast("发布成功");
                    // Sets RESULT_OK before closing so the starting screen receives the success.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    showToast(resopnse.msg);
                }
            }

            @Override
            public void getServerDatasFail(String error) {
                toCloseProgressMsg();
                showToast(error);
            }
        });
        jp.sendServerDatasFromNet();
    }

    /**
     * Always a single entry carrying the current class id; the subject goes in request.subjectId
     * instead.
     */
    private List<SubjectClassInfo> getClassSubjectList(){
        List<SubjectClassInfo> list = new ArrayList<>();
        SubjectClassInfo info = new SubjectClassInfo();
        info.setDid(mDid);
        list.add(info);
        return list;
    }

    /**
     * Builds one attachment per successful upload, in the order the upload callbacks arrived, and
     * returns an empty list when there are none.
     */
    private List<HomeworkAttachInfo> getAttachList(){
        List<HomeworkAttachInfo> list = new ArrayList<>();
        if (uploadedImageServerList != null
                && uploadedImageServerList.size() > 0) {
            for (int i = 0; i < uploadedImageServerList.size(); i++) {
                String serverPath = uploadedImageServerList.get(i);
                HomeworkAttachInfo info = new HomeworkAttachInfo();
                info.setAttUrl(serverPath);
                list.add(info);
            }
        }
        return list;
    }

}
